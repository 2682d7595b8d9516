/*
 * Dialog click handler that replaces the fragment's current game with a new GameRecord for the
 * selected table, using the default base price, stores it and redraws the fragment.
 */
package handlers;

import android.content.DialogInterface;

import app.game.GameRecord;

import com.galnerex.dragontiger.predictor.ui.home.TableFragment;

public class NewTableClickListener implements DialogInterface.OnClickListener
{
    public final TableFragment fragment;

    public NewTableClickListener(TableFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // start a new game record on this table
        fragment.currentGame = new GameRecord();
        fragment.currentGame.basePrice = TableFragment.DEFAULT_BASE_PRICE;
        fragment.currentGame.tableId = fragment.selectedTableId;
        // When the insert returns 0 or less, tableGameSeq keeps its default, yet refreshGame still
        // runs with the unsaved game.
        long id = fragment.database.insertGame(fragment.currentGame);
        if (id > 0)
            fragment.currentGame.tableGameSeq = id;
        fragment.refreshGame();
    }
    
}
