/*
 * Handles the add-casino dialog's button: reads the typed name, rejects blank input with a toast,
 * otherwise inserts a casino row tied to the location at index in the fragment's list. Only after
 * a successful insert does it clear the field, reload that location's casinos into the adapter and
 * show the list instead of the intro layout.
 */
package handlers;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galnerex.dragontiger.predictor.R;
import com.galnerex.dragontiger.predictor.ui.home.HomeFragment;

import app.data.DragonTigerDao;

import util.DateUtil;

public class AddCasinoClickListener implements DialogInterface.OnClickListener
{
    public final HomeFragment fragment;
    public final View view;
    public final int index;

    public AddCasinoClickListener(HomeFragment fragment, View view, int index)
    {
        this.fragment = fragment;
        this.view = view;
        this.index = index;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        EditText viewCasinoName = view.findViewById(R.id.editTextCasinoName);
        String casinoName = viewCasinoName.getText().toString();
        // A name of only spaces, e.g. "   ", trims to length 0 and is rejected; nothing is stored
        // and the dialog text is kept.
        if (casinoName == null || casinoName.trim().length() == 0)
        	Toast.makeText(fragment.getActivity(), R.string.message_name_empty, Toast.LENGTH_SHORT).show();
        else
        {
            String date_time = DateUtil.currentDateTime();
            // index must be a valid position in fragment.locations, or get throws before any
            // insert.
            Long location_id = fragment.locations.get(index).casinoSeq;
            String location_name = fragment.locations.get(index).name;
            DragonTigerDao dao = fragment.dbHelper;
            ContentValues values = new ContentValues();
            values.put("name", casinoName);
            values.put("location_id", location_id);
            values.put("location_name", location_name);
            values.put("input_date", date_time);
            // Each new row starts with send_result "N".
            values.put("send_result", "N");
            long id = dao.dbHelper.getWritableDatabase().insert("casino", null, values);
            // SQLiteDatabase.insert returns -1 on failure, so a failed insert skips the refresh
            // silently.
            if (id > 0)
            {
                viewCasinoName.setText("");
                // Reloads the whole list from the database instead of appending, so the adapter
                // reflects exactly what is stored.
                fragment.adapter.items = fragment.dbHelper.listCasinosByLocation(fragment.locations.get(index).casinoSeq);
                fragment.adapter.notifyDataSetChanged();
                fragment.introLayout.setVisibility(View.GONE);
                fragment.recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }
}
