/*
 * Supplies the component runtime with one shared stateless factory whose create pairs the
 * container's LibraryVersion set with the process-wide GlobalLibraryVersionRegistrar to build a
 * DefaultUserAgentPublisher.
 */
package com.google.firebase.g;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Component factory that creates {@link DefaultUserAgentPublisher} from the versions found in the
 * container.
 */
final class DefaultUserAgentPublisherFactory implements ComponentFactory {
  private static final DefaultUserAgentPublisherFactory INSTANCE = new DefaultUserAgentPublisherFactory();

  private DefaultUserAgentPublisherFactory() {}

  public static ComponentFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public Object create(ComponentContainer container) {
    // The registrar is passed alongside the container's set so the publisher can also see versions
    // added through registerVersion at run time.
    return new DefaultUserAgentPublisher(container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance());
  }
}
