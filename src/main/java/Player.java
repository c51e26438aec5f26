/*
 * Models the player's ship. The control methods set turning and thrust flags, and each paint call
 * applies them, moves the ship, wraps it round the playfield and redraws it. Position lives in the
 * parent's playerX and playerY so other code can read it. paint leaves trans and xPoints matching
 * the frame just drawn, and erase, fire and collisionDetect rely on that.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.util.Enumeration;

///////////////////////////////////////////////////////////////////
// Player Ship
///////////////////////////////////////////////////////////////////

public class Player implements Viewable {

  private RocksInSpace parent;

  /**
   * Radians turned per frame while a turn key is held.
   */
  private static final float ROT_DELTA = 0.31523f;
  private static final float PI2 = (float)(Math.PI * 2.0);
  public float deltaX, deltaY;
  /**
   * Cached cosine and sine of rotation, recomputed only when it changes; they drive both thrust
   * and shot velocity.
   */
  private float rotation, cr = 0, sr = 0;
  private boolean turning, thrusting, oldThrusting;
  private float turnDirection;

  /**
   * Ship outline in model space with the nose at (0,-10); the last point repeats the first.
   */
  private static int [] xcoords = {  0,  7, -7,  0};
  private static int [] ycoords = {-10,  8,  8,-10};

  private static int [] xthrust = { -4, -6, -1, -2, 1, 2, 4, 6 };
  private static int [] ythrust = {  9, 13,  9, 13, 9,13, 9, 13 };

  private static final int nPoints = 4;
  private int [] xPoints = new int[nPoints];
  private int [] yPoints = new int[nPoints];

  private Shots shots;

  private TransformMatrix trans = new TransformMatrix();

  public Player(RocksInSpace parent, Shots shots) {
    this.parent = parent;
    this.shots = shots;
    reset();
  }

  final public void reset() {
    // -pi/2 gives cos 0 and sin -1, so the first thrust pushes the ship toward smaller y.
    rotation = (float)-(Math.PI/2.0);
    turnDirection = 0.0f;
    deltaX = 0.0f;
    deltaY = 0.0f;
    turning = false;
    thrusting = false;
    oldThrusting = false;
    parent.playerX = RocksInSpace.WIDTH/2;
    parent.playerY = RocksInSpace.HEIGHT/2;
    cr = (float)Math.cos(rotation);
    sr = (float)Math.sin(rotation);
  }
 
  final public void paint(Graphics g) {
    erase(g);
    if(turning) {
      // Keeps rotation within 0 to 2pi: 0.1 minus ROT_DELTA gives -0.215, which wraps to about
      // 6.068.
      rotation -= turnDirection;
      if(rotation<0) {
        rotation += PI2;
      } else if(rotation > PI2) {
          rotation -= PI2;
      }
      cr = (float)Math.cos(rotation);
      sr = (float)Math.sin(rotation);
    }
    if(thrusting) {
      // Adds 2 per frame along the heading, with no cap or drag here, so velocity persists after
      // release.
      deltaX += (cr * 2.0f);
      deltaY += (sr * 2.0f);
    }
    parent.playerX += deltaX;
    parent.playerY += deltaY;
    // Going more than BORDER past an edge shifts the ship by the full size plus both borders, so
    // it reappears just outside the opposite edge.
    if(parent.playerX < -RocksInSpace.BORDER) {
      parent.playerX += RocksInSpace.WIDTH + 2 * RocksInSpace.BORDER;
    } else if(parent.playerX > RocksInSpace.WIDTH + RocksInSpace.BORDER) {
      parent.playerX -= RocksInSpace.WIDTH + 2 * RocksInSpace.BORDER;
    }
    if(parent.playerY < -RocksInSpace.BORDER) {
      parent.playerY += RocksInSpace.HEIGHT + 2 * RocksInSpace.BORDER;
    } else if(parent.playerY > RocksInSpace.HEIGHT + RocksInSpace.BORDER) {
      parent.playerY -= RocksInSpace.HEIGHT + 2 * RocksInSpace.BORDER;
    }
    trans.identity();
    // A quarter turn is added because the model nose points along -y; at the reset heading the
    // angle is 0 and the nose stays up.
    trans.rotate((float)(rotation+Math.PI/2));
    trans.translate(parent.playerX, parent.playerY);
    for(int i=0; i<nPoints; i++) {
      trans.point(xcoords[i],ycoords[i]);
      xPoints[i] = (int)trans.x;
      yPoints[i] = (int)trans.y;
    }
    g.setColor(Color.magenta);
    g.fillPolygon(xPoints, yPoints, nPoints);
    g.setColor(Color.cyan);
    g.drawPolygon(xPoints, yPoints, nPoints);
    g.setColor(Color.red);
    if(thrusting) drawThrust(g);
    oldThrusting = thrusting;
  }

  /**
   * drawThrust reuses the trans left by the last paint, so the old flame is cleared where it was
   * drawn.
   */
  final public void erase(Graphics g) {
    g.setColor(Color.black);
    g.drawPolygon(xPoints, yPoints, nPoints);
    g.fillPolygon(xPoints, yPoints, nPoints);
    drawThrust(g);
  }

  private final void drawThrust(Graphics g) {
    for(int i=0; i<4; i++) {
      trans.point(xthrust[i*2],ythrust[i*2]);
      int x = (int)trans.x;
      int y = (int)trans.y;
      trans.point(xthrust[i*2+1],ythrust[i*2+1]);
      g.drawLine(x, y, (int)trans.x, (int)trans.y);
    }
  }

  final public void explode() {
    parent.explosions.add(parent.playerX,parent.playerY,
                          deltaX,deltaY,15,10.0f);
  }

  public boolean collisionDetect() {
    Polygon p = new Polygon();
    Enumeration r = parent.rocks.elements();
    while(r.hasMoreElements()) {
      Rock rock = (Rock)r.nextElement();
      // Small rocks use an 8-pixel box around their centre instead of a polygon test.
      if(rock.size<1.0f) {
        if((Math.abs(parent.playerX-rock.x)<8) &&
           (Math.abs(parent.playerY-rock.y)<8)) {
          rock.explode(parent.rocks);
          return true;
        }
      } else {
        p.xpoints = rock.xPoints;
        p.ypoints = rock.yPoints;
        p.npoints = rock.nPoints;
        // Polygon keeps the bounds of the first points it tested; drop them for this rock.
        p.invalidate();
        // The first three points are the nose and two rear corners; the fourth repeats the nose.
        for(int i=0; i<3; i++) {
          if(p.inside(xPoints[i],yPoints[i])) {
            // Returning at once also stops enumerating the vector that explode has just changed.
            rock.explode(parent.rocks);
            return true;
          }
        }
      }
    }
    return false;
  }

  final public void fire() {
    if(shots.size()<RocksInSpace.MAX_PLAYER_SHOTS) {
      Shot sh = new Shot(parent);
      // The shot starts at the nose from the last paint's trans and moves 10 per frame along the
      // heading, plus the ship's velocity.
      trans.point(xcoords[0],ycoords[0]);
      sh.x = trans.x;
      sh.y = trans.y;
      sh.deltaX = (cr * 10.0f) + deltaX;
      sh.deltaY = (sr * 10.0f) + deltaY;
      sh.lifeLeft = 20;
      shots.add(sh);
    }
  }

  /**
   * paint subtracts a positive delta, so left turns lower rotation; releasing either turn key
   * clears turning.
   */
  final public void turnLeft(boolean start) {
    turning = start;
    turnDirection = ROT_DELTA;
  }

  final public void turnRight(boolean start) {
    turning = start;
    turnDirection = -ROT_DELTA;
  }

  final public void thrust(boolean start) {
    thrusting = start;
  }

}
