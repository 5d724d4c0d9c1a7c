package com.altania.allstorystatussaver.utils;

import android.app.Application;

/** The application: makes the AppOpenManager the splash uses. */
public class MyApp extends Application {

    public static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }
}
