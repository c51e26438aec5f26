import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

///////////////////////////////
// explosion debris
/////////////////////////////// 

public class Debris {

  private TransformMatrix trans = new TransformMatrix();

  private int[] xcoords;
  private float[] xpos, ypos, angles, dangle, deltaX, deltaY;
  private int n;
  public int framesLeft = 10;

  /**
   * x and y are every piece's start. dx and dy are the shared velocity, which each piece varies by
   * up to 18 either way.
   */
  public Debris(float x, float y,
                float dx, float dy, int n, float pieceLength) {
    this.n = n;
    xcoords = new int[n];
    xpos = new float[n];
    ypos = new float[n];
    deltaX = new float[n];
    deltaY = new float[n];
    angles = new float[n];
    dangle = new float[n];
    for(int i=0; i<n; i++) {
      angles[i] = 0;
      dangle[i] = (float)(Math.random() - 0.5);
      xpos[i] = x;
      ypos[i] = y;
      deltaX[i] = dx + (float)((Math.random() * 36.0) - 18.0);
      deltaY[i] = dy + (float)((Math.random() * 36.0) - 18.0);
      // Odd pieces get pieceLength and even ones 0, so each drawn segment runs between 0 and
      // pieceLength on its local x axis.
      xcoords[i] = (int)((i & 1) * pieceLength);
    }
  }

  /**
   * Blacks out the last frame, then moves and redraws. After ten calls it removes itself from
   * debris instead.
   */
  final public void paint(Graphics g, Vector debris) {
    g.setColor(Color.black);
    draw(g);
    framesLeft--;
    if(framesLeft <= 0) {
      debris.removeElement(this);
      return;
    }
    for(int i=0; i<n; i++) {
      xpos[i] += deltaX[i];
      ypos[i] += deltaY[i];
      angles[i] += dangle[i];
    }
    // Fades from white to dark gray as framesLeft falls from 9 to 1.
    if(framesLeft > 7) {
      g.setColor(Color.white);
    } else if(framesLeft > 5) {
      g.setColor(Color.lightGray);
    } else if(framesLeft > 3) {
      g.setColor(Color.gray);
    } else {
      g.setColor(Color.darkGray);
    }
    draw(g);
  }

  private final void draw(Graphics g) {
    int x1,y1;
    // With n below 2 nothing is drawn.
    for(int i=0; i<n-1; i++) {
      trans.identity();
      trans.rotate(angles[i]);
      trans.translate(xpos[i], ypos[i]);
      trans.point(xcoords[i],0);
      x1 = (int)trans.x;
      y1 = (int)trans.y;
      trans.point(xcoords[i + 1],0);
      g.drawLine(x1,y1,(int)trans.x,(int)trans.y);
    }
  }

}
