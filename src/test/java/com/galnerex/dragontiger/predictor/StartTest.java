/*
 * Checks the main activity's start-up: the location spinner, the intro shown when the chosen
 * location has no casinos, and the list of casinos for a saved location. Rows are inserted
 * straight into the casino table through the DAO's helper, and the chosen position is kept as a
 * string preference that is read at launch.
 */
package com.galnerex.dragontiger.predictor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.DragonTigerDao;
import prefs.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 2: the app starts on its home screen and lists the casinos of the chosen location. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Clears the static DAO field so that rows from other tests do not show up.
        DragonTigerDao.dao = null;
    }

    /**
     * Writes one casino row with a fixed input date and send_result N; other tests also use it to
     * seed the list before launch.
     */
    static void addCasino(String name, long locationId, String locationName) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("location_id", locationId);
        values.put("location_name", locationName);
        values.put("input_date", "20240101000000");
        values.put("send_result", "N");
        DragonTigerDao.getInstance().dbHelper.getWritableDatabase().insert("casino", null, values);
    }

    @Test
    public void startShowsIntroThenCasinosOfTheSavedLocation() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.homeFragment);
        Spinner location = activity.findViewById(R.id.spinner_location);
        assertEquals(View.VISIBLE, location.getVisibility());
        assertEquals(0, location.getSelectedItemPosition());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayoutIntro).getVisibility());
        // Launch also stores a push token.
        assertNotNull(PrefsUtils.getString("push_token", null));

        // The saved position is a string; in these tests, position 1 lists location id 2 and
        // position 2 lists location id 3, one past the position.
        PrefsUtils.putString("selected_location_position", "1");
        addCasino("Grand Lisboa", 2, "Las Vegas");
        // A second launch reads the saved position, lists that location's casino and hides the
        // intro.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        location = activity.findViewById(R.id.spinner_location);
        assertEquals(1, location.getSelectedItemPosition());
        RecyclerView list = activity.findViewById(R.id.recyclerViewCasino);
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayoutIntro).getVisibility());
        assertEquals(1, list.getChildCount());
        assertEquals("Grand Lisboa", ((TextView) list.getChildAt(0).findViewById(R.id.textViewName)).getText().toString());
        assertEquals("Las Vegas", ((TextView) list.getChildAt(0).findViewById(R.id.textViewLocation)).getText().toString());
    }

    @Test
    public void choosingALocationSavesItAndListsItsCasinos() {
        addCasino("Marina Bay", 3, "Singapore");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Spinner location = activity.findViewById(R.id.spinner_location);
        // Selecting a position saves it as a string and reloads the list once the main looper
        // idles.
        location.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", PrefsUtils.getString("selected_location_position", null));
        RecyclerView list = activity.findViewById(R.id.recyclerViewCasino);
        assertEquals(1, list.getChildCount());
        assertEquals("Marina Bay", ((TextView) list.getChildAt(0).findViewById(R.id.textViewName)).getText().toString());
    }
}
