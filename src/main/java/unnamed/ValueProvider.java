package unnamed;

public final class ValueProvider {
  public static final ValueProvider INSTANCE = new ValueProvider();

  /**
   * Returns SdkVersions.extensionVersionDev() on each call, and nothing is cached here.
   */
  public final int getTimeValue() {
    return SdkVersions.extensionVersionDev();
  }
}
