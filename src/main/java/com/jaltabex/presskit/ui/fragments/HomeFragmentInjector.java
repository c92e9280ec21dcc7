/*
 * Implemented by the generated fragment component; InjectableFragment calls inject to fill a
 * HomeFragment's fields.
 */
package com.jaltabex.presskit.ui.fragments;

public interface HomeFragmentInjector {
  void inject(HomeFragment homeFragment);
}
