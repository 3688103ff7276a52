package com.school.sanskardeep.vidhyasankul;

import android.app.Application;

import c.f.c.c_2;

public class YouApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs once per process, before any activity including SplashActivity.
        c_2.e(this);
    }
}
