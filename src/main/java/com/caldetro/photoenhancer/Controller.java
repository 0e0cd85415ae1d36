package com.caldetro.photoenhancer;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * The application: keeps its instance for screens that need the application context, and listens
 * for connectivity changes for as long as the app runs.
 */
public class Controller extends Application {
    public static Controller instance;

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (Controller.class) {
            instance = this;
        }
        // Registered on the application and not unregistered here, so it receives connectivity
        // changes for the whole life of the process.
        registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
