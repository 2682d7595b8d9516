/*
 * Checks the main activity's in-app update path. With the update manager's static availability set
 * to 2, starting the activity opens the immediate update flow for a result, and cancellations of
 * that flow are counted until one finishes the activity. The static fields are set before launch
 * and restored after each test.
 */
package com.galnerex.casino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.data.DragonTigerDao;
import app.member.AppConfig;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.galnerex.dragontiger.predictor.MainActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Issue 10, job 5: an offered update starts the immediate flow; refusing it twice closes the app. */
@RunWith(RobolectricTestRunner.class)
public class InAppUpdateTest {

    @After
    public void tearDown() {
        // Static values outlive a test, so both are put back to their defaults here.
        AppUpdateManager.availability = 1;
        AppConfig.minVersion = "20210101000000";
    }

    @Test
    public void offeredUpdateMayBeRefusedOnceUntilInstalled() {
        // Clears the shared DAO field before launch so that data from other tests is not carried
        // over.
        DragonTigerDao.dao = null;
        AppUpdateManager.availability = 2;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling first lets the update check posted during launch start the flow.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult flow = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(991, flow.requestCode);
        assertEquals(1, flow.intent.getIntExtra("update_type", 0));

        // A newer minVersion set before the first cancel shows up formatted in the drawer header,
        // so the cancel path refreshes the header.
        AppConfig.minVersion = "20300101120000";
        activity.onActivityResult(991, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        assertEquals("2030-01-01 12:00:00", PushMessageTest.header(activity));

        // After the install-state notification with 4, one more cancel is tolerated and the next
        // one finishes the activity.
        activity.appUpdateManager.notifyInstallState(4);
        activity.onActivityResult(991, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        activity.onActivityResult(991, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }
}
