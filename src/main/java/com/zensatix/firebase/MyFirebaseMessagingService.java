/*
 * Receives Firebase Cloud Messaging pushes and relays them inside the app. Every incoming message
 * is first rebroadcast as an intent with action "Notification". Messages that also carry a
 * notification payload then raise a system notification that opens MainActivity. New registration
 * tokens are saved to shared preferences under "fcmtoken".
 */
package com.zensatix.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.zensatix.R;
import com.zensatix.activity.MainActivity;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Builds and posts one notification. The title and text are fixed strings, so nothing from the
     * message's content is read here.
     */
    private void sendMyNotification(RemoteMessage message) {

        try {

            // The extras mark the launch as coming from a notification. NotificationType is always
            // "AI" on this path, whatever type the message carried.
            Intent intent = new Intent(this, MainActivity.class).putExtra("Notification", true);
            intent.putExtra("NotificationType", "AI");
            // FLAG_IMMUTABLE stops other code from filling in the wrapped intent, and
            // FLAG_ONE_SHOT lets the tap launch it only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            String channelId = "default";
            // Channels exist only from API 26. The builder below always posts to "default", so
            // that channel is registered first on every call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, "StageApp", NotificationManager.IMPORTANCE_DEFAULT);
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            }

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder notificationBuilder;
            // On API 21 and above the builder gets the channel id and a small icon. Below that,
            // the constructor without a channel is used and no icon is set.
            if (Build.VERSION.SDK_INT >= 21) {
                notificationBuilder = new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(com.zensatix.R.drawable.ic_logo_svg)

                        .setContentTitle("StageApp")
                        .setContentText("Test Message")
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri);

            } else {
                notificationBuilder = new NotificationCompat.Builder(this)
                        .setContentTitle("StageApp")
                        .setContentText("Test Message")
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri);
            }
            notificationBuilder.setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Id 0 is used every time, so a new notification replaces any earlier one still shown.
            notificationManager.notify(0, notificationBuilder.build());

        } catch (Exception e) {
            // Any failure while building or posting is logged and swallowed, so message handling
            // continues.
            Lib.logError(e);
        }
    }

    public void broadcastIntent(RemoteMessage message) {
        Intent intent = new Intent();
        // If the data payload has no "type" key, Map.get returns null and the extra is null.
        intent.putExtra("NotificationType", message.getData().get("type"));
        intent.setAction("Notification");
        Log.e("Notification:", "broadcastIntent");
        sendBroadcast(intent);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("Notification:", "onMessageReceived");
        // The broadcast is sent for every message, including data-only ones.
        broadcastIntent(remoteMessage);

        // A system notification is raised only when the message has a notification payload.
        if (remoteMessage.getNotification() != null) {
            sendMyNotification(remoteMessage);
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        // The latest token overwrites the previous value stored under "fcmtoken".
        SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("fcmtoken", s);
        Log.e("FIREBASE TOKEN: ", s);
    }

}
