// Stand-in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid). No server: the token is
// made here once (random instance id + random registration part, in the shape of an FCM token) and
// kept in the prefs the library uses ("com.google.android.gms.appid"), so it stays the same across
// launches.
package com.google.firebase.iid;

import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;

public class FirebaseInstanceId {
    private static final String PREFS = "com.google.android.gms.appid";
    private static final String KEY_TOKEN = "|T|token";
    private static FirebaseInstanceId instance;

    private final FirebaseApp app;

    private FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseInstanceId getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseInstanceId(app);
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        final String token = token();
        // The task is already complete on return here, unlike the library's, which completes only
        // after the server answers.
        return Tasks.<InstanceIdResult>forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return token;
            }
        });
    }

    private synchronized String token() {
        SharedPreferences prefs = app.getApplicationContext().getSharedPreferences(PREFS, 0);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            SecureRandom random = new SecureRandom();
            byte[] id = new byte[17];
            random.nextBytes(id);
            // an instance id starts with the bits 0111
            id[0] = (byte) (0x70 | (id[0] & 0x0f));
            byte[] registration = new byte[100];
            random.nextBytes(registration);
            int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
            token = Base64.encodeToString(id, flags).substring(0, 22) + ":APA91b"
                    + Base64.encodeToString(registration, flags);
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }
}
