package com.google.firebase.g;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.util.Iterator;
import java.util.Set;

/**
 * Builds a user agent string from the given library versions and the registered ones.
 */
public class DefaultUserAgentPublisher implements UserAgentPublisher {
  private final String userAgent;
  private final GlobalLibraryVersionRegistrar registrar;

  /**
   * The version set is formatted once here, while the registered libraries are read again on every
   * call to getUserAgent().
   */
  DefaultUserAgentPublisher(Set<LibraryVersion> versions, GlobalLibraryVersionRegistrar libraries) {
    this.userAgent = toUserAgent(versions);
    this.registrar = libraries;
  }

  // Formats the set as a space-separated list with name + version tuple.
  private static String toUserAgent(Set<LibraryVersion> versions) {
    StringBuilder builder = new StringBuilder();
    Iterator<LibraryVersion> iterator = versions.iterator();
    while (iterator.hasNext()) {
      LibraryVersion element = iterator.next();
      builder.append(element.getLibraryName());
      builder.append('/');
      builder.append(element.getVersion());
      // The space goes only between entries, so there is no trailing space. An empty set yields
      // "". Example: {x/1, y/2} gives "x/1 y/2".
      if (iterator.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }

  public static Component<UserAgentPublisher> component() {
    Component.Builder<UserAgentPublisher> componentBuilder = Component.builder(UserAgentPublisher.class);
    componentBuilder.add(Dependency.setOf(LibraryVersion.class));
    componentBuilder.factory(DefaultUserAgentPublisherFactory.getInstance());
    return componentBuilder.build();
  }

  @Override
  public String getUserAgent() {
    // With nothing registered, the stored string is returned as is, so no trailing space is added.
    if (registrar.getRegisteredVersions().isEmpty()) {
      return userAgent;
    } else {
      return userAgent + " " + toUserAgent(registrar.getRegisteredVersions());
    }
  }
}
