/*
 * Shows casinos as rows in a RecyclerView and turns row taps, long presses and settings-icon taps
 * into navigation or a delete prompt. Rows come from the public items list, which the owning
 * fragment assigns before calling notifyDataSetChanged; until then the count is zero. Each handler
 * looks up the tapped row's casinoSeq at the holder's current adapter position. It then casts the
 * adapter's listener to HomeFragmentCallback to reach the fragment, so listener must hold that
 * type before any row is touched.
 */
package com.galnerex.dragontiger.predictor.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import app.member.AppConfig;
import app.model.Casino;

import com.galnerex.dragontiger.predictor.R;

import java.util.List;

import format.DateFormatter;

public class CasinoListAdapter extends RecyclerView.Adapter {
    /**
     * interface for casino action
     */
    public interface OnCasinoActionListener {

    }

    /**
     * Inner rather than static, so the handlers can reach the enclosing adapter's items and
     * listener through getAdapter.
     */
    public class CasinoViewHolder extends RecyclerView.ViewHolder {
        // casino name
        public TextView nameView;
        public TextView locationView;
        // casino setting view
        public ImageView settingView;

        /**
         * bind view and listeners
         * @param view will bind
         */
        public CasinoViewHolder(View view) {
            super(view);

            nameView = (TextView) view.findViewById(R.id.textViewName);
            locationView = (TextView) view.findViewById(R.id.textViewLocation);
            settingView = (ImageView) view.findViewById(R.id.imageViewSetting);

            // The listener fields are declared further down, but Java runs field initializers
            // right after super(view) and before these statements, so they are already set here.
            view.setOnClickListener(itemClickListener);
            view.setOnLongClickListener(itemLongClickListener);
            settingView.setOnClickListener(settingClickListener);
        }

        /**
         * callback when user click view
         */
        public View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnCasinoActionListener listener = getAdapter().listener;
                int position = getAdapterPosition();
                // The id is read from items at the position the row has when clicked, not the
                // position it had when bound.
                long id = getAdapter().items.get(position).casinoSeq;

                HomeFragmentCallback callback = (HomeFragmentCallback)listener;
                NavController controller;
                int destination;
                // Three outcomes: not registered goes to login; registered with a non-blank
                // memberType opens the table for this casino; registered with a null or blank
                // memberType goes to billing.
                if (!DateFormatter.isRegistered()) {
                    controller = Navigation.findNavController(callback.fragment.getView());
                    destination = R.id.nav_login;
                } else {
                    String token = AppConfig.memberType;
                    // Because of trim, a memberType of only spaces counts as blank and leads to
                    // billing.
                    if (token != null && token.trim().length() != 0) {
                        // subscribed users open the casino table directly
                        Bundle bundle = new Bundle();
                        bundle.putLong("casino", id);
                        Navigation.findNavController(callback.fragment.getView()).navigate(R.id.nav_table, bundle, null);
                        // Returns early because the table destination needs the bundle, while the
                        // other two branches share the argument-less navigate below.
                        return;
                    }
                    controller = Navigation.findNavController(callback.fragment.getView());
                    destination = R.id.nav_billing;
                }
                controller.navigate(destination, null, null);
            }
        };

        /**
         * callback for long click
         */
        public View.OnLongClickListener  itemLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                OnCasinoActionListener listener = getAdapter().listener;
                int position = getAdapterPosition();
                long id = getAdapter().items.get(position).casinoSeq;

                HomeFragmentCallback callback = (HomeFragmentCallback)listener;
                // The delete is wrapped as a Runnable holding the callback and id and handed to
                // DateFormatter.confirm with the delete message; the row is removed only when that
                // task runs.
                DeleteCasinoTask task = new DeleteCasinoTask(callback, id);
                DateFormatter.confirm(callback.fragment.getContext().getString(R.string.message_delete), task, null,
                        callback.fragment.getContext());
                // Returning true marks the long press as consumed so it is not also handled as a
                // click.
                return true;
            }
        };

        private CasinoListAdapter getAdapter() {
            return CasinoListAdapter.this;
        }

        /**
         * callback for click setting
         */
        public View.OnClickListener settingClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnCasinoActionListener listener = getAdapter().listener;
                int position = getAdapterPosition();
                long id = getAdapter().items.get(position).casinoSeq;

                HomeFragmentCallback callback = (HomeFragmentCallback)listener;
                Bundle bundle = new Bundle();
                bundle.putLong("casino", id);
                // Unlike a row tap, the settings icon opens casino settings with no registration
                // or memberType check.
                Navigation.findNavController(callback.fragment.getView()).navigate(R.id.nav_casino_setting, bundle, null);
            }
        };
    }

    // casino list
    public List<Casino> items;

    // action listener
    public OnCasinoActionListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        // load layout from xml and create view
        View view = LayoutInflater.from(context).inflate(R.layout.home_list_row, parent,false);

        // return the View holder
        return new CasinoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter uses the raw holder type, so the holder is cast back; every holder comes
        // from onCreateViewHolder, so the cast holds.
        CasinoViewHolder item = (CasinoViewHolder)holder;
        item.nameView.setText(items.get(position).name);
        item.locationView.setText(items.get(position).locationName);
    }

    @Override
    public int getItemCount() {
        // list may not be set yet
        if(items == null) {
            return 0;
        }

        return items.size();
    }

}
