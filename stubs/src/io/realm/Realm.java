// Stand-in for Realm Java's io.realm.Realm: Maven serves realm-android-library, but its
// librealm-jni natives are built for Android (they need liblog.so, libandroid.so) and do not
// load on the JVM, so init() only keeps the application context. The app opens no Realm.
package io.realm;

import android.content.Context;

public final class Realm {
    private static Context applicationContext;

    private Realm() {
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
