import java.awt.Graphics;

//
// CLASS: Shot
// DESC:  describes a single shot in the game
//
public class Shot implements Viewable { 

  private RocksInSpace parent;
  // we need to track x and y, as well as deltas
  public float x, y, deltaX, deltaY;
  /**
   * Counts down once per move, so a shot lasts 35 moves.
   */
  public int lifeLeft = 35;

  //
  // Method: Shot()
  // Desc:   constructor
  //
  public Shot(RocksInSpace instance) {
    parent = instance;
  }

  //
  // Method: move
  // Desc:   moves the shot, wraps edges, and counts down its life
  // Output: true while the shot is still alive
  //
  public boolean move() {
    x += deltaX;
    y += deltaY;
    // Wrapping happens BORDER pixels past an edge and jumps by the full 540 width: x = -21 becomes
    // 519, still off screen inside the border. The vertical jump is 415.
    if (x < -RocksInSpace.BORDER)
      x += RocksInSpace.WIDTH + 2 * RocksInSpace.BORDER;
    else if (x > RocksInSpace.WIDTH + RocksInSpace.BORDER)
      x -= RocksInSpace.WIDTH + 2 * RocksInSpace.BORDER;
    if (y < -RocksInSpace.BORDER)
      y += RocksInSpace.HEIGHT + 2 * RocksInSpace.BORDER;
    else if (y > RocksInSpace.HEIGHT + RocksInSpace.BORDER)
      y -= RocksInSpace.HEIGHT + 2 * RocksInSpace.BORDER;
    lifeLeft--;
    // False on the 35th move, when lifeLeft reaches 0.
    return lifeLeft > 0;
  }

  //
  // Method: paint()
  // Desc:   draws the shot on the given graphics context
  // Input:  g - the graphics context on which to draw
  //
  public void paint(Graphics g) {
    g.drawLine((int)x, (int)y, (int)x + 1, (int)y); 
  }

  //
  // Method: erase()
  // Desc:   draw the shot on the reverse image
  // Input:  g - the reverse graphics context to draw onto
  //
  public void erase(Graphics g) {
    // Identical to paint; the caller sets black first, which turns this into an erase.
    g.drawLine((int)x, (int)y, (int)x + 1, (int)y); 
  }
}
