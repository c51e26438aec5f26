import cpuJApi.AdaptStrategy;
import cpuJApi.CpuJApi;
import cpuJApi.CpuReserve;

//
// CLASS: Timer
// DESC:  A thread continuously driving the game engine.
//
public class Timer extends Thread {

  private RocksInSpace parent;
  /**
   * Set on every loop and cleared by paint; only a set flag lets paint move objects.
   */
  public boolean ticked = false;

  CpuReserve reserve;
  AdaptStrategy strategy;
  int numItr;

  public Timer(RocksInSpace instance, 
	       CpuReserve reserve, AdaptStrategy strategy, int numItr) {
    parent = instance;
    this.reserve = reserve;
    this.strategy = strategy;
    this.numItr = numItr;
    System.out.println("numItr = "+this.numItr);
  }

  //
  // Method: run()
  // Desc:   this thread loops regardless of whether the game is currently
  //         being played
  //
  public final void run() {
    
    int loop = 0;

    // CpuJApi failures are only printed, and the loop runs either way.
    if (reserve != null) {

      // set up the CPU reservation
      if (!CpuJApi.init())
	System.out.println("Error in init()"); 

      if (!CpuJApi.reserve(this.reserve)) 
	System.out.println("Error in reserve()"); 

      if (this.strategy != null)
	if (!CpuJApi.setAdaptStrategy(this.strategy)) 
	  System.out.println("Error in setAdaptStrategy()"); 
      
      CpuJApi.setRecordProcStats();

      if (!CpuJApi.start()) 
	System.out.println("Error in start()"); 
    }

    // Loop forever
    while (true) {

      // count down until the dead player comes back
      if (parent.playState == RocksInSpace.STATE_DEAD) {
	// The spare ship is taken when the death countdown ends, not when the ship dies.
	if (parent.deathTimer > 0)
	  parent.deathTimer--;
	else {
	  parent.playState = RocksInSpace.STATE_PLAYING;
	  parent.shipsLeft--;
	}
      }
      // see if we're warping to the next level
      else if (parent.playState == RocksInSpace.STATE_WARPING) {
	// The state returns to STATE_PLAYING on the loop after warpTimer reaches 0.
	if (parent.warpTimer > 0)
	  parent.warpTimer--;
	else
	  parent.playState = RocksInSpace.STATE_PLAYING;
      }
      ticked = true;
      parent.repaint();
      try {
	// With a reservation, each tick sleeps 1 ms and yields. After numItr + 1 ticks it releases the
	// reservation and exits the process. Without one, ticks are 75 ms apart.
	if (reserve != null) {
	  sleep(1);
	  CpuJApi.yield();
	  loop = loop + 1;
	  if (loop > numItr) {
	    CpuJApi.stop();
	    CpuJApi.free();
	    CpuJApi.destroy();
	    System.exit (0);
	  }
	}
	else
	  sleep(75);
      }
      catch (Exception e) {}
      // see if we should add an enemy ship
      if (parent.enemies.size() < (parent.level/2) &&
	  parent.enemies.size() < 3 &&
	  Math.random() < .006)
	parent.enemies.addElement(new UFO(parent, parent.badShots));
      // see if we need to start a new level
      if (parent.rocks.size() == 0 &&
	  parent.playState == RocksInSpace.STATE_PLAYING) {
	// When rocks run out during play, paint gets 30 ticks before it starts the warp.
	parent.playState = RocksInSpace.STATE_NO_ROCKS;
	parent.noRocksTimer = 30;
      }
    } // while loop
  }
}
