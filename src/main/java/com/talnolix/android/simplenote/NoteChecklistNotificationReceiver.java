/*
 * Runs when a checklist item's alarm fires. It reads the five extras put in by
 * NoteChecklistNotificationDialog.noteChecklistNotificationRegister and builds an activity
 * PendingIntent carrying itemview_ds 3 and both ids. On Android O and later it makes sure the
 * notification channel exists, then posts the notification under pendingIntentId.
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

/**
 * Posts the reminder notification for one checklist item. Tapping it opens MainActivity on the
 * note reg_sqno with the item checklist_reg_sqno.
 */
public class NoteChecklistNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // getExtras must return a bundle, so the broadcast has to carry the extras; a missing int
        // key reads as 0.
        Bundle extras = intent.getExtras();
        // pendingIntentId is the item id + 500000000, so each item has its own notification and
        // content intent, apart from the note reminders that use the note id.
        int pendingIntentId = extras.getInt("pendingIntentId");
        int notificationId = extras.getInt("notificationId");
        int notificationChecklistId = extras.getInt("notificationChecklistId");
        String notificationTitle = extras.getString("notificationTitle");
        String notificationContext = extras.getString("notificationContext");

        // NEW_TASK is needed to start an activity from a receiver's context. CLEAR_TOP removes any
        // activities above an existing MainActivity.
        int intent_flag = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        Intent callintent = new Intent(context, MainActivity.class);
        callintent.putExtra("itemview_ds", 3);
        callintent.putExtra("reg_sqno", notificationId);
        callintent.putExtra("checklist_reg_sqno", notificationChecklistId);
        callintent.addFlags(intent_flag);

        PendingIntent sender;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From Android S a mutability flag is required. The content intent is immutable, while
            // the alarm's own intent is mutable.
            sender = PendingIntent.getActivity(context, pendingIntentId, callintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            sender = PendingIntent.getActivity(context, pendingIntentId, callintent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder;

        // The same channel as the note reminders.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "one-channel";
            String channelName = "My Channel One";
            String channelDescription = "My Channel One Description";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
            mChannel.setDescription(channelDescription);

            // Creating a channel whose id already exists only updates its name and description, so
            // repeating this on each alarm still leaves one channel.
            notificationManager.createNotificationChannel(mChannel);

            builder = new NotificationCompat.Builder(context, channelId);
        } else {
            // Before O there are no channels, so the builder takes no channel id.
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
        // The notification is removed when the user taps it.
        builder.setAutoCancel(true);

        // Posting again with the same id replaces the earlier notification for that item.
        notificationManager.notify(pendingIntentId, builder.build());
    }
}
