/*
 * Runs once when the process starts. It keeps the application object in a static field, then
 * starts the shared services in turn: the common library's context, MMKV storage, network watching
 * and WorkManager. It also holds the per-run ready flag for the home screen.
 */
package com.gardelix;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.gardelix.network.NetworkMonitor;
import com.tencent.mmkv.MMKV;

import library.common.CommonApp;

/**
 * The application: sets up what the app's parts read at run time.
 */
public class AppDroid extends Application {

    static AppDroid instance;

    /**
     * Set once the mobile-network confirmation has been shown, so it is asked once per app run;
     * HomeActivity clears it when it is destroyed.
     */
    boolean ready;

    /**
     * Null until onCreate has run; after that, the one application object of the process.
     */
    public static AppDroid getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is stored before the services start, so anything they run during start-up
        // can already reach getInstance.
        instance = this;
        CommonApp.getInstance().setContext(this);
        MMKV.initialize(this);
        NetworkMonitor.getInstance().init(this);
        WorkManager.initialize(this, new Configuration.Builder().build());
    }

    public boolean getReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
