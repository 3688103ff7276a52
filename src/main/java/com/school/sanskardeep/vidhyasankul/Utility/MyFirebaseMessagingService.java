/*
 * Turns each received cloud message that carries a notification payload into a local high-priority
 * notification. The notification shows the body under the app name and opens NewsActivity in a
 * fresh task when tapped. Messages without a notification payload are ignored, and a refreshed
 * token is only logged.
 */
package com.school.sanskardeep.vidhyasankul.Utility;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.activity.NewsActivity;

public class MyFirebaseMessagingService  extends FirebaseMessagingService {


    private static final String TAG = "MsgService";
    public NotificationManager notificationManager;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // Only the body is used; the payload's title is replaced by the app name below.
            showNotification(remoteMessage.getNotification().getBody());

        }
    }

    public  void showNotification(String body) {
        notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // Cast to int further down, this time becomes the notification id, so each message posts a
        // separate notification instead of replacing the previous one.
        long when = System.currentTimeMillis();

        Intent intent = new Intent(getApplicationContext(), NewsActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the app's existing task, so NewsActivity
        // starts as the only activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // With only FLAG_IMMUTABLE, an earlier PendingIntent with the same request code and matching intent is
        // reused as is.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) (Math.random() * 100), intent, PendingIntent.FLAG_IMMUTABLE);

        int smallIcon;
        // Both branches pick the same launcher icon, so the version check does not change the
        // result.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            smallIcon = R.mipmap.ic_launcher;
        } else {
            smallIcon = R.mipmap.ic_launcher;
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(smallIcon)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setContentText(body)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(23)
                .setContentIntent(pendingIntent);
        Notification notification = notificationBuilder.build();
        notificationManager.notify((int) when, notification);

    }

    @Override
    public void onNewToken(String token) {
        // The token itself is neither logged nor stored.
        Log.d(TAG, "Refreshed token");
    }

}
