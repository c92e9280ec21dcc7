package com.google.firebase.g;

import com.google.firebase.components.n;

import java.util.Iterator;
import java.util.Set;

/**
 * Builds a user agent string from the given library versions and the registered ones.
 */
public class c implements g_2 {
  private final String a;
  private final d_2 b_3;

  /**
   * The version set is formatted once here, while the libraries in d_2 are read again on every
   * call to a().
   */
  c(Set<e_2> versions, d_2 libraries) {
    this.a = a(versions);
    this.b_3 = libraries;
  }

  // Formats the set as a space-separated list with name + version tuple.
  private static String a(Set<e_2> versions) {
    StringBuilder builder = new StringBuilder();
    Iterator<e_2> iterator = versions.iterator();
    while (iterator.hasNext()) {
      e_2 element = iterator.next();
      builder.append(element.a());
      builder.append('/');
      builder.append(element.b());
      // The space goes only between entries, so there is no trailing space. An empty set yields
      // "". Example: {x/1, y/2} gives "x/1 y/2".
      if (iterator.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }

  public static com.google.firebase.components.d_2<g_2> b() {
    com.google.firebase.components.d_2.b componentBuilder = com.google.firebase.components.d_2.a(g_2.class);
    componentBuilder.a(n.b(e_2.class));
    componentBuilder.a(b.a());
    return componentBuilder.b();
  }

  @Override
  public String a() {
    // With nothing registered, the stored string is returned as is, so no trailing space is added.
    if (b_3.a().isEmpty()) {
      return a;
    } else {
      return a + " " + a(b_3.a());
    }
  }
}
