/*
 * Sets the static instance before anything that may read it, initializes Fresco, then starts
 * AppInitializer as a background task with the application as its parameter.
 */
package com.ixbero.likeyboard.base.app;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

import app.core.AppInitializer;
import app.task.TaskExecutor;

public class AppApplication extends Application {

    /** The running application. */
    public static AppApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fresco.initialize(this);
        TaskExecutor.getInstance().executeTask(this, new AppInitializer());
    }
}
