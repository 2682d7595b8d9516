/*
 * Stores casinos, their dragon-tiger tables, the games played on those tables and per-round number
 * rows in a local SQLite database, and reads them back as model objects. DatabaseHelper owns the
 * schema and its upgrade. DragonTigerDao opens a readable or writable connection through the
 * helper on each call and is normally reached through the shared getInstance object. Rows with
 * send_result N are pending. The mark*Sent methods set Y, after which the pending queries skip
 * those rows. The list methods rebuild the parent chain (number to game to table to casino) from
 * joins, fill only the fields each query selects, and close their cursors before returning.
 */
package app.data;

import static app.data.CursorHelper.readLong;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galnerex.dragontiger.predictor.R;
import com.javamodeling.android.BaseApplication;

import app.game.GameRecord;
import app.model.Casino;
import database.DragonTableRecord;
import app.model.RoundStats;

import java.util.ArrayList;
import java.util.List;

public class DragonTigerDao {

    /**
     * Lazily created shared instance returned by getInstance; the public constructor can still
     * build separate instances, each with its own helper.
     */
    public static DragonTigerDao dao;
    /**
     * Opens the database on demand; every query and update in this class goes through it.
     */
    public DatabaseHelper dbHelper;

    /** Creates and upgrades the dragon_tiger_predictor database. */
    public static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Needs BaseApplication.instance to be set before the first DAO is built. Version 4 is the
         * schema version: an existing database at a lower version gets onUpgrade, and a new one
         * gets onCreate.
         */
        public DatabaseHelper() {
            super(
                BaseApplication.instance.getApplicationContext(),
                "dragon_tiger_predictor.db",
                null,
                4);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // All five tables are created in one try block, so an SQLException stops the remaining
            // statements and is only printed; onCreate then returns normally.
            try {
                // casino is the root of the hierarchy; location_id is required, and location_name
                // holds the text paired with that id.
                db.execSQL("create table casino (" +
                        "_id integer primary key autoincrement, " +
                        "name text null, " +
                        "code text null, " +
                        "input_date text not null, " +
                        "location_id integer not null, "  +
                        "location_name text null, "  +
                        "setting text null, " +
                        "send_result text null, " +
                        "result_update_date text null" +
                        ");");

                // Each table row points to its casino through casino_id; the link is kept by the
                // code only, since no foreign key is declared.
                db.execSQL("create table dragon_tiger_table (" +
                        "_id integer primary key autoincrement, " +
                        "name text null, " +
                        "type text null, " +
                        "count_zero text null, " +

                        "setting text null, " +
                        "input_date text not null, " +
                        "casino_id integer not null, " +
                        "send_result text null, " +
                        "result_update_date text null" +
                        ");");

                // A game belongs to a table through dragon_tiger_table_id and must have a
                // start_time; the three count columns are nullable.
                db.execSQL("create table dragon_tiger_table_game (" +
                        "_id integer primary key autoincrement, " +
                        "start_time text not null, " +
                        "dragon_count integer null, " +
                        "tiger_count integer null, " +
                        "tie_count integer null, " +
                        "setting text null, " +

                        "dragon_tiger_table_id integer not null, " +
                        "send_result text null, " +
                        "result_update_date text null" +
                        ");");


                // Per-round rows link to a game through table_game_id; listNumbers and
                // listRecentNumbers read them.
                db.execSQL("create table dragon_tiger_table_number (" +
                        "_id integer primary key autoincrement, " +
                        "value text null, " +
                        "tiger integer null, " +
                        "dragon integer null, " +
                        "tie integer null, " +
                        "member_id integer null, " +

                        "input_date text not null, " +
                        "table_game_id integer not null, " +
                        "send_result text null, " +
                        "result_update_date text null" +
                        ");");


                db.execSQL("create table member (" +
                        "_id integer primary key autoincrement, " +
                        "email text null, " +
                        "password text null, " +
                        "name text null, " +
                        " " +
                        "settting text null, " +
                        "input_date text not null, " +
                        "mobile_no text null, " +
                        "send_result text null, " +
                        "result_update_date text null" +
                        ");");

            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only an upgrade from version 3 does work here: it adds location_name to casino and
            // backfills it.
            if(oldVersion == 3) {
                try{
                    // The ALTER is wrapped so that a failure, such as the column already existing,
                    // does not stop the backfill below.
                    db.execSQL("ALTER TABLE casino ADD COLUMN location_name TEXT default null");
                } catch (Exception e) {}

                // location_key and location_value are parallel resource arrays: entry i of one
                // pairs with entry i of the other.
                String[] locationId = BaseApplication.instance
                        .getResources()
                        .getStringArray(R.array.location_key);
                String[] location = BaseApplication.instance
                        .getResources()
                        .getStringArray(R.array.location_value);
                // Loops over location_value. An index missing from location_key throws inside the
                // try, and that entry is skipped. Example: keys [k0,k1] and values [v0,v1] run two
                // UPDATEs, setting location_name to v0 where location_id is k0, then v1 where it
                // is k1.
                for(int i = 0; i < location.length; i++) {
                    try{
                        db.execSQL("UPDATE casino SET location_name = ? WHERE location_id = ?",
                                new Object[]{location[i], locationId[i]});
                    } catch (Exception e) {}
                }
            }
        }
    }

