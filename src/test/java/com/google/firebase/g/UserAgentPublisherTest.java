/*
 * Checks the user-agent string of the publisher component built inside a ComponentRuntime.
 * Versions provided to the container as LibraryVersion come first as name/version. Versions
 * registered later with the global registrar follow, separated by a space.
 */
package com.google.firebase.g;

import static org.junit.Assert.assertEquals;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.platforminfo.UserAgentPublisher;
import java.util.Collections;
import org.junit.Test;

public class UserAgentPublisherTest {
  @Test
  public void componentFormatsContainerVersionsThenRegisteredOnes() {
    // Runnable::run runs the runtime's events inline on the calling thread; the empty list adds no
    // component registrars.
    ComponentRuntime container = new ComponentRuntime(Runnable::run, Collections.emptyList(),
        DefaultUserAgentPublisher.component(),
        Component.intoSet(LibraryVersion.create("fire-core", "19.3.0"), LibraryVersion.class));
    UserAgentPublisher publisher = container.get(UserAgentPublisher.class);

    assertEquals("fire-core/19.3.0", publisher.getUserAgent());

    // The registrar is a process-wide instance. A version registered after the publisher was
    // obtained still appears, so getUserAgent reads it on each call.
    GlobalLibraryVersionRegistrar.getInstance().registerVersion("kotlin", "2.2.0");
    assertEquals("fire-core/19.3.0 kotlin/2.2.0", publisher.getUserAgent());
  }
}
