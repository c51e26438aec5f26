/*
 * Keeps a list of Debris bursts. add starts a burst and sets needPaint. Each paint call draws
 * every burst for one frame, and a burst removes itself when its frames run out; needPaint drops
 * to false once none remain.
 */
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

public class Explosion implements Viewable {

  private Vector debris = new Vector();

  public boolean needPaint = false;

  public Explosion() {
  }

  public void add(float x, float y,
                  float deltaX, float deltaY, 
                  int npieces, float pieceLength) {
    needPaint = true;
    debris.addElement(new Debris(x,y,deltaX,
                                 deltaY,npieces,pieceLength));
  }

  final public void paint(Graphics g) {
    // A copy is enumerated, so a Debris removing itself does not skip the next one.
    Enumeration e = ((Vector)debris.clone()).elements();
    while(e.hasMoreElements()) 
      ((Debris)e.nextElement()).paint(g, debris);
    if(debris.size() == 0) 
      needPaint = false;
  }

  /**
   * Empty because each Debris blacks out its previous frame inside its own paint.
   */
  final public void erase(Graphics g) {
  }

  final public void removeAllElements() {
    debris.removeAllElements();
  }

}
