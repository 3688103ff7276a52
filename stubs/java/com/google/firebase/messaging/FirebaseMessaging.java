// Stand-in for com.google.firebase.messaging.FirebaseMessaging (firebase-messaging): the auto-init
// switch, kept where the library keeps it (prefs "com.google.firebase.messaging", key "auto_init").
package com.google.firebase.messaging;

import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

public class FirebaseMessaging {
    private static final String PREFS = "com.google.firebase.messaging";
    private static final String KEY_AUTO_INIT = "auto_init";
    private static FirebaseMessaging instance;

    private final FirebaseApp app;

    private FirebaseMessaging(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseMessaging getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseMessaging(app);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return app.getApplicationContext().getSharedPreferences(PREFS, 0);
    }

    public void setAutoInitEnabled(boolean enable) {
        // Only the flag is stored here; the library also starts getting a token when the flag is
        // turned on.
        prefs().edit().putBoolean(KEY_AUTO_INIT, enable).apply();
    }
}
