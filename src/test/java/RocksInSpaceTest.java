/*
 * Drives a RocksInSpace game through its public fields and its AWT event handler, and checks its
 * states, scoring, shots, collisions, level warp, geometry helpers and command line. Each test
 * gets a new game from startGame, which calls init and start, and stopGame stops it afterwards.
 * Keys arrive as KEY_PRESS and KEY_RELEASE events. frames advances play one step per call: it
 * waits for the game's timer to report a tick, then paints onto an offscreen image. main runs the
 * program in a separate JVM and returns everything it printed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

//
// CLASS: RocksInSpaceTest
// DESC:  the game's jobs, built as main builds it, and the rules they rest on
//
public class RocksInSpaceTest {

  private RocksInSpace game;
  /**
   * An offscreen image the size of the game, so paint can draw without a window.
   */
  private Graphics g =
      new BufferedImage(RocksInSpace.WIDTH, RocksInSpace.HEIGHT, BufferedImage.TYPE_INT_RGB).getGraphics();

  @Before
  public void startGame() {
    game = new RocksInSpace();
    game.init();
    game.start(null, null, 0);
  }

  @After
  public void stopGame() {
    game.stop();
  }

  // keys reach keyDown and keyUp through AWT's own event routing
  private void press(int key) {
    // The Event arguments are target, time, id, x, y, key code and modifiers; only the id and the
    // key vary here.
    game.handleEvent(new Event(game, 0, Event.KEY_PRESS, 0, 0, key, 0));
  }

  private void release(int key) {
    game.handleEvent(new Event(game, 0, Event.KEY_RELEASE, 0, 0, key, 0));
  }

  // one frame a Timer tick, as the game paints them
  private void frames(int n) throws InterruptedException {
    for (int i = 0; i < n; i++) {
      // Paints only after game.timer.ticked is true, so each loop pass matches one tick of the
      // game's timer.
      waitFor(() -> game.timer.ticked);
      game.paint(g);
    }
  }

  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    // A ten-second deadline, so a condition that never holds fails the test instead of hanging it.
    long end = System.currentTimeMillis() + 10000;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      Thread.sleep(1);
    }
  }

  // starts a game whose only rock lies still at (60, 60), away from the ship
  private void play() {
    press('x');
    game.rocks.removeAllElements();
    // Replaces whatever rocks the level made, so the tests have a known rock to hit or avoid.
    game.rocks.addElement(new Rock(game, 60, 60, 2.0f, 0.0f));
  }

  private void shoot(Shots shots, float x, float y) {
    // Places a shot by hand and adds it straight to the list given, without going through firing.
    Shot s = new Shot(game);
    s.x = x;
    s.y = y;
    shots.add(s);
  }

  @Test
  public void welcomeScreenThenAnyKeyStartsLevelOne() {
    assertEquals(RocksInSpace.STATE_NOT_PLAYING, game.playState);
    assertEquals(5, game.rocks.size());
    assertEquals(2, game.enemies.size());
    press('x');
    assertEquals(RocksInSpace.STATE_PLAYING, game.playState);
    assertEquals(1, game.level);
    assertEquals(3, game.shipsLeft);
    assertEquals(0, game.score);
    assertTrue(game.rocks.size() >= 1);
    assertEquals(0, game.enemies.size());
    assertEquals(250, RocksInSpace.playerX, 0);
    assertEquals(187, RocksInSpace.playerY, 0);
  }

  @Test
  public void turnKeysTurnWhileHeldSpaceThrustsAndTheShipWraps() throws Exception {
    play();
    // A is held for one frame and then released, and the space thrust that follows adds one step
    // of velocity along the new heading.
    press('A');
    frames(1);
    release('A');
    press(' ');
    frames(1);
    float dx = game.player.deltaX, dy = game.player.deltaY;
    // turned left of straight up, and no further once A is up
    assertTrue(dx < 0 && dy < 0);
    // Space is still held, so the same thrust is added again and the velocity doubles.
    frames(1);
    assertEquals(2 * dx, game.player.deltaX, 1e-4);
    assertEquals(2 * dy, game.player.deltaY, 1e-4);
    release(' ');
    float x = RocksInSpace.playerX;
    frames(1);
    assertEquals(2 * dx, game.player.deltaX, 1e-4);
    assertEquals(x + 2 * dx, RocksInSpace.playerX, 1e-3);
    // Holding s for two frames turns the other way, so the next thrust adds to deltaX.
    press('s');
    frames(2);
    release('s');
    press(' ');
    frames(1);
    release(' ');
    assertTrue(game.player.deltaX - 2 * dx > 0);

    game.player.deltaX = 5;
    game.player.deltaY = 0;
    // Moving 5 from x 519 reaches 524, past the right edge, and the ship reappears at -16.
    RocksInSpace.playerX = 519;
    frames(1);
    assertEquals(-16, RocksInSpace.playerX, 1e-3);
  }

  @Test
  public void enterAndReturnFireFromTheNoseTenAtMostForTheirLife() throws Exception {
    play();
    frames(1);
    // Key codes 10 and 13 are line feed and carriage return, and each one fires a shot.
    press(10);
    press(13);
    assertEquals(2, game.goodShots.size());
    Vector fired = new Vector();
    game.goodShots.removeAll(fired);
    // Shots.removeAll fills the vector it is given, so fired holds the two shots and the list is
    // empty again.
    Shot shot = (Shot)fired.elementAt(0);
    assertEquals(250, shot.x, 1e-3);
    // Shots start at the nose, 10 pixels above the ship's y of 187.
    assertEquals(177, shot.y, 1e-3);
    for (int i = 0; i < 12; i++)
      press(10);
    assertEquals(RocksInSpace.MAX_PLAYER_SHOTS, game.goodShots.size());
    // The shots survive 19 frames and are all gone after the 20th.
    frames(19);
    assertEquals(10, game.goodShots.size());
    frames(1);
    assertEquals(0, game.goodShots.size());
  }

  @Test
  public void playerShotSplitsOrBreaksRocksAndScoresWithASpareShipAtAThousand() throws Exception {
    play();
    frames(1);
    Rock rock = (Rock)game.rocks.elementAt(0);
    // 990 plus the rock's points passes 1000, which gives a fourth ship.
    game.score = 990;
    shoot(game.goodShots, 60, 60);
    game.detectCollisions();
    assertEquals(990 + rock.points(), game.score);
    assertEquals(4, game.shipsLeft);
    assertFalse(game.rocks.contains(rock));
    int pieces = game.rocks.size();
    assertTrue(pieces >= 2 && pieces <= 4);
    for (int i = 0; i < pieces; i++)
      assertTrue(((Rock)game.rocks.elementAt(i)).size < rock.size);

    game.rocks.removeAllElements();
    // At size 0.4 the rock is too small to split, so the hit removes it outright.
    Rock small = new Rock(game, 300, 300, 0.4f, 0.0f);
    game.rocks.addElement(small);
    int score = game.score;
    shoot(game.goodShots, 300, 300);
    game.detectCollisions();
    assertEquals(score + small.points(), game.score);
    assertEquals(0, game.rocks.size());
    assertTrue(game.explosions.needPaint);
  }

  @Test
  public void playerShotDestroysUFOForTwoHundredAndUFOCrashesAndShotsScoreNothing() throws Exception {
    play();
    frames(1);
    UFO ufo = new UFO(game, game.badShots);
    // The UFO is stopped first so it stays where it is placed.
    ufo.stop();
    ufo.x = 400;
    ufo.y = 300;
    game.enemies.addElement(ufo);
    shoot(game.goodShots, 400, 300);
    game.detectCollisions();
    assertFalse(game.enemies.contains(ufo));
    assertEquals(200, game.score);

    // a UFO that flies into a rock, here not the first in the list, is lost for no points
    UFO crash = new UFO(game, game.badShots);
    crash.stop();
    crash.x = 400;
    crash.y = 80;
    // With zero speed the UFO stays on the rock added on the next line, and the next frame finds
    // the crash.
    crash.deltaX = crash.deltaY = 0;
    game.enemies.addElement(crash);
    game.rocks.addElement(new Rock(game, 400, 80, 4.0f, 0.0f));
    frames(1);
    assertFalse(game.enemies.contains(crash));
    assertEquals(200, game.score);

    Rock rock = (Rock)game.rocks.elementAt(0);
    // A bad shot on the rock at (60, 60) destroys it, but bad shots add nothing to the score.
    shoot(game.badShots, 60, 60);
    game.detectCollisions();
    assertFalse(game.rocks.contains(rock));
    assertEquals(200, game.score);
  }

  @Test
  public void shotOrRockKillsTheShipUntilGameOverThenANewGame() throws Exception {
    play();
    frames(1);
    shoot(game.badShots, RocksInSpace.playerX, RocksInSpace.playerY);
    game.detectCollisions();
    assertEquals(RocksInSpace.STATE_DEAD, game.playState);
    // The game brings the ship back by itself, having used one of the three ships.
    waitFor(() -> game.playState == RocksInSpace.STATE_PLAYING);
    assertEquals(2, game.shipsLeft);

    game.shipsLeft = 0;
    // With no ships left, a rock on the ship's position ends the game.
    game.rocks.addElement(new Rock(game, 250, 187, 4.0f, 0.0f));
    frames(1);
    assertEquals(RocksInSpace.STATE_GAME_OVER, game.playState);
    // About 51 frames later the game returns to the welcome screen.
    frames(51);
    assertEquals(RocksInSpace.STATE_NOT_PLAYING, game.playState);
    press('x');
    assertEquals(RocksInSpace.STATE_PLAYING, game.playState);
    assertEquals(3, game.shipsLeft);
    assertEquals(0, game.score);
  }

  @Test
  public void clearingTheRocksWarpsToTheNextLevel() throws Exception {
    play();
    game.rocks.removeAllElements();
    // No call made here changes the state; the game itself notices that the rock list is empty.
    waitFor(() -> game.playState == RocksInSpace.STATE_NO_ROCKS);
    frames(30);
    assertEquals(RocksInSpace.STATE_WARPING, game.playState);
    while (game.level == 1)
      frames(1);
    assertEquals(2, game.level);
    assertTrue(game.rocks.size() > 0);
    waitFor(() -> game.playState == RocksInSpace.STATE_PLAYING);
  }

  // runs main in a JVM of its own on the built classes
  private static String main(String... args) throws Exception {
    // Uses the same java binary and classpath as the JVM running the tests.
    List<String> command = new ArrayList<>(Arrays.asList(
        Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
        "-cp", System.getProperty("java.class.path"), "RocksInSpace"));
    command.addAll(Arrays.asList(args));
    // Error output is merged into standard output, so usage messages are read as well.
    Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
    assertTrue("main did not exit", p.waitFor(60, TimeUnit.SECONDS));
    assertEquals(0, p.exitValue());
    return new String(p.getInputStream().readAllBytes());
  }

  @Test
  public void commandLineRunsAReservationOrPrintsTheUsage() throws Exception {
    assertTrue(main("-bogus").contains("unknown option -bogus\nUsage:"));
    // A reservation with one number missing, like the adapt strategy on the next line, only prints
    // the usage.
    assertTrue(main("-reserve", "CPU_RT_PCPT", "75").startsWith("Usage:"));
    assertTrue(main("-adapt", "ADAPT_STAT", "10").startsWith("Usage:"));
    // A full reservation, adapt strategy and iteration count runs and prints only the count.
    String out = main("-reserve", "CPU_RT_PCPT", "75", "10", "-adapt", "ADAPT_EXPO", "10", "0.5",
        "-numItr", "3");
    assertEquals("numItr = 3\n", out);
  }

  @Test
  public void transformScalesThenRotatesThenTranslates() {
    TransformMatrix t = new TransformMatrix();
    t.translate(5, 5);
    // identity undoes the earlier translate, so only the next three calls count.
    t.identity();
    t.scale(2);
    t.rotate((float)(Math.PI / 2));
    t.translate(10, 20);
    // (1, 0) is scaled to (2, 0), rotated to (0, 2) and translated to (10, 22); (0, 1) goes to (0,
    // 2), then (-2, 0), then (8, 20).
    t.point(1, 0);
    assertEquals(10, t.x, 1e-4);
    assertEquals(22, t.y, 1e-4);
    t.point(0, 1);
    assertEquals(8, t.x, 1e-4);
    assertEquals(20, t.y, 1e-4);
  }

  @Test
  public void hitTestsUseUpOneShotInsideThePolygonOrTheEightPixelSquare() {
    Shots shots = new Shots(game, Color.cyan);
    // A 20 by 20 square; the shot at x 30 lies outside it and the one at (10, 10) inside.
    int[] xs = { 0, 20, 20, 0 }, ys = { 0, 0, 20, 20 };
    shoot(shots, 30, 10);
    assertFalse(shots.detectCollision(xs, ys));
    shoot(shots, 10, 10);
    assertTrue(shots.detectCollision(xs, ys));
    assertEquals(1, shots.size());
    // A shot that hits is queued in game.erasures.
    assertTrue(game.erasures.lastElement() instanceof Shot);

    shots.removeAllElements();
    shoot(shots, 100, 92);
    // A gap of exactly 8 pixels is not a hit, while 7 on both axes is, even though the diagonal is
    // longer.
    assertFalse(shots.detectCollision(100, 100));
    // a corner of the square, farther than 8 pixels away
    shoot(shots, 107, 107);
    assertTrue(shots.detectCollision(100, 100));
    assertEquals(1, shots.size());
  }

  @Test
  public void shotsWrapPastTheBorder() {
    Shot s = new Shot(game);
    s.x = -19;
    s.y = 394;
    s.deltaX = -2;
    s.deltaY = 2;
    // x -19 moves to -21 and wraps to 519, and y 394 moves to 396 and wraps to -19.
    assertTrue(s.move());
    assertEquals(519, s.x, 1e-4);
    assertEquals(-19, s.y, 1e-4);
  }
}
