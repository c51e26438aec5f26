// Stand-in for the operating system's real-time CPU reservation service (the kernel's scheduler),
// which this machine does not have: it keeps the reservation's state and paces yield() by its
// period. No statistics are kept.
package cpuJApi;

//
// CLASS: CpuJApi
// DESC:  the calls that set up, use and release a CPU reservation
//
public class CpuJApi {

  private static boolean initialized = false, recordProcStats = false;
  private static CpuReserve reservation = null;
  private static AdaptStrategy strategy = null;
  // System.nanoTime() at start(); -1 while not started
  private static long startTime = -1;

  //
  // Method: parse()
  // Desc:   reads one of types and the numbers that follow it at args[i]
  // Output: those numbers, or null when the type is unknown, a number is
  //         missing or one is not a number
  //
  static double[] parse(String[] args, int i, String[] types, int[] counts) {
    for (int t = 0; t < types.length; t++) {
      if (i + counts[t] > args.length || !args[i].equals(types[t]))
	continue;
      double[] values = new double[counts[t] - 1];
      try {
	for (int n = 0; n < values.length; n++)
	  values[n] = Double.parseDouble(args[i + 1 + n]);
      }
      catch (NumberFormatException e) {
	return null;
      }
      return values;
    }
    return null;
  }

  public static boolean init() {
    initialized = true;
    return true;
  }

  // needs init()
  public static boolean reserve(CpuReserve reserve) {
    if (!initialized)
      return false;
    reservation = reserve;
    return true;
  }

  // needs a reservation
  public static boolean setAdaptStrategy(AdaptStrategy adapt) {
    if (reservation == null)
      return false;
    strategy = adapt;
    return true;
  }

  public static void setRecordProcStats() {
    recordProcStats = true;
  }

  // needs a reservation; periods are counted from here
  public static boolean start() {
    if (reservation == null)
      return false;
    startTime = System.nanoTime();
    return true;
  }

  //
  // Method: yield()
  // Desc:   gives up the rest of the current period, waiting until the
  //         next one begins; without a period it only yields the thread
  //
  public static void yield() {
    if (startTime < 0 || reservation.period <= 0) {
      Thread.yield();
      return;
    }
    long period = (long)(reservation.period * 1000000);
    long wait = period - (System.nanoTime() - startTime) % period;
    try {
      Thread.sleep(wait / 1000000, (int)(wait % 1000000));
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  public static void stop() {
    startTime = -1;
  }

  public static void free() {
    stop();
    reservation = null;
    strategy = null;
  }

  public static void destroy() {
    free();
    initialized = false;
    recordProcStats = false;
  }
}
