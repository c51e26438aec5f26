import cpuJApi.AdaptStrategy;
import cpuJApi.CpuReserve;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

//
// CLASS: RocksInSpace
// DESC:  root class for RocksInSpace.java applet
//
public class RocksInSpace extends Applet {

  /**
   * Objects wrap once they pass BORDER pixels beyond an edge, so the wrapped playfield is 540 by
   * 415.
   */
  public static final int WIDTH = 500;
  public static final int HEIGHT = 375;
  public static final int BORDER = 20;

  public static final int MAX_PLAYER_SHOTS = 10;
  public static final int MAX_UFO_SHOTS = 15;
  public static final int NEW_SHIP_INCREMENT = 1000;
  
  /**
   * Static, so every instance shares one player position; the bad-shot hit test and the warp rings
   * read it.
   */
  public static float playerX = WIDTH / 2;
  public static float playerY = HEIGHT / 2;
  
  public final static int STATE_NOT_PLAYING = 0;
  public final static int STATE_PLAYING = 1;
  public final static int STATE_DEAD = 2;
  public final static int STATE_WARPING = 3;
  public final static int STATE_GAME_OVER = 4;
  public final static int STATE_WAITING = 5;
  public final static int STATE_NO_ROCKS = 6;

  public static boolean fillRocks = true;
  public static boolean fillUFOs = true;

  public Vector rocks = null;
  public Vector enemies = null;
  public Explosion explosions = null;

  // anything we erase gets added to this list
  public Vector erasures = null;
  public Shots goodShots = null, badShots = null;
  public Player player = null;
  public Timer timer = null;
  public int playState = STATE_NOT_PLAYING;
  public int deathTimer = 0;
  public int warpTimer = 0;
  public int gameOverTimer = 0;
  public int waitTimer = 0;
  public int noRocksTimer = 0;
  public boolean eraseWelcome = false;
  public Font bigFont = null, mediumFont = null;
  private String scoreString = null;
  /**
   * lastScore, lastShipsLeft and lastLevel start at -1 so the first drawStats call builds and
   * draws every item.
   */
  private int lastScore = -1;
  public int score = 0;
  private int lastShipsLeft = -1;
  public int shipsLeft = 0;
  public int level = 0;
  private int lastLevel = -1;
  private String levelString = null;


  //
  // Method: init()
  // Desc:   initializes the applet
  //
  public final void init() {
    resize(WIDTH, HEIGHT);
    setBackground(Color.black);
    bigFont = new Font("TimesRoman", Font.BOLD, 32);
    mediumFont = new Font("TimesRoman", Font.BOLD, 20);
    rocks = new Vector(50, 50);
    enemies = new Vector(5);
    explosions = new Explosion();
    // Every collection must exist before resetGame runs and before start() builds the Player from
    // goodShots.
    erasures = new Vector();
    // player shots
    goodShots = new Shots(this, Color.cyan);
    // enemy shots
    badShots = new Shots(this, Color.yellow);
    // set up a blank screen
    resetGame();
  }

  //
  // Method: resetGame()
  // Desc:   initializes a new game
  //
  private final void resetGame() {
    playState = STATE_NOT_PLAYING;
    // During init the player is still null, so destroyEverything queues a null erasure; paint
    // skips null entries.
    destroyEverything();
    // add some rocks
    for (int i = 0; i < 5; i++)
      rocks.addElement(new Rock(this));
    // add some UFOs
    for (int i = 0; i < 2; i++)
      enemies.addElement(new UFO(this, badShots));
    // make sure these are zero'd out for the "Press any button"
    level = 0;
    // Level 0 makes drawStats show an empty level string and keeps the Timer from adding UFOs,
    // since level/2 is 0.
    shipsLeft = 0;
  }

  //
  // Method: newGame()
  // Desc:   starts a brand new game
  //
  private void newGame() {
    // don't forget to destroy everything
    destroyEverything();
    // The welcome text is erased by redrawing it in black on the next Timer tick.
    eraseWelcome = true;
    playState = STATE_PLAYING;
    // make sure the asteroids are all gone
    destroyEverything();
    // reset ships left and score
    shipsLeft = 3;
    score = 0;
    // initLevel calls player.reset(), so the Player made in start() must exist before the first
    // key press.
    initLevel(1);
    repaint();

  }

