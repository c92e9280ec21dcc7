package com.google.firebase.g;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The process-wide set of library versions registered at run time, which DefaultUserAgentPublisher
 * appends to the user agent. Written here because firebase-common keeps its own registrar's set
 * package-private.
 */
public final class GlobalLibraryVersionRegistrar {
  private static final GlobalLibraryVersionRegistrar INSTANCE = new GlobalLibraryVersionRegistrar();
  private final Set<LibraryVersion> infos = new HashSet<>();

  public static GlobalLibraryVersionRegistrar getInstance() {
    return INSTANCE;
  }

  public void registerVersion(String libraryName, String version) {
    synchronized (infos) {
      infos.add(LibraryVersion.create(libraryName, version));
    }
  }

  Set<LibraryVersion> getRegisteredVersions() {
    synchronized (infos) {
      return Collections.unmodifiableSet(new HashSet<>(infos));
    }
  }
}
