package com.google.firebase.g;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Component factory that creates {@link c} from the versions found in the container.
 */
final class b implements ComponentFactory {
  private static final b a = new b();

  private b() {}

  /**
   * The factory holds no state, so one shared instance serves every container.
   */
  public static ComponentFactory a() {
    return a;
  }

  @Override
  public Object create(ComponentContainer container) {
    return new c(container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance());
  }
}