  //
  // Method: initLevel
  // Desc:   loads up the big rocks to start a new level
  // Input:  _level - the level to init, 1-n
  //
  private void initLevel(int _level) {

    level = _level;

    // add rocks until their total size reaches the level
    float totalSize = 0.0f;
    // Level n gets rocks until their sizes sum to at least n; at least one rock is always added
    // for level 1 or above.
    while (totalSize < level) {
      Rock rock = new Rock(this);
      totalSize += rock.size;
      rocks.addElement(rock);
    }

    // reset the player
    player.reset();
  }

  //
  // Method: startWarp()
  // Desc:   starts the warp sequence
  //
  public void startWarp() {
    playState = STATE_WARPING;
    // The Timer counts warpTimer down from 40; drawWarp ties its rings and the level change to
    // that count.
    warpTimer = 40;
    player.deltaX = 0.0f;
    player.deltaY = 0.0f;
  }

  //
  // Method: nextLevel()
  // Desc:   level cleared; go to next level
  //
  public void nextLevel() {
    // Clears leftover UFOs and shots and queues their erasure before the new rocks are added.
    destroyEverything();
    initLevel(level+1);
  }

  //
  // Method: incrementScore()
  // Desc:   pass off points to be added to the score
  //
  public final void incrementScore(int points) {
    // Compares thousands before and after: 950 + 100 crosses 1000 and earns a ship. A gain
    // crossing several multiples, such as 900 + 2200, still earns only one.
    if ((score/NEW_SHIP_INCREMENT) != ((score+points)/NEW_SHIP_INCREMENT))
      shipsLeft++;
    score += points;
  }

  //
  // Method: destroyEverything()
  // Desc:   destroys all rocks, enemies, and bullets
  //
  private void destroyEverything() {
    // Objects are queued in erasures rather than erased here, because erasing needs the Graphics
    // that only paint has.
    for (Enumeration e = rocks.elements(); e.hasMoreElements();)
      erasures.addElement(e.nextElement());
    rocks.removeAllElements();
    for (Enumeration e = enemies.elements(); e.hasMoreElements();) {
      UFO ufo = (UFO)e.nextElement();
      ufo.stop();
      erasures.addElement(ufo);
    }
    enemies.removeAllElements();
    // Shot objects go into erasures too, so each is drawn over in black on the next paint.
    goodShots.removeAll(erasures);
    badShots.removeAll(erasures);
    // Added even when player is null; paint skips null entries.
    erasures.addElement(player);
  }

  //
  // Method: detectCollisions
  // Desc:   checks for collisions between players, rocks, and bullets
  //
  public final void detectCollisions() {

    // check player death by collision
    if (playState == STATE_PLAYING) {
      // Hits on the player count only in STATE_PLAYING, so the ship cannot die while dead, warping
      // or waiting out STATE_NO_ROCKS.
      if (badShots.detectCollision(playerX, playerY) ||
	  player.collisionDetect()) {
	player.explode();
	erasures.addElement(player);
	// The spare ship is taken only when the Timer ends the 30-tick deathTimer, so shipsLeft of 0
	// here means the last ship is gone.
	if (shipsLeft > 0) {
	  playState = STATE_DEAD;
	  deathTimer = 30;
	  player.reset();
	}
	else {
	  playState = STATE_GAME_OVER;
	  gameOverTimer = 50;
	}
      }
    }

    // check enemy deaths; a copy is enumerated, so removing a UFO does not skip the next one
    for (Enumeration e = ((Vector)enemies.clone()).elements(); e.hasMoreElements();) {
      UFO ufo = (UFO)e.nextElement();
      // A player shot inside the 8-pixel box destroys the UFO for 200 points; a UFO destroyed by
      // its own collision check scores nothing.
      if (goodShots.detectCollision(ufo.x, ufo.y)) {
	ufo.explode();
	ufo.stop();
	enemies.removeElement(ufo);
	erasures.addElement(ufo);
	incrementScore(200);
      }
      else if (ufo.collisionDetect()) {
	ufo.explode();
	ufo.stop();
	enemies.removeElement(ufo);
	erasures.addElement(ufo);
      }
    }

    // detect rock shots
    Rock rock = null;
    for (Enumeration e = ((Vector)rocks.clone()).elements(); e.hasMoreElements();) {
      rock = (Rock)e.nextElement();
      // Rocks smaller than 1 use the 8-pixel box around their centre; larger rocks test shots
      // against their outline polygon. Only player shots score.
      if (rock.size < 1.0f) {
	if (goodShots.detectCollision(rock.x, rock.y)) {
	  rock.explode(rocks);
	  incrementScore(rock.points());
	}
	else if (badShots.detectCollision(rock.x, rock.y))
	  rock.explode(rocks);
      }
      else {
	if (goodShots.detectCollision(rock.xPoints, rock.yPoints)) {
	  rock.explode(rocks);
	  incrementScore(rock.points());
	}
	else if (badShots.detectCollision(rock.xPoints, rock.yPoints))
	  rock.explode(rocks);
      }
    }
  }

