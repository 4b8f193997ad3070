package app.ads;

/**
 * Static counters shared across the process; none of these files read or write them.
 */
public class AdCounters {
  public static int SHOW_NATIVE_ADS_LIMITED = 0;
  public static int showCount = 0;

}
