/*
 * Keeps a static handle to the running Application and passes it to two initializers in a fixed
 * order during onCreate; getInstance() returns null until onCreate has run.
 */
package com.evdenia;

import android.app.Application;

import com.google.android.branddesign.CoreInitializer;
import com.google.android.branddesign.ModuleInitializer;

public class AppController extends Application {
    private final String tag = "AppController";

    private static AppController instance;


    /**
     * Returns the application instance set in onCreate().
     *
     * @return
     */
    public static AppController getInstance() {
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the initializers run.
        instance=this;
        CoreInitializer.initialize(this);

        ModuleInitializer.initialize(this);

    }
}
