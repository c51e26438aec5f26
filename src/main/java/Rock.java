/*
 * Models one rock: a jittered 17-point outline that each paint call erases in black, moves, spins,
 * wraps round the playfield and redraws in gray, scaled by size. explode either turns a small rock
 * into debris or replaces it with two to four smaller, faster rocks. Both paths queue the rock in
 * the parent's erasures.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.util.Vector;

/////////////////////////////////////////////////////////
// Rock class
///////////////////////////////////////////////////////// 

public class Rock implements Viewable {

  private RocksInSpace parent;

  public float x = 0.0f, y = 0.0f, rotation = 0.0f;
  public float speed = 0.0f, size = 0.0f, deltaX = 0.0f, deltaY = 0.0f;
  public float deltaR = 0.0f;
  TransformMatrix trans = new TransformMatrix();

  static int [] xcoords = { -9,-6,-3,2,6,9,11,11,9,5,0,-4,-8,-11,-11,-11,-9 };
  static int [] ycoords = { 9,11,12,12,10,8,2,-4,-9,-10,-11,-10,-9,-5,0,4,9 };

  static final int nPoints = 17;
  static final float PI2 = (float)(Math.PI * 2.0);

  public int [] xPoints = new int[nPoints];
  public int [] yPoints = new int[nPoints];

  /**
   * Per-rock copy of the outline with each point shifted by up to 2 on each axis; the last point
   * is copied from the first so the shape stays closed.
   */
  float [] xPerm = new float[nPoints]; 
  float [] yPerm = new float[nPoints];

  public Rock(RocksInSpace parent) {
    this(parent,(int)(Math.random()*RocksInSpace.WIDTH),
         (int)(Math.random()*RocksInSpace.HEIGHT),2.0f,0.5f);
  }

  public Rock(RocksInSpace parent, int x, int y, float size, float speed) {
    this.parent = parent;
    // Speed is capped at 8 before it scales the velocities. Size then varies by up to half either
    // way, so 2.0 gives 1.0 to 3.0.
    if(speed>8.0f) speed = 8.0f;
    this.x = x;
    this.y = y;
    this.speed = speed;
    this.size = size + (float)(size * (Math.random()-0.5));
    rotation = (float)(Math.random() - 0.5);
    deltaX = (float)(speed * ((Math.random()*4.0)-2.0));
    deltaY = (float)(speed * ((Math.random()*4.0)-2.0));
    deltaR = (float)(speed * (Math.random() - 0.5));
    for(int i=0; i<nPoints-1; i++) {
      xPerm[i] = (float)(xcoords[i] + ((Math.random()*4.0)-2.0));
      yPerm[i] = (float)(ycoords[i] + ((Math.random()*4.0)-2.0));
    }
    xPerm[nPoints-1] = xPerm[0];
    yPerm[nPoints-1] = yPerm[0];
  }

  final public int points() {
    if(size > 2.0f) return 10;
    // Smaller rocks score more: size 1 gives 12 and 0.5 gives 14, after truncation.
    return (int)(10.0f + (2.0f/size));
  }

  final public boolean inside(int x, int y) {
    Polygon p = new Polygon(xPoints, yPoints, nPoints);
    return p.inside(x,y);
  }

  final public void paint(Graphics g) {
    // Redraws last frame's shape in black to clear it before moving.
    g.setColor(Color.black);
    if(parent.fillRocks) {
      g.fillPolygon(xPoints, yPoints, nPoints);
    } else { 
      g.drawPolygon(xPoints, yPoints, nPoints);
    }
    x += deltaX;
    y += deltaY;
    rotation += deltaR;
    if(x < -RocksInSpace.BORDER) {
      x += RocksInSpace.WIDTH + 2 * RocksInSpace.BORDER;
    } else if(x > RocksInSpace.WIDTH + RocksInSpace.BORDER) {
      x -= RocksInSpace.WIDTH + 2 * RocksInSpace.BORDER;
    }
    if(y < -RocksInSpace.BORDER) {
      y += RocksInSpace.HEIGHT + 2 * RocksInSpace.BORDER;
    } else if(y > RocksInSpace.HEIGHT + RocksInSpace.BORDER) {
      y -= RocksInSpace.HEIGHT + 2 * RocksInSpace.BORDER;
    }
    if(rotation < 0.0f) {
      rotation += PI2;
    } else if(rotation > PI2) {
      rotation -= PI2;
    }
    // Rebuilt each frame from the fixed xPerm outline in scale, rotate, translate order, so
    // rounding never builds up between frames.
    trans.identity();
    trans.scale(size);
    trans.rotate(rotation);
    trans.translate(x,y);
    for(int i=0; i<nPoints; i++) {
      trans.point(xPerm[i],yPerm[i]);
      xPoints[i] = (int)trans.x;
      yPoints[i] = (int)trans.y;
    }
    g.setColor(Color.gray);
    if(parent.fillRocks) {
      g.fillPolygon(xPoints, yPoints, nPoints);
    } else {
      g.drawPolygon(xPoints, yPoints, nPoints);
    }
  }

  /**
   * Draws in whatever colour g currently holds.
   */
  final public void erase(Graphics g) {
    if(parent.fillRocks) {
      g.fillPolygon(xPoints, yPoints, nPoints);
    } else { 
      g.drawPolygon(xPoints, yPoints, nPoints);
    }
  }

  final public void explode(Vector rocks) {
    if(size < 0.8) {
      parent.explosions.add(x,y,deltaX,deltaY,8,5.0f);
      parent.erasures.addElement(this);
      rocks.removeElement(this);
      return;
    }
    // Truncating 2 to just under 5 gives 2, 3 or 4 pieces. For example, size 2 split 3 ways gives
    // each piece a base size of about 0.67, and speed 0.5 becomes 3.
    int nPieces = (int)((Math.random()*3.0)+2.0);
    float newSize = size / nPieces;
    rocks.removeElement(this);
    parent.erasures.addElement(this);
    for(int i=0; i<nPieces; i++) {
      Rock r = new Rock(parent,(int)x,(int)y,newSize,speed*nPieces*2.0f);
      rocks.addElement(r);
    }
  }
 
}