  //
  // Method: paint()
  // Desc:   erases, moves and draws everything, then checks collisions
  //
  public final synchronized void paint(Graphics g) {

    // use black from now on
    g.setColor(Color.black);

    // erase everything we need to erase
    Viewable v = null;
    // Everything queued for erasure is drawn over in black first, before anything moves. A copy is
    // enumerated, so removing one does not skip the next.
    for (Enumeration e = ((Vector)erasures.clone()).elements(); e.hasMoreElements();) {
      v = (Viewable)e.nextElement();
      if (v != null) {
	v.erase(g);
	erasures.removeElement(v);
      }
    }
    
    // check for any timer events
    if (timer.ticked) {

      // Only a Timer tick moves objects; clearing the flag keeps extra repaint calls from moving
      // them twice.
      timer.ticked = false;

      Rock rock = null;
      for (Enumeration e = rocks.elements(); e.hasMoreElements();) {
	rock = (Rock)e.nextElement();
	rock.paint(g);
      }

      UFO ufo = null;
      for (Enumeration e = enemies.elements(); e.hasMoreElements();) {
	ufo = (UFO)e.nextElement();
	ufo.paint(g);
      }

      goodShots.paint(g);
      badShots.paint(g);

      // The ship is hidden in every other state, including STATE_DEAD and STATE_WARPING.
      if (playState == STATE_PLAYING ||
	  playState == STATE_NO_ROCKS)
	player.paint(g);

      // see if "press any key..." needs to be erased
      if (eraseWelcome) {
	// Redrawing the welcome text in black erases it once after a new game starts.
	welcomeScreen(g, Color.black);
	eraseWelcome = false;
      }

      // paint other state-dependent information
      switch (playState) {
      case STATE_NOT_PLAYING:
	welcomeScreen(g, Color.white);
	break;
      case STATE_WARPING:
	drawWarp(g);
	break;
      case STATE_GAME_OVER:
	drawGameOver(g);
	break;
      case STATE_NO_ROCKS:
	// Counts down the 30 ticks the Timer set when the last rock went, then starts the warp.
	noRocksTimer--;
	if (noRocksTimer <= 0)
	  startWarp();
      default:
	break;
      }
    }

    // paint explosions
    if (explosions.needPaint)
      explosions.paint(g);

    // draw score and level stats
    drawStats(g);

    // detect collisions
    detectCollisions();
  }

  //
  // Method: drawStats()
  // Desc:   draws the score, level number, and spare ships
  // Input:  g - graphics context to draw in
  //
  private final void drawStats(Graphics g) {

    // draw score
    g.setFont(mediumFont);
    // Old text is erased by drawing it again in black at the same spot before the new string
    // replaces it. The current text is redrawn in white on every paint.
    if (lastScore != score) {
      if (scoreString != null) {
	g.setColor(Color.black);
	g.drawString(scoreString, 10, 355);
      }
      lastScore = score;
      scoreString = "Score: " + score;
    }
    g.setColor(Color.white);
    g.drawString(scoreString, 10, 355);

    // draw level
    if (lastLevel != level) {
      if (levelString != null) {
	g.setColor(Color.black);
	g.drawString(levelString, 220, 355);
      }
      lastLevel = level;
      if (level > 0)
	levelString = "Level: " + level;
      else
	levelString = "";
    }
    g.setColor(Color.white);
    g.drawString(levelString, 220, 355);

    // draw ships left
    if (lastShipsLeft != shipsLeft) {
      g.setColor(Color.black);
      // Erases the previous number of icons; the initial -1 runs this loop zero times.
      for (int i = 0; i < lastShipsLeft; i++)
	drawSpareShip(g, i);
      lastShipsLeft = shipsLeft;
    }
    g.setColor(Color.white);
    for (int i = 0; i < shipsLeft; i++)
      drawSpareShip(g, i);
  }

