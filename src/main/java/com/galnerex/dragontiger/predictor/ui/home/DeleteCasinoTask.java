/*
 * Deletes one casino row by id when run, then has the owning HomeFragment reload its list from the
 * database.
 */
package com.galnerex.dragontiger.predictor.ui.home;

import android.database.sqlite.SQLiteDatabase;

import app.data.DragonTigerDao;

public class DeleteCasinoTask implements Runnable {
    public final HomeFragmentCallback callback;
    public final long casinoId;

    public DeleteCasinoTask(HomeFragmentCallback callback, long casinoId) {
        this.callback = callback;
        this.casinoId = casinoId;
    }

    @Override
    public void run() {
        DragonTigerDao dbHelper = callback.fragment.dbHelper;

        SQLiteDatabase db = dbHelper.dbHelper.getWritableDatabase();

        // The long id is written straight into the where clause, for example "_id = 42".
        String where = "_id = " + casinoId;
        db.delete("casino", where, null);

        callback.fragment.refreshCasinoList();
    }
}