    public DragonTigerDao() {
        if(dbHelper == null) {
            dbHelper = new DatabaseHelper();
        }
    }

    /**
     * Synchronized so that concurrent first calls still create only one shared instance.
     */
    public static synchronized DragonTigerDao getInstance() {
        if(dao == null) {
            dao = new DragonTigerDao();
        }
        return dao;
    }

    /**
     * Hands the open cursor to the caller, who must close it; rows are the casino's tables in
     * ascending _id order.
     */
    public Cursor queryTablesByCasino(long casinoId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return db.rawQuery("SELECT a.* FROM dragon_tiger_table a "
        + "  WHERE a.casino_id = " + casinoId + " order by a._id asc ", null);
    }

    /**
     * Sets send_result to Y for the row with casino.casinoSeq. It returns the number of rows changed,
     * which is 0 when no row matched.
     */
    public long markCasinoSent(Casino casino) {
        long status = 0L;

        SQLiteDatabase db;
        String where;
        ContentValues values;
        db =  dbHelper.getWritableDatabase();

        values = new ContentValues();
        values.put("send_result", "Y");

        where = "_id = " + casino.casinoSeq;
        status = db.update("casino", values, where, null);
        return status;
    }

    /**
     * Writes casino.baccaratSetting into the setting column of the row with casinoSeq and returns
     * the number of rows changed, 0 if none; send_result is left as it is.
     */
    public long updateCasinoSetting(Casino casino) {
        long status = 0L;

        SQLiteDatabase db;
        String where;
        ContentValues values;
        db =  dbHelper.getWritableDatabase();

        values = new ContentValues();
        values.put("setting", casino.baccaratSetting);

        where = "_id = " + casino.casinoSeq;
        status = db.update("casino", values, where, null);
        return status;
    }

    /**
     * Marks one table row as sent by tableSeq so that listPendingTables drops it; returns the rows
     * changed, 0 or 1 because _id is the primary key.
     */
    public long markTableSent(DragonTableRecord record) {
        long status = 0L;

        SQLiteDatabase db;
        String where;
        ContentValues values;
        db =  dbHelper.getWritableDatabase();

        values = new ContentValues();
        values.put("send_result", "Y");

        where = "_id = " + record.tableSeq;
        status = db.update("dragon_tiger_table", values, where, null);
        return status;
    }

    /**
     * Same for a game row keyed by tableGameSeq, which removes it from listPendingGames.
     */
    public long markGameSent(GameRecord record) {
        long status = 0L;

        SQLiteDatabase db;
        String where;
        ContentValues values;
        db =  dbHelper.getWritableDatabase();

        values = new ContentValues();
        values.put("send_result", "Y");

        where = "_id = " + record.tableGameSeq;
        status = db.update("dragon_tiger_table_game", values, where, null);
        return status;
    }


    /**
     * Same for a number row keyed by tableNumberSeq, which removes it from listRecentNumbers;
     * listNumbers still returns it.
     */
    public long markNumberSent(RoundStats record) {
        long status = 0L;

        SQLiteDatabase db;
        String where;
        ContentValues values;
        db =  dbHelper.getWritableDatabase();

        values = new ContentValues();
        values.put("send_result", "Y");

        where = "_id = " + record.tableNumberSeq;
        status = db.update("dragon_tiger_table_number", values, where, null);
        return status;
    }


    /**
     * Inserts a pending game (send_result N) for gameRecord.tableId with only start_time set; the
     * counts and setting stay NULL. Returns the new _id, or -1 when SQLiteDatabase.insert fails.
     */
    public long insertGame(GameRecord gameRecord) {
        SQLiteDatabase db;
        ContentValues values;

        db =  dbHelper.getWritableDatabase();

        values = new ContentValues();
        values.put("start_time", gameRecord.startTime);
        values.put("dragon_tiger_table_id", gameRecord.tableId);
        values.put("send_result", "N");

        return db.insert("dragon_tiger_table_game", null, values);
    }

