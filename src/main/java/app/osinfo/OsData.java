/*
 * Immutable holder of an OS release string, code name and rooted flag, exposed through the
 * SystemInfo.OsInfo getters. Null strings are rejected at construction, so equals, hashCode and
 * toString use the fields without null checks.
 */
package app.osinfo;

public final class OsData extends SystemInfo.OsInfo {
  public final String osRelease;
  public final String osCodeName;
  public final boolean rooted;

  /**
   * Throws NullPointerException naming the null field; rooted needs no check.
   */
  public OsData(String osRelease, String osCodeName, boolean rooted) {
    if (osRelease == null) {
      throw new NullPointerException("Null osRelease");
    }
    this.osRelease = osRelease;
    if (osCodeName == null) {
      throw new NullPointerException("Null osCodeName");
    }
    this.osCodeName = osCodeName;
    this.rooted = rooted;
  }

  @Override
  public final boolean isRooted() {
    return rooted;
  }

  @Override
  public final String getOsCodeName() {
    return osCodeName;
  }

  @Override
  public final String getOsRelease() {
    return osRelease;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any SystemInfo.OsInfo, not only OsData, by comparing its three getter values.
    if (o instanceof SystemInfo.OsInfo) {
      SystemInfo.OsInfo that = (SystemInfo.OsInfo) o;
      return (this.osRelease.equals(that.getOsRelease()))
          && (this.osCodeName.equals(that.getOsCodeName()))
          && (this.rooted == that.isRooted());
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Each step multiplies by 1000003 and XORs in one field's hash; rooted contributes 1231 or
    // 1237, the same values as Boolean.hashCode.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= osRelease.hashCode();
    h$ *= 1000003;
    h$ ^= osCodeName.hashCode();
    h$ *= 1000003;
    h$ ^= rooted ? 1231 : 1237;
    return h$;
  }

  @Override
  public final String toString() {
    return "OsData{"
        + "osRelease=" + osRelease + ", "
        + "osCodeName=" + osCodeName + ", "
        + "isRooted=" + rooted
        + "}";
  }

}
