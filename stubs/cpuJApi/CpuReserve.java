// Stand-in for the operating system's real-time CPU reservation service (the kernel's scheduler),
// which this machine does not have: it reads a reservation and keeps its period for yield.
package cpuJApi;

//
// CLASS: CpuReserve
// DESC:  a CPU reservation as given on the command line
//
public class CpuReserve {

  static final String[] TYPES = { "CPU_RT_PCPT", "CPU_RT_PVPT", "CPU_RT_ACPU" };
  static final int[] COUNTS = { 3, 5, 2 };

  // period in ms; 0 for CPU_RT_ACPU, which has no period
  double period = 0;

  //
  // Method: parse()
  // Desc:   reads the reservation that starts at args[i]
  // Output: how many arguments it used, 0 when malformed
  //
  public int parse(String[] args, int i) {
    double[] values = CpuJApi.parse(args, i, TYPES, COUNTS);
    if (values == null)
      return 0;
    period = args[i].equals("CPU_RT_ACPU") ? 0 : values[0];
    return values.length + 1;
  }
}
