/*
 * Home screen that lists the casinos of the selected location, with a location spinner, an
 * add-casino menu action, two external links and press-back-twice-to-exit. The selected spinner
 * position is kept in preferences under "selected_location_position". The spinner setup, the list
 * refresh and the add dialog read it back to index the inherited locations list. refreshCasinoList
 * queries the DAO and either shows the intro layout or fills the adapter; it runs in onStart,
 * after a location pick and after a delete. The adapter is built in onCreate and attached in
 * onCreateView, and both must run before the first refresh.
 */
package com.galnerex.dragontiger.predictor.ui.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnerex.dragontiger.predictor.R;

import app.model.Casino;
import prefs.PrefsUtils;
import app.data.DragonTigerDao;
import app.data.MainActivity;
import app.account.BetSettingsFragment;
import handlers.AddCasinoClickListener;

import java.util.List;

public class HomeFragment extends BetSettingsFragment {
    public static final int DEFAULT_POSITION = 0;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    public View introLayout;

    public ArrayAdapter<String> locationAdapter = null;

    /**
     * data access object
     */
    public DragonTigerDao dbHelper = DragonTigerDao.getInstance();

    /**
     * adapter
     */
    public CasinoListAdapter adapter;

    /**
     * time for record last back pressed
     */
    public long lastBackPressTime = 0;

    /**
     * strategy when pressed back
     */
    public OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            long currentTime = System.currentTimeMillis();
            // Only a second press within 2000 ms finishes the activity; with the last press at 0,
            // a press at 10000 shows the toast and stores 10000, a press at 11500 then finishes,
            // while one at 12500 would show the toast again.
            if(currentTime - lastBackPressTime > 2000) {
                // exit after two times' pressed
                lastBackPressTime = currentTime;
                Toast.makeText(HomeFragment.this.getActivity(), HomeFragment.this.getString(R.string.exit_title), Toast.LENGTH_SHORT).show();
                return;
            }

            HomeFragment.this.requireActivity().finish();
        }
    };

    /**
     * callback when event occur on casino list
     */
    public CasinoListAdapter.OnCasinoActionListener adapterListener = new HomeFragmentCallback(this);

    /**
     * refresh casino list
     */
    public final void refreshCasinoList() {
        // The position is stored as a string and parsed back, defaulting to 0; the locations entry
        // at that position supplies the location id through its casinoSeq.
        int position = Integer.parseInt(PrefsUtils.getString("selected_location_position", "0"));
        long locationId = locations.get(position).casinoSeq;
        List<Casino> items = dbHelper.listCasinosByLocation(locationId);
        // An empty result hides the list and shows the intro layout instead; the adapter keeps its
        // previous items, which are not visible while the list is hidden.
        if(items.size() == 0) {
            introLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            introLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.items = items;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * event listener when location selected
     */
    public AdapterView.OnItemSelectedListener locationSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Saved before refreshing, because refreshCasinoList reads the position back from
            // preferences rather than taking it as an argument.
            PrefsUtils.putString("selected_location_position", Integer.toString(position));
            refreshCasinoList();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called, which is what adds the add action.
        setHasOptionsMenu(true);

        // event handler for onBackPressed
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

        ((MainActivity)requireActivity()).homeFragment = this;

        // Created here rather than in onCreateView, so the same adapter and listener survive view
        // recreation and are ready when onCreateView attaches the adapter.
        adapter = new CasinoListAdapter();
        adapter.listener = adapterListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_home, container, false);

        introLayout = view.findViewById(R.id.linearLayoutIntro);

        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerViewCasino);

        ImageView button = (ImageView)view.findViewById(R.id.imageViewHomepage);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the page in whichever app handles ACTION_VIEW for that address.
                Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse("https://www.vendor-site.example") );
                startActivity( browse );
            }
        });

        View buttonYouTube = view.findViewById(R.id.button);
        buttonYouTube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.youtube.com/channel/CHANNEL_ID/"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Restricting the package means the channel opens only in the YouTube app.
                    intent.setPackage("com.google.android.youtube");
                    startActivity(intent);
                } catch (Exception e) {
                    // failures to open the channel are ignored
                }
            }
        });

        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // new linear layout manager
        layoutManager = new LinearLayoutManager(getContext());
        // vertical layout manager
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Set here, after onCreateView has bound recyclerView, so the field is non-null.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onStart() {
        super.onStart();

        // The parent fragment's shared header widgets are switched so only the location spinner
        // shows on this screen.
        titleView.setVisibility(View.GONE);
        locationSpinner.setVisibility(View.VISIBLE);
        tableSpinner.setVisibility(View.GONE);
        startTimeSpinner.setVisibility(View.GONE);

        DrawerLayout drawer = (DrawerLayout) requireActivity().findViewById(R.id.drawer_layout);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        // Reloads on every start, so returning from the table, settings or billing screens shows
        // current data.
        refreshCasinoList();

        ((MainActivity)requireActivity()).refreshSubscription();
    }

    @Override
    public void bindViews() {
        super.bindViews();

        locationSpinner.setOnItemSelectedListener(locationSelectedListener);

        // show selected value
        String[] locationItems = getResources().getStringArray(R.array.location_value);
        // The spinner shows the location_value array, and the same position is used to index the
        // inherited locations list elsewhere.
        locationAdapter = new ArrayAdapter<String>(getContext(), R.layout.simple_spinner_item, locationItems);
        locationAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        locationSpinner.setAdapter(locationAdapter);

        int locationPosition = Integer.parseInt(PrefsUtils.getString("selected_location_position", "0"));
        // Restores the last saved position so the spinner matches the location that
        // refreshCasinoList queries.
        locationSpinner.setSelection(locationPosition);

        DrawerLayout drawer = (DrawerLayout) requireActivity().findViewById(R.id.drawer_layout);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the add action is handled here; true reports it consumed, and any other item
        // returns false.
        if(item.getItemId() == R.id.menu_add) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.casino_add_title);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View v = inflater.inflate(R.layout.dialog_add, null);
            TextView locationView = (TextView)v.findViewById(R.id.textViewLocation);
            int position = Integer.parseInt(PrefsUtils.getString("selected_location_position", "0"));
            // The dialog shows the current location's name, and the same position is passed to
            // AddCasinoClickListener along with the dialog view.
            locationView.setText(locations.get(position).name);
            builder.setView(v);
            builder.setPositiveButton(android.R.string.ok, new AddCasinoClickListener(this, v, position));
            builder.setNegativeButton(android.R.string.no, null);
            AlertDialog alert = builder.create();
            alert.show();
            return true;
        }

        return false;
    }

}