    /**
     * Range is suppressed because getColumnIndex may return -1 for a missing column; each name
     * read below is one the query selects.
     */
    @SuppressLint("Range")
    public List<GameRecord> listPendingGames() {
        GameRecord record;

        // The comma joins act as inner joins, so a pending game whose table or casino row is
        // missing is left out. The aliases table_name and casino_name keep the two name columns
        // apart from those in a.*.
        Cursor cursor = dbHelper
                .getReadableDatabase()
                .rawQuery( "SELECT a.*, b.name table_name, c.name casino_name, c.location_id "
                + " FROM dragon_tiger_table_game a, dragon_tiger_table b, casino c "
                + " WHERE a.dragon_tiger_table_id = b._id and b.casino_id = c._id and a.send_result = 'N' ", null);

        List<GameRecord> list = new ArrayList<>();
        while(cursor.moveToNext()) {
            // Each row builds a fresh GameRecord to DragonTableRecord to Casino chain. The casino
            // gets only its location and name, not casinoSeq.
            record = new GameRecord();
            DragonTableRecord dragonTableRecord = new DragonTableRecord();
            record.dragonTable = dragonTableRecord;

            Casino casino = new Casino();
            dragonTableRecord.casino = casino;

            record.tableGameSeq = readLong(cursor, "_id");
            record.startTime = cursor.getString(cursor.getColumnIndex("start_time"));
            cursor.getLong(cursor.getColumnIndex("dragon_count"));
            cursor.getLong(cursor.getColumnIndex("tie_count"));
            cursor.getLong(cursor.getColumnIndex("tiger_count"));
            record.tableId = cursor.getLong(cursor.getColumnIndex("dragon_tiger_table_id"));

            dragonTableRecord.name = cursor.getString(cursor.getColumnIndex("table_name"));

            casino.locationSeq = readLong(cursor, "location_id");
            casino.name = cursor.getString(cursor.getColumnIndex("casino_name"));

            list.add(record);
        }
        // Closed here because the cursor never leaves the method.
        cursor.close();

        return list;
    }

    @SuppressLint("Range")
    public List<DragonTableRecord> listPendingTables() {
        DragonTableRecord record;

        // Pending tables joined to their casino, in ascending _id order; a table whose casino row
        // is missing is dropped.
        Cursor cursor = dbHelper
                .getReadableDatabase()
                .rawQuery("SELECT a.*, b.location_id, b.name casino_name " +
                        " FROM dragon_tiger_table a, casino b " +
                        " WHERE a.casino_id = b._id AND a.send_result = 'N' order by _id asc ", null);

        List<DragonTableRecord> list = new ArrayList<>();
        while(cursor.moveToNext()) {
            record = new DragonTableRecord();
            Casino casino = new Casino();

            record.tableSeq = readLong(cursor, "_id");
            // a.* supplies name, so this is the table's name, not the casino's, which comes in as
            // casino_name.
            record.name = cursor.getString(cursor.getColumnIndex("name"));
            cursor.getString(cursor.getColumnIndex("type"));
            cursor.getString(cursor.getColumnIndex("count_zero"));
            record.valueInputDate = cursor.getString(cursor.getColumnIndex("input_date"));
            record.casinoId = readLong(cursor, "casino_id");

            // The casino object carries only location and name; its id stays in record.casinoId.
            casino.locationSeq = readLong(cursor, "location_id");
            casino.name = cursor.getString(cursor.getColumnIndex("casino_name"));

            record.casino = casino;

            list.add(record);
        }
        cursor.close();

        return list;
    }

    @SuppressLint("Range")
    public List<Casino> listPendingCasinos() {
        // Pending casinos sorted by name. location_name is not read here, so these objects leave
        // locationName unset.
        Cursor cursor = dbHelper
                .getReadableDatabase()
                .rawQuery("SELECT * FROM casino a  where a.send_result = 'N' order by name asc ", null);
        Casino casino;

        List<Casino> casinos = new ArrayList<>();
        while(cursor.moveToNext()) {
            casino = new Casino();
            casino.casinoSeq = readLong(cursor, "_id");
            casino.name = cursor.getString(cursor.getColumnIndex("name"));
            casino.valueInputDate = cursor.getString(cursor.getColumnIndex("input_date"));
            casino.locationSeq = readLong(cursor, "location_id");
            casino.baccaratSetting = cursor.getString(cursor.getColumnIndex("setting"));
            casinos.add(casino);
        }
        cursor.close();

        return casinos;
    }

    @SuppressLint("Range")
    public List<Casino> listCasinosByLocation(long locationId) {
        // Every casino in one location, whatever its send_result, sorted by name; unlike
        // listPendingCasinos it also fills locationName.
        Cursor cursor = dbHelper
                .getReadableDatabase()
                .rawQuery("SELECT * FROM casino a WHERE location_id = " + locationId +" order by name asc ", null);
        Casino casino;

        List<Casino> casinos = new ArrayList<>();
        while(cursor.moveToNext()) {
            casino = new Casino();
            casino.casinoSeq = readLong(cursor, "_id");
            casino.name = cursor.getString(cursor.getColumnIndex("name"));
            casino.valueInputDate = cursor.getString(cursor.getColumnIndex("input_date"));
            casino.locationSeq = readLong(cursor, "location_id");
            casino.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
            casino.baccaratSetting = cursor.getString(cursor.getColumnIndex("setting"));
            casinos.add(casino);
        }
        cursor.close();

        return casinos;
    }


