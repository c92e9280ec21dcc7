package com.jaltabex.presskit.exoplayer;

import androidx.annotation.CallSuper;
import androidx.media.MediaBrowserServiceCompat;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base class that injects {@link MusicService}.
 */
public abstract class BaseMusicService extends MediaBrowserServiceCompat implements
    GeneratedComponentManager<Object> {

  private final Object lock = new Object();
  /**
   * volatile so that a thread skipping the lock in getComponentManager sees a fully constructed
   * manager.
   */
  private volatile ServiceComponentManager componentManager;

  BaseMusicService() {
  }

  /**
   * The second null check under the lock stops two threads each creating a manager; after the
   * first call the lock is never taken.
   */
  protected final ServiceComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  public final Object getComponent() {
    return getComponentManager().generatedComponent();
  }

  /**
   * Throws ClassCastException if the component does not implement MusicServiceInjector.
   */
  protected void inject() {
    ((MusicServiceInjector) getComponent()).injectService(UnsafeCasts.unsafeCast(this));
  }

  /**
   * Subclasses must call super, or injection never runs.
   */
  @CallSuper
  @Override
  public void onCreate() {
    // Injection runs before super.onCreate, so injected fields are set before any base-class
    // creation logic.
    inject();
    super.onCreate();
  }
}
