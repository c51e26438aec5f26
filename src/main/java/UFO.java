/*
 * A saucer enemy that runs on its own thread. Every 200 ms it may pick a new random heading or
 * fire a shot toward the player. The drawing code calls paint each frame to cover the old outline,
 * advance and wrap the position, and redraw. The thread and paint both use x, y, deltaX and
 * deltaY. collisionDetect checks rocks against the outline computed by the latest paint.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.util.Enumeration;

public class UFO extends Thread implements Viewable {

  private RocksInSpace parent;
  public float x;
  public float y;
  public float deltaX = 0;
  public float deltaY = 0;
  
  /**
   * Outline offsets from the centre, paired by index with ycoords; both hold nPoints entries.
   */
  static int [] xcoords = 
                          { -15,-14,-10,-5 ,-5 ,-4 ,-2,
			    2  ,4  ,5   ,5  ,10 ,14  ,
			    15,10 ,0   ,-10,-15   };
  static int [] ycoords = 
                          {  9   , 6,  3, 2, 0,-2,-3, 
                            -3  ,-2 , 0,  2,    3, 6, 
                           9,   10,  11,   10, 9  };

  static final int nPoints = 18;
  public int [] xPoints = new int[nPoints];
  public int [] yPoints = new int[nPoints];

  private Shots shots;

  // constructor
  public UFO(RocksInSpace parent, Shots shots ) {
    super();
    this.parent = parent;
    // start on the left or top edge
    if ( Math.random() < .5)  {
      x = 0;
      y =  (float) ( Math.random()*RocksInSpace.HEIGHT);
    } else {
      x =  (float) ( Math.random()*RocksInSpace.WIDTH);
      y = 0;
    }
    // Each velocity component falls in [-4, 4) pixels per frame.
    deltaX = (float)( Math.random() * 8 - 4);
    deltaY = (float)( Math.random() * 8 - 4);

    // shots must be set before start(), because run may use it as soon as the thread begins.
    this.shots = shots;
    start();
  }

  // run method occasionally changes heading and fires shots
  public final void run()  {
    while ( true ) {
      // An interrupt only cuts one sleep short; the loop has no exit.
      try { Thread.sleep( 200 ); } catch ( Exception ex) {}
      
      // sometimes change heading
      if ( Math.random() < .01 ) {
        deltaX = (float)( Math.random() * 8 - 4);
        deltaY = (float)( Math.random() * 8 - 4);
      }

      // sometimes shoot at player
      if ( Math.random() < .08 && shots.size() < RocksInSpace.MAX_UFO_SHOTS ) {
        Shot s = new Shot( parent );
        float px, py;
        // Aims at the player only in STATE_PLAYING, otherwise at a random point in the 500 by
        // 375 field.
        if ( parent.playState == RocksInSpace.STATE_PLAYING) {
          px = RocksInSpace.playerX;
          py = RocksInSpace.playerY;
        } else {
          px = (float) ( Math.random()*RocksInSpace.WIDTH );
          py = (float) ( Math.random()*RocksInSpace.HEIGHT );
        }
        s.x = x;
        s.y = y;
        
        // Shot speed is always 10 per frame; a target straight below gives angle pi/2, so deltaX 0
        // and deltaY 10.
        double angle =  Math.atan2( (py-y), (px-x) );
        s.deltaX = (float)(10*Math.cos( angle));
        s.deltaY = (float)(10*Math.sin( angle));
        shots.add( s );
      }
    }
  }

  // paint method
  public final void paint( Graphics g )  {
    // Paints over the outline left from the previous frame in black before the position changes.
    g.setColor( Color.black );
    if ( RocksInSpace.fillUFOs ) {
      g.fillPolygon( xPoints, yPoints, nPoints );
    } else {
      g.drawPolygon( xPoints, yPoints, nPoints );
    }

    // move and wrap
    x = x+deltaX;
    y = y+deltaY;
    // Passing more than BORDER beyond an edge moves the saucer by WIDTH + 2*BORDER, so it
    // reappears just outside the opposite edge.
    if ( x < -RocksInSpace.BORDER ) {
      x += RocksInSpace.WIDTH + 2 * RocksInSpace.BORDER;
    } else if ( x > RocksInSpace.WIDTH + RocksInSpace.BORDER ) {
      x -= RocksInSpace.WIDTH + 2 * RocksInSpace.BORDER;
    }
    if ( y < -RocksInSpace.BORDER ) {
      y += RocksInSpace.HEIGHT + 2 * RocksInSpace.BORDER;
    } else if ( y > RocksInSpace.HEIGHT + RocksInSpace.BORDER ) {
      y -= RocksInSpace.HEIGHT + 2 * RocksInSpace.BORDER;
    }

    // update points
    for (int i=0;i<nPoints;i++) {
      xPoints[i] = (int)(xcoords[i]+x);
      yPoints[i] = (int)(ycoords[i]+y);
    }

    // draw on screen
    g.setColor( Color.yellow );
    if ( RocksInSpace.fillUFOs ) {
      g.fillPolygon( xPoints, yPoints, nPoints );
    } else {
      g.drawPolygon( xPoints, yPoints, nPoints );
    }
  }

  // erase
  public final void erase( Graphics g )  {
    // Leaves the colour as g already has it, so the caller chooses the erase colour.
    if ( RocksInSpace.fillUFOs ) {
      g.fillPolygon( xPoints, yPoints, nPoints );
    } else {
      g.drawPolygon( xPoints, yPoints, nPoints );
    }
  }

  // explode
  public final void explode() {
    // The explosion starts at the saucer's centre and drifts with its current velocity.
    parent.explosions.add( x, y, 
			   deltaX, deltaY, 
			   10, 8 );
  }

  // collision detection
  public boolean collisionDetect() {
    // One Polygon is reused for every rock by pointing its arrays at that rock's outline.
    Polygon p = new Polygon();
    Rock r;
    Enumeration e = parent.rocks.elements();
    while ( e.hasMoreElements() ) {
      r = (Rock)e.nextElement();
      // Tiny rocks use an 8-pixel box test instead: offsets of 5 and 7 hit, 8 in either axis
      // misses.
      if ( r.size < 1 ) {
	if ( Math.abs( x-r.x )<8 && 
	     Math.abs( y-r.y ) < 8 ) {
	  r.explode( parent.rocks );
	  return true;
	} 
      } else {
	p.xpoints = r.xPoints;
	p.ypoints = r.yPoints;
	p.npoints = Rock.nPoints;
	// Polygon keeps the bounds of the first points it tested; drop them for this rock.
	p.invalidate();
	// Checks the first 17 outline vertices of the saucer against the rock.
	for ( int i=0;i<17;i++ ) {
	  if ( p.inside( xPoints[i], yPoints[i])) {
	    r.explode( parent.rocks );
	    return true;
	  }
	}
      }
    }
    return false;
  }

}
