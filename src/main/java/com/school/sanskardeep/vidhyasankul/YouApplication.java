/*
 * Initializes the default Firebase app in the application's onCreate, which runs before any
 * activity's.
 */
package com.school.sanskardeep.vidhyasankul;

import android.app.Application;

import com.google.firebase.FirebaseApp;

public class YouApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
    }
}
