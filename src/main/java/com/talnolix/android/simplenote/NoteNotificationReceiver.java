/*
 * Turns a fired note alarm into a visible notification. The extras give the note id, title and
 * text. The id is the request code of the PendingIntent that opens MainActivity and also the
 * notification id, so a later alarm for the same note replaces its notification rather than
 * stacking.
 */
package com.talnolix.android.simplenote;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

public class NoteNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        int notificationId = extras.getInt("notificationId");
        String notificationTitle = extras.getString("notificationTitle");
        String notificationContext = extras.getString("notificationContext");

        // NEW_TASK is required to start an activity from a receiver's context; CLEAR_TOP clears
        // activities above an existing MainActivity instead of stacking a new one on them.
        int intent_flag = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        Intent callintent = new Intent(context, MainActivity.class);
        callintent.putExtra("itemview_ds", 3);
        callintent.putExtra("reg_sqno", notificationId);
        callintent.addFlags(intent_flag);

        PendingIntent sender;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The tap action is immutable from Android 12 on, and FLAG_UPDATE_CURRENT refreshes
            // the reg_sqno extra when a PendingIntent for this note already exists.
            sender = PendingIntent.getActivity(context, notificationId, callintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            sender = PendingIntent.getActivity(context, notificationId, callintent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "one-channel";
            String channelName = "My Channel One";
            String channelDescription = "My Channel One Description";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
            mChannel.setDescription(channelDescription);

            // Creating a channel whose id already exists does not duplicate it, so this runs on
            // every alarm; from Android 8 on, a notification without a channel is not shown.
            notificationManager.createNotificationChannel(mChannel);

            builder = new NotificationCompat.Builder(context, channelId);
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        builder.setContentIntent(sender);
        builder.setSmallIcon(R.drawable.ic_stat_name);
        builder.setTicker(context.getString(R.string.app_name));
        builder.setWhen(System.currentTimeMillis());
        builder.setNumber(1);
        builder.setContentTitle(notificationTitle);
        builder.setContentText(notificationContext);
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        builder.setContentIntent(sender);
        // Auto-cancel removes the notification once the user taps it.
        builder.setAutoCancel(true);

        notificationManager.notify(notificationId, builder.build());

    }

}
