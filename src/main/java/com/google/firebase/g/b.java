package com.google.firebase.g;

/**
 * Component factory that creates {@link c} from the versions found in the container.
 */
final class b implements com.google.firebase.components.g_2 {
  private static final b a = new b();

  private b() {}

  /**
   * The factory holds no state, so one shared instance serves every container.
   */
  public static com.google.firebase.components.g_2 a() {
    return a;
  }

  @Override
  public Object a(com.google.firebase.components.e_2 container) {
    return new c(container.b(e_2.class), d_2.b());
  }
}
