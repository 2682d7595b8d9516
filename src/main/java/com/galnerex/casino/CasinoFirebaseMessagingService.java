/*
 * Handles incoming Firebase push messages according to their numeric "action" data field.
 * Depending on the action, it updates the static state in AppConfig and HtmlCache, clears the
 * cached HTML in PrefStore, or shows a system notification. onCreate creates the
 * LocalBroadcastManager used by onMessageReceived and updateValidDates. Both send a
 * "sub_valid_date" broadcast after changing validity fields, so local receivers can re-read
 * AppConfig. onNewToken stores each new push token through PrefsUtils.
 */
package com.galnerex.casino;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.icu.util.TimeZone;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galnerex.dragontiger.predictor.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.javamodeling.android.BaseApplication;

import app.member.AppConfig;

import app.crypto.AesCipher;
import app.crypto.HtmlCache;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import prefs.PrefsUtils;
import prefs.PrefStore;

import util.DateUtil;

public class CasinoFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Assigned in onCreate, which the service lifecycle runs before any message callback, so both
     * broadcast paths find it set.
     */
    public LocalBroadcastManager messenger;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages without an "action" key are ignored. The value is parsed as a decimal integer,
        // and codes with no matching case fall out of the switch with no effect.
        String action = remoteMessage.getData().get("action");
        if (action == null) return;

        switch (Integer.valueOf(action)) {
            case 100:
                // Action 100 resets validity: minVersion gets a fixed yyyyMMddHHmmss value,
                // memberType is cleared, the held key and the cached HTML with its version code
                // are emptied, and then listeners are told to re-read.
                AppConfig.minVersion = "20210101000000";
                AppConfig.memberType = null;
                HtmlCache.secureKey = "";
                PrefStore.put("html_source", "");
                PrefStore.put("html_source_version_code", "");
                messenger.sendBroadcast(new Intent("sub_valid_date"));
                break;
            case 111:
                // Refreshes validity from the data payload; updateValidDates sends the broadcast
                // itself.
                updateValidDates(remoteMessage);
                break;
            case 401:
                // Unlike 402, this reads title and body from the notification payload rather than
                // the data map.
                showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
                break;
            case 402:
                updateValidDates(remoteMessage);
                // Validity is updated and broadcast before the notification is posted.
                showNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("message"));
                break;
            case 301:
                try {
                    // the pushed key is decrypted with the key currently held
                    HtmlCache.secureKey = AesCipher.decryptQuietly(remoteMessage.getData().get("secure_key"), HtmlCache.secureKey);
                } catch (Exception e) {
                    // If decryption throws, the assignment above never happens and the previously
                    // held key stays in place.
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Builds one notification on the "Game Alerts" channel and posts it. Tapping it fires an
     * activity intent for the class of BaseApplication.instance with CLEAR_TOP and SINGLE_TOP
     * flags.
     */
    public final void showNotification(String title, String message) {
        Context context = BaseApplication.instance;
        String CHANNEL_ID = "Game Alerts";               // The id of the channel.
        long time = System.currentTimeMillis();

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, CHANNEL_ID);

        mBuilder.setContentTitle(title);
        mBuilder.setWhen(time);
        mBuilder.setContentText(message);
        mBuilder.setAutoCancel(true);
        mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        Intent resultIntent = new Intent(context, context.getClass());
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
        mBuilder.setContentIntent(resultPendingIntent);

        Notification notification = null;
        // Channels are required from API 26. Calling createNotificationChannel again with the same
        // id does not reset the settings of an existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder.setSmallIcon(R.drawable.casino_noti_icon);
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "Game Alerts Channel", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription("Game Alerts Message");
            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            mChannel.setShowBadge(false);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mChannel.setVibrationPattern(new long[]{100, 200, 100, 200});
            mNotificationManager.createNotificationChannel(mChannel);
            notification = mBuilder.build();
        } else {
            // Older releases have no channels, so vibration, sound and auto-cancel are set through
            // the legacy defaults and flags fields after build.
            mBuilder.setSmallIcon(R.mipmap.casino_noti_icon);

            notification = mBuilder.build();
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        }
        // With the fixed id 0, each new notification replaces the one shown before instead of
        // adding another.
        mNotificationManager.notify(0, notification);
    }


    /**
     * Derives a clock offset and stores validity strings taken from the message data.
     */
    public final void updateValidDates(RemoteMessage remoteMessage) {
        try {
            String webCurrentTime = remoteMessage.getData().get("current_time");
            String timeZoneId = TimeZone.getDefault().getID();
            // Stays empty when the ParseException branch is taken.
            String localTime = "";
            try {
                // Parsing and formatting both use the device default zone, so the server string
                // comes back in the same yyyyMMddHHmmss form.
                SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                Date parsed = sourceFormat.parse(webCurrentTime);
                java.util.TimeZone tz = java.util.TimeZone.getTimeZone(timeZoneId);
                SimpleDateFormat destFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                destFormat.setTimeZone(tz);
                localTime = destFormat.format(parsed).toString();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The offset is server time minus device time in milliseconds. The device time is
            // round-tripped through the format, which drops its milliseconds so both operands are
            // whole seconds. For example, a server string 10 seconds ahead of the device gives
            // 10000. lastCheckTime keeps the untruncated current millis.
            AppConfig.lastUpdate = DateUtil.parseMillis(localTime, "yyyyMMddHHmmss") - DateUtil.parseMillis(DateUtil.formatMillis(AppConfig.lastCheckTime = System.currentTimeMillis(), "yyyyMMddHHmmss"), "yyyyMMddHHmmss");

            String inappValidDate = remoteMessage.getData().get("inapp_valid_date");
            // A missing or blank inapp_valid_date keeps the previous minVersion.
            if (inappValidDate != null && inappValidDate.trim().length() > 0) {
                AppConfig.minVersion = inappValidDate;
            }
            String subValidDate = remoteMessage.getData().get("sub_valid_date");
            if (subValidDate != null && subValidDate.trim().length() > 0) {
                AppConfig.memberType = subValidDate;
            } else {
                AppConfig.memberType = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sent even after an exception, so receivers re-read whatever state was reached.
        messenger.sendBroadcast(new Intent("sub_valid_date"));
    }

    @Override
    public void onNewToken(String token) {
        // Each token Firebase issues overwrites the value under "push_token".
        PrefsUtils.save("push_token", token);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        messenger = LocalBroadcastManager.getInstance(this);
    }
}
