/*
 * Sets up process-wide services when the app starts and hands out the app instance and its cache
 * directory through a static Companion holder. onCreate stores both first, then sets up Realm,
 * crash reporting, vector drawables, the session preferences and Glide's view tag, in that order.
 * A separate injection component is built on first request and then reused.
 */
package com.belnotix.myviapresse;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.bumptech.glide.request.target.ViewTarget;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.belnotix.myviapresse.utils.prefs.Session;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;

import java.io.File;

public final class MVApp extends MultiDexApplication implements dagger.hilt.internal.GeneratedComponentManager<Object> {

    private static File cache;

    public static MVApp instance;

    @Override protected void attachBaseContext(Context base) {
        // Installs MultiDex so classes in secondary dex files can be loaded on platforms without
        // native multidex support.
        MultiDex.install(this);
        super.attachBaseContext(base);
    }


    public static final Companion Companion = new Companion();

    @Override public void onCreate() {
        super.onCreate();
        // Instance and cache are stored before the other setup steps, so later steps and other
        // classes can read them through the Companion getters. Both stay null until this runs.
        Companion.setInstance(this);
        Companion.setCache(getCacheDir());

        Realm.init(this);

        Fabric.with(this, new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder()
                        .disabled(false)
                        .build())
                .build());

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        Session.Companion.init();

        ViewTarget.setTagId(R.id.glide_tag);
    }


    public final static class Companion {
        private Companion() {
        }

        public final File getCache() {
            return cache;
        }

        private void setCache(File cache) {
            MVApp.cache = cache;
        }

        public final MVApp getInstance() {
            return instance;
        }

        private void setInstance(MVApp instance) {
            MVApp.instance = instance;
        }
    }

    private com.jaltabex.presskit.di.PresskitComponent presskitComponent;

    /**
     * The component that the presskit audio screens and music service are injected from (Hilt's
     * component managers ask the application for it).
     */
    @Override public synchronized Object generatedComponent() {
        // The method is synchronized, so concurrent first callers still share one component.
        if (presskitComponent == null) {
            presskitComponent = new com.jaltabex.presskit.di.PresskitComponent(this);
        }
        return presskitComponent;
    }
}
