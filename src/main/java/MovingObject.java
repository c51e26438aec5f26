/*
 * Base for drawable thread objects: subclasses implement paint, and erase does nothing unless
 * overridden.
 */
import java.awt.Graphics;

///////////////////////////////////////
// Moving Objects in List
///////////////////////////////////////

public abstract class MovingObject extends Thread {

  public abstract void paint(Graphics g); 
  public              void erase(Graphics g) {}

}