    @SuppressLint("Range")
    public Casino getCasino(long casinoId) {
        // _id is the primary key, so at most one row comes back; no row yields null.
        Cursor cursor = dbHelper
                .getReadableDatabase()
                .rawQuery("SELECT * FROM casino a WHERE _id = " + casinoId, null);
        Casino casino = null;

        if(cursor.moveToNext()) {
            casino = new Casino();
            casino.casinoSeq = readLong(cursor, "_id");
            casino.name = cursor.getString(cursor.getColumnIndex("name"));
            casino.valueInputDate = cursor.getString(cursor.getColumnIndex("input_date"));
            casino.locationSeq = readLong(cursor, "location_id");
            casino.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
            casino.baccaratSetting = cursor.getString(cursor.getColumnIndex("setting"));
        }
        cursor.close();

        return casino;
    }

    @SuppressLint("Range")
    public List<RoundStats> listRecentNumbers(int limit) {
        RoundStats record;
        // A four-way join from number to game to table to casino, limited to pending numbers and
        // ordered newest first. "limit 0, n" means offset 0 and at most n rows, and SQLite treats
        // a negative n as no bound. Example: pending ids 1 to 25 with limit 10 give ids 25 down to
        // 16.
        Cursor cursor = dbHelper
                .getReadableDatabase()
                .rawQuery("SELECT a.*, d.start_time, b.name table_name, c.name casino_name, c.location_id location_id " +
                        " FROM dragon_tiger_table_number a, dragon_tiger_table b, casino c, dragon_tiger_table_game d " +
                        " WHERE a.table_game_id = d._id AND b.casino_id = c._id AND a.send_result = 'N' " +
                        " AND d.dragon_tiger_table_id = b._id order by a._id desc limit 0, " + limit, null);

        List<RoundStats> list = new ArrayList<>();
        while(cursor.moveToNext()) {
            record = new RoundStats();
            GameRecord gameRecord = new GameRecord();
            DragonTableRecord tableRecord = new DragonTableRecord();
            Casino casino = new Casino();
            tableRecord.casino = casino;
            gameRecord.dragonTable = tableRecord;
            record.dragonTableGame = gameRecord;

            // start_time, table_name, casino_name and location_id come from the joined tables;
            // everything else comes from a.*.
            gameRecord.startTime = cursor.getString(cursor.getColumnIndex("start_time"));
            tableRecord.name = cursor.getString(cursor.getColumnIndex("table_name"));
            casino.locationSeq = readLong(cursor, "location_id");
            casino.name = cursor.getString(cursor.getColumnIndex("casino_name"));

            // _id and input_date are the number row's own, since no other table's columns of those
            // names are selected.
            record.tableNumberSeq = readLong(cursor, "_id");
            record.valueInputDate = cursor.getString(cursor.getColumnIndex("input_date"));
            record.tableGameId = readLong(cursor, "table_game_id");
            record.value = cursor.getString(cursor.getColumnIndex("value"));
            record.tiger = readLong(cursor, "tiger");
            record.dragon = readLong(cursor, "dragon");
            record.tie = readLong(cursor, "tie");

            list.add(record);
        }
        cursor.close();

        return list;
    }

    @SuppressLint("Range")
    public List<RoundStats> listNumbers(long tableGameId) {
        RoundStats record;
        // Every number of one game, whatever its send_result, oldest first; there is no join, so
        // dragonTableGame stays unset.
        Cursor cursor = dbHelper
                .getReadableDatabase()
                .rawQuery("SELECT * FROM dragon_tiger_table_number WHERE table_game_id = " + tableGameId + " order by _id asc ", null);

        List<RoundStats> list = new ArrayList<>();
        while(cursor.moveToNext()) {
            record = new RoundStats();

            record.tableNumberSeq = readLong(cursor, "_id");
            record.valueInputDate = cursor.getString(cursor.getColumnIndex("input_date"));
            record.tableGameId = readLong(cursor, "table_game_id");
            record.value = cursor.getString(cursor.getColumnIndex("value"));
            record.tiger = readLong(cursor, "tiger");
            record.dragon = readLong(cursor, "dragon");
            record.tie = readLong(cursor, "tie");

            list.add(record);
        }
        cursor.close();

        return list;
    }
	
}
