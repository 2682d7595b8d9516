/*
 * Fragment that builds a table of locations from two parallel string-array resources when it is
 * created. bindViews then looks up four toolbar views in the host activity and caches them.
 */
package app.account;

import android.os.Bundle;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnerex.dragontiger.predictor.R;

import app.model.Casino;

import common.BaseFragment;

import java.util.Map;
import java.util.TreeMap;

public class BetSettingsFragment extends BaseFragment {
    public TextView titleView;
    public Spinner locationSpinner;
    public Spinner startTimeSpinner;
    public Spinner tableSpinner;
    /**
     * Keyed by array index, so the TreeMap iterates in resource order: 0, 1, 2 and so on.
     */
    public Map<Integer, Casino> locations = new TreeMap<Integer, Casino>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tells the framework that this fragment contributes options-menu items.
        setHasOptionsMenu(true);

        String[] locationKeys = getResources().getStringArray(R.array.location_key);
        String[] locationValues = getResources().getStringArray(R.array.location_value);

        // The loop length comes from the value array, so the key array must have at least as many
        // entries, or an ArrayIndexOutOfBoundsException is thrown.
        for (int i = 0; i < locationValues.length; i++) {
            Casino location = new Casino();
            // Long.valueOf throws NumberFormatException if a key is not a decimal long.
            location.casinoSeq = Long.valueOf(locationKeys[i]);
            location.name = locationValues[i];

            // The map is not cleared first, so running onCreate again on the same instance
            // overwrites the same indices.
            locations.put(i, location);
        }
    }

    /**
     * An empty public constructor lets the framework recreate the fragment.
     */
    public BetSettingsFragment() {
    }

    public BetSettingsFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    /**
     * Each view is looked up once, in the activity's toolbar, and then cached. requireActivity throws IllegalStateException if
     * called while the fragment is not attached.
     */
    public void bindViews() {
        if (titleView == null)
            titleView = (TextView)this.requireActivity().findViewById(R.id.textViewActivitTitle);
        if (startTimeSpinner == null)
            startTimeSpinner = (Spinner)this.requireActivity().findViewById(R.id.spinner_start_time);
        if (tableSpinner == null)
            tableSpinner = (Spinner)this.requireActivity().findViewById(R.id.spinner_table);
        if (locationSpinner == null)
            locationSpinner = (Spinner)this.requireActivity().findViewById(R.id.spinner_location);
    }
}