  //
  // Method: drawSpareShip()
  // Desc:   sub-method to draw spare one of the ships left at the bottom of
  //         the window
  // Input:  g - graphics context to draw in
  //         shipNum - index of the spare ship
  //
  public final void drawSpareShip(Graphics g, int shipNum) {
    // Icons sit 15 pixels apart from x = 415: index 0 at 415, index 5 at 490. Larger indexes pass
    // the 500-pixel width.
    int x = (WIDTH - 85) + (15 * shipNum);
    int y = 355;

    // A triangle 10 pixels wide and 13 tall, with its base on the stats line y = 355.
    g.drawLine(x - 5, y, x, y - 13);
    g.drawLine(x, y - 13, x + 5, y);
    g.drawLine(x + 5, y, x - 5, y);
  }

  //
  // Method: drawWarp
  // Desc:   creates the warp effect
  // Input:  g - graphics context on which to draw
  //
  private final void drawWarp(Graphics g) {
    int width = 0;
    // now for the expanding circles
    if (warpTimer > 25) {
      width = (40-warpTimer)*20;
      g.setColor(Color.white);
      g.drawOval((int)(playerX - (width/2)),
		 (int)(playerY - (width/2)), width, width);
    }
    if (warpTimer > 20) {
      width = (35-warpTimer)*20;
      g.setColor(Color.lightGray);
      g.drawOval((int)(playerX - (width/2)),
		 (int)(playerY - (width/2)), width, width);
    }
    if (warpTimer > 15) {
      width = (30-warpTimer)*20;
      g.setColor(Color.darkGray);
      g.drawOval((int)(playerX - (width/2)),
		 (int)(playerY - (width/2)), width, width);
    }
    if (warpTimer > 10) {
      width = (25-warpTimer)*20;
      g.setColor(Color.black);
      g.drawOval((int)(playerX - (width/2)),
		 (int)(playerY - (width/2)), width, width);
    }
    // At 0, nextLevel runs and the text is drawn in black to erase it.
    if (warpTimer < 1) {
      g.setColor(Color.black);
      nextLevel();
    }
    else
      g.setColor(Color.white);
    g.setFont(bigFont);
    g.drawString("Get ready", 180, 130);
  }

  //
  // Method: drawGameOver
  // Desc:   handles the "game over" special effects
  // Input:  g - graphics context to draw into
  //
  private final void drawGameOver(Graphics g) {
    // Counts down from 50, one per tick. The last pass draws the text in black to erase it and
    // returns to the welcome state.
    if (gameOverTimer < 1) {
      playState = STATE_NOT_PLAYING;
      g.setColor(Color.black);
    }
    else
      g.setColor(Color.white);
    g.setFont(bigFont);
    g.drawString("Game Over", 180, 130);
    gameOverTimer--;
  }

  //
  // Method: welcomeScreen()
  // Desc:   draws (or erases) the welcome text in the given color
  //
  public final void welcomeScreen(Graphics g, Color c) {
    g.setColor(c);
    g.setFont(bigFont);
    g.drawString("``Rocks in Space''", 120, 50);
    g.setFont(mediumFont);
    g.drawString("Press any key to start", 160,315);
  }

  //
  // Method: update
  // Desc:   pass-through call to paint
  //
  public final synchronized void update(Graphics g) {
    // Calling paint directly skips the background clear that the default update does. Everything
    // is erased by redrawing it in black instead.
    paint(g);
  }

  //
  // Method: start()
  // Desc:   starts the threads associated with this applet
  //
  public final void start(CpuReserve reserve, AdaptStrategy strategy, int numItr) {
    // main calls this overload, not Applet.start(). The Timer is reused, and Thread.start throws
    // IllegalThreadStateException on a thread already started, so this may run only once per
    // Timer.
    if (timer == null)
      timer = new Timer(this, reserve, strategy, numItr);
    timer.start();
    // The Player is built from goodShots, so init must run first.
    if (player == null)
      player = new Player(this, goodShots);
  }

  //
  // Method: start()
  // Desc:   starts the threads, with no reservation, when a browser runs the applet
  //
  public final void start() {
    start(null, null, 0);
  }

