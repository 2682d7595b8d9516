/*
 * Tests the messaging service against a running main activity. A pushed message carries an action
 * code in its data, and the service turns each code into changes to static app settings, stored
 * preferences, drawer text or notifications. Each test builds a fresh service over a cleared DAO
 * field, and static settings are restored afterwards because they outlive a test. The header
 * helper idles the main looper before reading the valid-date text, so that updates posted by the
 * service have already run.
 */
package com.galnerex.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import app.crypto.AesCipher;
import app.crypto.HtmlCache;
import app.data.DragonTigerDao;
import app.member.AppConfig;
import com.galnerex.dragontiger.predictor.MainActivity;
import com.galnerex.dragontiger.predictor.R;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import prefs.PrefStore;
import prefs.PrefsUtils;
import util.DateUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

/** Issue 10, jobs 1-4: push token and pushed messages. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * Created before each test, separately from any activity the test starts.
     */
    CasinoFirebaseMessagingService service;

    @Before
    public void setUp() {
        DragonTigerDao.dao = null;
        service = Robolectric.buildService(CasinoFirebaseMessagingService.class).create().get();
    }

    @After
    public void tearDown() {
        AppConfig.minVersion = "20210101000000";
        AppConfig.memberType = null;
        AppConfig.lastUpdate = 0;
        HtmlCache.secureKey = null;
    }

    /**
     * A base message for one action; tests add the other data keys they need.
     */
    static RemoteMessage.Builder push(String action) {
        return new RemoteMessage.Builder("app").addData("action", action);
    }

    static String header(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.navView.getHeaderView(0).findViewById(R.id.textViewValidDateValue)).getText().toString();
    }

    @Test
    public void startFetchesATokenAndANewTokenReplacesIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Starting the activity stores, under push_token, the token that the messaging instance
        // hands out.
        assertEquals(FirebaseMessaging.getInstance(null).blockingGetToken(), PrefsUtils.getString("push_token", null));
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode); // the permission request, no update flow
        // A new token overwrites the stored one.
        service.onNewToken("token-2");
        assertEquals("token-2", PrefsUtils.getString("push_token", null));
    }

    @Test
    public void validDatesReachAStartedActivityOnly() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Server time one hour ahead of the device clock, in the yyyyMMddHHmmss form the messages
        // use.
        String serverTime = DateUtil.formatMillis(System.currentTimeMillis() + 3600000, "yyyyMMddHHmmss");
        // Action 111 carries the valid dates: the in-app date reaches the header formatted, so
        // 20300101120000 becomes 2030-01-01 12:00:00, and sub_valid_date becomes memberType.
        service.onMessageReceived(push("111").addData("current_time", serverTime)
                .addData("inapp_valid_date", "20300101120000").addData("sub_valid_date", "20300101").build());
        assertEquals("2030-01-01 12:00:00", header(controller.get()));
        assertEquals("20300101", AppConfig.memberType);
        // lastUpdate comes out near 3600000 ms, the server time's one-hour lead; the second of
        // tolerance covers the gap between the two clock reads.
        assertTrue(Math.abs(AppConfig.lastUpdate - 3600000) <= 1000);

        // Once stopped, the activity is not updated: the header keeps the old date although
        // minVersion takes the new one, and a blank sub_valid_date clears memberType.
        controller.pause().stop();
        service.onMessageReceived(push("111").addData("current_time", serverTime)
                .addData("inapp_valid_date", "20310101120000").addData("sub_valid_date", " ").build());
        assertEquals("2030-01-01 12:00:00", header(controller.get()));
        assertEquals("20310101120000", AppConfig.minVersion);
        assertNull(AppConfig.memberType);
    }

    @Test
    public void resetClearsTheMemberAndAKeyPushReplacesTheKey() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppConfig.minVersion = "20300101120000";
        AppConfig.memberType = "20300101";
        HtmlCache.secureKey = "0123456789abcdef0123456789abcdef";
        PrefStore.put("html_source", "<html/>");
        // Action 100 resets the member: minVersion falls back to 20210101000000, shown as
        // 2021-01-01 00:00:00, memberType is cleared, and both the key and the cached html become
        // empty strings.
        service.onMessageReceived(push("100").build());
        assertEquals("2021-01-01 00:00:00", header(activity));
        assertNull(AppConfig.memberType);
        assertEquals("", HtmlCache.secureKey);
        assertEquals("", PrefStore.getString("html_source", null));

        HtmlCache.secureKey = "0123456789abcdef0123456789abcdef";
        // The new key is sent encrypted under the current key; action 301 decrypts it and installs
        // it.
        String pushed = AesCipher.encrypt("fedcba9876543210fedcba9876543210", HtmlCache.secureKey);
        service.onMessageReceived(push("301").addData("secure_key", pushed).build());
        assertEquals("fedcba9876543210fedcba9876543210", HtmlCache.secureKey);
    }

    @Test
    public void alertsPostNotifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager shadow = shadowOf(manager);
        // Action 401 with gcm.n.e set is a notification payload, and its title and body go into
        // notification id 0 on the Game Alerts channel.
        service.onMessageReceived(push("401").addData("gcm.n.e", "1")
                .addData("gcm.n.title", "Table 3").addData("gcm.n.body", "Dragon streak").build());
        Notification notification = shadow.getNotification(0);
        assertEquals("Game Alerts", notification.getChannelId());
        assertEquals("Table 3", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Dragon streak", notification.extras.getString(Notification.EXTRA_TEXT));

        // Action 402 takes its title and text from plain data keys and posts under the same id 0,
        // so it replaces the first notification.
        service.onMessageReceived(push("402").addData("current_time", "20240101000000")
                .addData("title", "Subscription").addData("message", "Renewed").build());
        notification = shadow.getNotification(0);
        assertEquals("Subscription", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Renewed", notification.extras.getString(Notification.EXTRA_TEXT));
        // The channel is created with its own display name, apart from its id.
        assertEquals("Game Alerts Channel", manager.getNotificationChannel("Game Alerts").getName().toString());
    }
}
