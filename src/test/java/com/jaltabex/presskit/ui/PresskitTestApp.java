package com.jaltabex.presskit.ui;

import android.app.Application;

import com.jaltabex.presskit.di.PresskitComponent;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * The application of the presskit audio tests: hands out PresskitComponent exactly as
 * MVApp.generatedComponent() does (MVApp is not in this branch's build yet).
 */
public class PresskitTestApp extends Application implements GeneratedComponentManager<Object> {
    private PresskitComponent component;

    @Override
    public synchronized Object generatedComponent() {
        if (component == null) component = new PresskitComponent(this);
        return component;
    }
}
