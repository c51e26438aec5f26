/*
 * Objects that can be drawn onto a Graphics and erased again.
 */
import java.awt.Graphics;

public interface Viewable {
  public void paint( Graphics g );
  public void erase( Graphics  g);
}
