// Stand-in for the operating system's real-time CPU reservation service (the kernel's scheduler),
// which this machine does not have: it reads an adaptation strategy and keeps nothing of it.
package cpuJApi;

//
// CLASS: AdaptStrategy
// DESC:  how a reservation adapts, as given on the command line
//
public class AdaptStrategy {

  static final String[] TYPES = { "ADAPT_EXPO", "ADAPT_EXPO_UP", "ADAPT_EXPO_RANGE", "ADAPT_STAT" };
  static final int[] COUNTS = { 3, 3, 5, 3 };

  //
  // Method: parse()
  // Desc:   reads the strategy that starts at args[i]
  // Output: how many arguments it used, 0 when malformed
  //
  public int parse(String[] args, int i) {
    double[] values = CpuJApi.parse(args, i, TYPES, COUNTS);
    return values == null ? 0 : values.length + 1;
  }
}
