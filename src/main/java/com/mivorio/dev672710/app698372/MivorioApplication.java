/*
 * Publishes the running Application through a static field, so code without a context can reach
 * one. getInstance returns null until onCreate has run.
 */
package com.mivorio.dev672710.app698372;

import android.app.Application;

/**
 * The app's Application; keeps the running instance for code that has no context at hand.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
