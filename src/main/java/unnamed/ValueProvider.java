package unnamed;

public final class ValueProvider {
  public static final ValueProvider INSTANCE = new ValueProvider();

  /**
   * Returns SdkVersions.extensionVersionAdServices() on each call, and nothing is cached here.
   */
  public final int getAdServicesVersion() {
    return SdkVersions.extensionVersionAdServices();
  }
}
