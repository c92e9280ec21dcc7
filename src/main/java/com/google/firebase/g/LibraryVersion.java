package com.google.firebase.g;

import java.util.Objects;

/**
 * A library's name and version, as the user agent lists it ("name/version"). Written here because
 * firebase-common keeps its own LibraryVersion package-private.
 */
public final class LibraryVersion {
  private final String libraryName;
  private final String version;

  private LibraryVersion(String libraryName, String version) {
    this.libraryName = libraryName;
    this.version = version;
  }

  public static LibraryVersion create(String libraryName, String version) {
    return new LibraryVersion(libraryName, version);
  }

  public String getLibraryName() {
    return libraryName;
  }

  public String getVersion() {
    return version;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof LibraryVersion)) return false;
    LibraryVersion that = (LibraryVersion) o;
    return libraryName.equals(that.libraryName) && version.equals(that.version);
  }

  @Override
  public int hashCode() {
    return Objects.hash(libraryName, version);
  }
}
