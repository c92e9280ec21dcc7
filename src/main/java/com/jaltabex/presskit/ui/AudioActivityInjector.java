/*
 * Implemented by the generated activity component; InjectableActivity calls inject to fill an
 * AudioActivity's fields.
 */
package com.jaltabex.presskit.ui;

public interface AudioActivityInjector {
  void inject(AudioActivity audioActivity);
}
