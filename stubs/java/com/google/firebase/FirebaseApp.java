// Stand-in for com.google.firebase.FirebaseApp (firebase-common): the default app of the process,
// holding the application context that the other Firebase stand-ins work with. No options, no
// servers.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Makes the default app for the process; a second call with the same application returns it. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        // Only the context is kept here; the library also reads FirebaseOptions from resources and
        // returns null when there are none.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A new Application object (as a test host makes for each test) gets a new default app.
        if (defaultApp == null || defaultApp.applicationContext != appContext) {
            defaultApp = new FirebaseApp(appContext);
        }
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                    + "Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
