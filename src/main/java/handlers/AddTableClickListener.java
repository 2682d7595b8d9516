/*
 * Handles the add-table dialog's button: validates the typed name, inserts a dragon_tiger_table
 * row for the fragment's current casino and, on success, clears the input, swaps in a fresh cursor
 * of that casino's tables, reveals the table layout and selects the last spinner entry. The name
 * field reuses the casino-name view id, so the dialog layout must contain it.
 */
package handlers;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galnerex.dragontiger.predictor.R;
import com.galnerex.dragontiger.predictor.ui.home.TableFragment;

import app.data.DragonTigerDao;

import util.DateUtil;

public class AddTableClickListener implements DialogInterface.OnClickListener
{
    public final TableFragment fragment;
    public final View view;

    public AddTableClickListener(TableFragment fragment, View view)
    {
        this.fragment = fragment;
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        EditText viewTableName = view.findViewById(R.id.editTextCasinoName);
        String tableName = viewTableName.getText().toString();
        // Blank or whitespace-only names only show a toast; no row is written.
        if (tableName == null || tableName.trim().length() == 0)
        	Toast.makeText(fragment.getActivity(), R.string.message_name_empty, Toast.LENGTH_SHORT).show();
        else
        {
            String date_time = DateUtil.currentDateTime();
            // fragment.casino must be set before the dialog is confirmed, or this dereference
            // fails.
            Long casino_id = fragment.casino.casinoSeq;
            DragonTigerDao dao = fragment.database;
            ContentValues values = new ContentValues();
            values.put("name", tableName);
            values.put("casino_id", casino_id);
            values.put("input_date", date_time);
            values.put("send_result", "N");
            long id = dao.dbHelper.getWritableDatabase().insert("dragon_tiger_table", null, values);
            // insert returns -1 on failure, which skips every UI update below.
            if (id > 0)
            {
                viewTableName.setText("");
                // refresh cursor of the list to show it on the combo box
                Cursor cursor = fragment.database.queryTablesByCasino(fragment.casino.casinoSeq);
                fragment.tableAdapter.changeCursor(cursor);
                fragment.tableAdapter.notifyDataSetChanged();
                fragment.emptyTableText.setVisibility(View.GONE);
                fragment.tableLayout.setVisibility(View.VISIBLE);
                // Selects the final cursor position, e.g. index 2 when the casino now has three
                // tables; with an empty cursor this would be -1.
                fragment.tableSpinner.setSelection(cursor.getCount() -1);
            }
        }
    }
}
