// Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging): a message read from
// the Bundle it arrives in, like the library's: notification fields under "gcm.notification.*" (or
// the short "gcm.n.*").
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
    private final Bundle bundle;
    private Notification notification;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The notification payload, or null when the message carries none. */
    public Notification getNotification() {
        if (notification == null) {
            boolean isNotification = "1".equals(field(bundle, "e"));
            for (String key : bundle.keySet()) {
                if (key.startsWith("gcm.n.") || key.startsWith("gcm.notification.")) {
                    isNotification = true;
                }
            }
            if (isNotification) {
                notification = new Notification(field(bundle, "title"), field(bundle, "body"));
            }
        }
        return notification;
    }

    static String field(Bundle bundle, String name) {
        String value = bundle.getString("gcm.n." + name);
        return value != null ? value : bundle.getString("gcm.notification." + name);
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
