/*
 * Base fragment that, on first attach, wraps the host context in a Hilt-aware wrapper and injects
 * the instance as a HomeFragment through HomeFragmentInjector. getContext and the layout inflater
 * given to child views both use that Hilt-aware context. The component manager is created lazily
 * and only once. Hilt's default ViewModel factory is offered when it exists, else the platform's.
 */
package com.jaltabex.presskit.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectableFragment extends Fragment implements GeneratedComponentManager<Object> {

  private ContextWrapper contextWrapper;
  private volatile FragmentComponentManager componentManager;
  private final Object lock = new Object();

  InjectableFragment() {}

  /**
   * The layout id goes to Fragment, which inflates it as this fragment's view; HomeFragment passes
   * its layout this way.
   */
  InjectableFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * The null check makes wrapping and injection happen once per instance, though both onAttach
   * overloads call this; whichever runs first does the work.
   */
  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      injectFragment();
    }
  }

  /** Returns the component manager for this fragment. */
  protected final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      // Same double-checked locking as InjectableActivity: a volatile read, then a locked recheck
      // so only one manager is built.
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates a new component manager to be stored in this fragment. Override this to provide a
   * custom component manager.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /** Injects this fragment. */
  protected void injectFragment() {
    ((HomeFragmentInjector) generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
  }

  @Override
  public Context getContext() {
    // Null until the first attach, since the wrapper is created only there.
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory defaultFactory = DefaultViewModelFactories.getFragmentFactory(this);
    return defaultFactory != null ? defaultFactory : super.getDefaultViewModelProviderFactory();
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
   }

  @MainThread
  @CallSuper
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // An already wrapped fragment may be reattached only to the activity it was wrapped for; any
    // other activity fails this check.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    ensureContextWrapper();
   }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Override LayoutInflater so that any children share our Hilt-aware context too.
    LayoutInflater baseInflater = super.onGetLayoutInflater(savedInstanceState);
    return LayoutInflater.from(
        FragmentComponentManager.createContextWrapper(baseInflater, this));
  }
}