  //
  // Method: stop()
  // Desc:   stops the threads associated with this applet
  //
  public final void stop() {
    if (timer != null)
      timer.stop();
    UFO ufo = null;
    for (Enumeration e = enemies.elements(); e.hasMoreElements();) {
      ufo = (UFO)e.nextElement();
      ufo.stop();
    }
    enemies.removeAllElements();
    rocks.removeAllElements();
    explosions.removeAllElements();
    erasures.removeAllElements();
    goodShots.removeAllElements();
    badShots.removeAllElements();
  }

  //
  // Method: keyDown
  // Desc:   handles keyDown events.  A and S turn, the spacebar thrusts,
  //         and Enter/Return fires.
  // Input:  evt - the event information
  //         key - the specific key
  //
  public final boolean keyDown(Event evt, int key) {
    // Any key starts a new game from the welcome screen; that key is not also used as a control.
    if (playState == STATE_NOT_PLAYING) {
      newGame();
    }
    else if (playState == STATE_PLAYING ||
	     playState == STATE_NO_ROCKS) {
      switch (key) {
      case 65:     // A
      case 97:     // a
	player.turnLeft(true);
	break;
      case 83:     // S
      case 115:    // s
	player.turnRight(true);
	break;
      case 32:     // spacebar
	player.thrust(true);
	break;
      // Firing happens once per key press; keyUp ignores Enter and Return.
      case 10:     // Enter
      case 13:     // Return
	player.fire();
	break;
      }
    }
    // Returning true marks the event as handled in the AWT 1.0 event model.
    return true;
  }

  //
  // Method: keyUp
  // Desc:   handles keyUp events.  We must watch for the A and S keys,
  //         to disable rotations, and the spacebar to disable thrusting.
  // Input:  evt - the event information
  //         key - the specific key
  //
  public final boolean keyUp(Event evt, int key) {
    if (playState == STATE_PLAYING ||
	playState == STATE_NO_ROCKS) {
      switch (key) {
      case 65:     // A
      case 97:     // a
	player.turnLeft(false);
	break;
      case 83:     // S
      case 115:    // s
	player.turnRight(false);
	break;
      case 32:     // spacebar
	player.thrust(false);
	break;
      }
    }
    return true;
  }

  /**
   * Prints the options and exits with status 0, even when called for a bad option.
   */
  static void usage()
  {
    System.out.println("Usage: java RocksInSpace" );
    System.out.println("  -reserve CPU_RT_PCPT period<ms> peakProcessingTime<ms>" );
    System.out.println("           CPU_RT_PVPT period<ms> peakProcessingTime<ms> sustainableProcessingTime<ms> burstTolerance<ms>" );
    System.out.println("           CPU_RT_ACPU peakProcessingUtil" );
    System.out.println("  -adapt   ADAPT_EXPO windowSize alpha" );
    System.out.println("           ADAPT_EXPO_UP windowSize alpha" );
    System.out.println("           ADAPT_EXPO_RANGE windowSize alpha max min" );
    System.out.println("           ADAPT_STAT windowSize nonconformFreq" );
    System.exit(0);
  }

  public static final void main(String args[])
  {
    int i = 0;
    CpuReserve reserve = null;
    AdaptStrategy strategy = null;
    int numItr = 0;

    // Each parse call returns how many arguments it consumed; 0 means the option was malformed and
    // usage exits.
    while (i < args.length) {

      if (args[i].equals("-reserve")) {
	int nused = 0;
	i++;
	reserve = new CpuReserve();
	if ((nused = reserve.parse(args, i)) == 0)
	  usage();
	i += nused;
      }

      else if (args[i].equals("-adapt")) {
	  int nused = 0;
	  i++;
	  strategy = new AdaptStrategy();
	  if ((nused = strategy.parse(args, i)) == 0)
	    usage ();
	  i += nused;
      }

      else if (args[i].equals("-numItr")) {
	  i++;
	  // numItr matters only when -reserve is given; the Timer then exits after numItr + 1 ticks.
	  try { numItr = Integer.parseInt(args[i]); } catch (Exception ex) { usage(); }
	  i++;
      }

      else {
	System.out.println("unknown option " + args[i]);
	usage();
      }
    }

    // Create a frame and build the applet
    Frame f = new Frame("Rocks in Space");
    // Outside a browser, init and start are called by hand before the applet is shown.
    RocksInSpace rocksInSpace = new RocksInSpace();
    rocksInSpace.init();
    rocksInSpace.start(reserve, strategy, numItr);
    f.add("Center", rocksInSpace);
    f.resize(510,405);
    f.show();
  }
}
