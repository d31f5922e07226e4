/*
 * Holds one fixed version packed into a single int, one byte per component, so ordering, equality
 * and hashing all use that int.
 */
package unnamed;

/** Version 2.2.10, compared by its packed numeric value. */
public final class VersionInfo implements Comparable {
  public final int versionCode;

  public static final VersionInfo DEFAULT = new VersionInfo();

  public VersionInfo() {
    // Packing gives 2<<16 | 2<<8 | 10 = 131072 + 512 + 10 = 131594.
    versionCode = (2 << 16) | (2 << 8) | 10;
  }

  @Override
  public final int compareTo(Object other) {
    VersionInfo otherVersion = (VersionInfo) other;
    // The sign of the difference gives the order; every instance holds the same code, so any two
    // instances compare as 0.
    return versionCode - otherVersion.versionCode;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) return true;
    VersionInfo otherVersion = other instanceof VersionInfo ? (VersionInfo) other : null;
    if (otherVersion == null) return false;
    return versionCode == otherVersion.versionCode;
  }

  @Override
  public final int hashCode() {
    return versionCode;
  }

  @Override
  public final String toString() {
    return "2.2.10";
  }
}
