package com.caldetro.photoenhancer;

import android.app.Application;

/**
 * The application: keeps its instance for screens that need the application context.
 */
public class Controller extends Application {
    public static Controller instance;

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (Controller.class) {
            instance = this;
        }
    }
}
