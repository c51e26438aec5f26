/**
 * A 2D affine transform whose coefficients are changed by identity, translate, scale and rotate;
 * point() maps a coordinate and stores the result in the public x and y fields instead of
 * returning it.
 */
public class TransformMatrix {

  public float xx = 1.0f, yy = 1.0f, xy = 0.0f, yx = 0.0f;
  public float tx = 0.0f, ty = 0.0f, x = 0.0f, y = 0.0f;
  
  public TransformMatrix() {}
  
  public final void identity() {
    xx = 1.0f;
    yy = 1.0f;
    ty = 0.0f;
    tx = 0.0f;
    yx = 0.0f;
    xy = 0.0f;
  }

  public final void translate(float x, float y) {
    tx += x;
    ty += y;
  }

  public final void scale(float s) {
    xx *= s;
    yy *= s;
    // Translation is scaled too, so translate(10, 0) then scale(2) shifts points by 20.
    tx *= s;
    ty *= s;
  }

  public final void rotate(float rad) {
    float s1 = (float)Math.sin(rad);
    float c1 = (float)Math.cos(rad);
    // The old xx and xy are kept because they are overwritten before the yx and yy lines read
    // them.
    float xxOld = xx;
    float xyOld = xy;
    xx =  c1*xxOld + s1*yx;
    xy =  c1*xy    + s1*yy;
    yx = -s1*xxOld +  c1*yx;
    yy = -s1*xyOld +  c1*yy;
  }

  public final void point(float x, float y) {
    this.x = (x*xx) + tx + (y*yx);
    this.y = (y*yy) + ty + (x*xy);
  }

  public String toString() {
    return ("matrix: " +xx+"\t"+xy+"\t0\n"+
            "        " +yx+"\t"+yy+"\t0\n"+
            "        " +tx+"\t"+ty+"\t1\n");
  }
}
