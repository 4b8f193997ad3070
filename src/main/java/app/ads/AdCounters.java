package app.ads;

/**
 * Static counters shared across the process; the home screen fills them and nothing reads them.
 */
public class AdCounters {
  public static int SHOW_NATIVE_ADS_LIMITED = 0;
  public static int showCount = 0;

}
