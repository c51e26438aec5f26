import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.util.Enumeration;
import java.util.Vector;

//
// CLASS: Shots
// DESC:  container for multiple "Shot"s
//
public class Shots implements Viewable {

  private RocksInSpace parent;
  private Vector shots = new Vector(15);
  private Color shotColor = null;

  //
  // Method: Shots()
  // Desc:   constructor
  // Input:  c - the color for the shots
  //
  public Shots(RocksInSpace instance, Color c) {
    parent = instance;
    shotColor = c;
  }

  //
  // Method: add()
  // Desc:   adds another shot to the collection
  //
  public final void add(Shot s) {
    shots.addElement(s);
  }

  //
  // Method: size
  // Desc:   returns the number of shots in the collection
  //
  public final int size() {
    return shots.size(); 
  }

  //
  // Method: paint()
  // Desc:   moves and paints all shots in the collection
  // Input:  g - the graphics context on which to draw
  //
  public final void paint(Graphics g) {
    Shot s = null; 
    // A copy is enumerated, so removing a spent shot does not skip the next one.
    for (Enumeration e = ((Vector)shots.clone()).elements(); e.hasMoreElements();) {
      s = (Shot)e.nextElement();
      // must erase old shot
      g.setColor(Color.black);
      // The old position is drawn in black before moving, so each shot erases itself and erase()
      // has nothing left to do.
      int tempX = (int)s.x;
      int tempY = (int)s.y;
      g.drawLine(tempX, tempY, tempX + 1, tempY);
      // attempt to move still-good shots
      if (!s.move())
	shots.removeElement(s);
      // otherwise, draw shot in new position
      else {
	g.setColor(shotColor);
	tempX = (int)s.x;
	tempY = (int)s.y;
	g.drawLine(tempX, tempY, tempX + 1, tempY);
      }
    }
  }

  //
  // Method: erase()
  // Desc:   nothing to do; shots are erased while painting
  // Input:  g - the graphics context on which to draw
  //
  public final void erase(Graphics g) { }

  //
  // Method: removeAll()
  // Desc:   adds all shots to the given vector
  //
  public final void removeAll(Vector v) {
    // Moves every shot into v for later erasure and empties this collection.
    for (Enumeration e = shots.elements(); e.hasMoreElements();)
      v.addElement(e.nextElement());
    shots.removeAllElements();
  }

  //
  // Method: removeAllElements
  // Desc:   pass-through method
  //
  public final void removeAllElements() {
    shots.removeAllElements();
  }

  //
  // Method: detectCollision(int[], int[]);
  // Desc:   checks to see if any shot points are in the point list
  // Input:  rockX, rockY - rock x and y coords
  //
  public final boolean detectCollision(int rockX[], int rockY[]) {
    // this method uses the Polygon class
    Polygon p = new Polygon();
    // The Polygon shares the rock's arrays rather than copying them. rockY must be at least as
    // long as rockX.
    p.xpoints = rockX;
    p.ypoints = rockY;
    p.npoints = rockX.length;
    Shot s = null;
    for (Enumeration e = shots.elements(); e.hasMoreElements();) {
      s = (Shot)e.nextElement();
      if (p.inside((int)s.x, (int)s.y)) {
	// Only the first shot found inside is used up per call; it is removed and queued in the
	// parent's erasures.
	shots.removeElement(s);
	parent.erasures.addElement(s);
	return true;
      }
    }
    return false;
  }  

  //
  // Method: detectCollision
  // Desc:   checks to see if any shot is within 8 pixels of the given point
  //         (a poor man's bounding rect method)
  // Input:  x, y - the point to test
  //
  public final boolean detectCollision(float x, float y) {
    Shot s = null;
    for (Enumeration e = shots.elements(); e.hasMoreElements();) {
      s = (Shot)e.nextElement();
      // The test is a square, not a circle: both axis distances must be under 8.
      if (Math.abs(x - s.x) < 8.0f &&
	  Math.abs(y - s.y) < 8.0f) {
	shots.removeElement(s);
	parent.erasures.addElement(s);
	return true;
      }
    }
    return false;
  }
}
