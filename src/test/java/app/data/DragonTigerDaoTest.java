/*
 * Tests DragonTigerDao against a real SQLite database under Robolectric. It covers casinos listed
 * by location with their JSON setting, the chain of table, game and number with its pending lists
 * and sent marks, and the schema upgrade from version 3. Rows are written straight through
 * dao.dbHelper so each test controls the stored columns, then read back through the DAO's queries.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.javamodeling.android.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.game.GameRecord;
import app.model.Casino;
import app.model.RoundStats;

@RunWith(RobolectricTestRunner.class)
public class DragonTigerDaoTest {

    private DragonTigerDao dao;

    @Before
    public void setUp() {
        // each test has a new application and database
        DragonTigerDao.dao = null;
        dao = DragonTigerDao.getInstance();
    }

    /** Inserts as the add dialogs and TableFragment do: through the helper, sent flag "N". */
    private long insert(String table, Object... pairs) {
        // The pairs alternate column name and value, and String.valueOf stores every value as
        // text, ids included; an odd count of pairs would index past the end.
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        values.put("input_date", "20240501093000");
        values.put("send_result", "N");
        return dao.dbHelper.getWritableDatabase().insert(table, null, values);
    }

    private static List<String> names(List<Casino> casinos) {
        List<String> names = new ArrayList<>();
        for (Casino casino : casinos) {
            names.add(casino.name);
        }
        return names;
    }

    @Test
    public void casinosAreListedByLocationSavedAndDeleted() {
        long bravo = insert("casino", "name", "Bravo", "location_id", 1, "location_name", "Macau");
        // Alpha's setting holds a color and one betting-pattern map. Elsewhere is in location 2,
        // so it must not show up in the location 1 list.
        insert("casino", "name", "Alpha", "location_id", 1, "location_name", "Macau",
                "setting", "{\"color\":2,\"betting_pattern\":[{\"aone\":[\"D\",\"G\"],\"china1\":[\"D\"]}]}");
        insert("casino", "name", "Elsewhere", "location_id", 2);

        List<Casino> casinos = dao.listCasinosByLocation(1);
        // Alpha comes before Bravo although Bravo was inserted first, so the list is ordered by
        // name, not by id.
        assertEquals(Arrays.asList("Alpha", "Bravo"), names(casinos));
        Casino alpha = casinos.get(0);
        assertEquals("Macau", alpha.locationName);
        // The color 2 is read from the setting JSON, and each pattern list keeps its element
        // order.
        assertEquals(2, alpha.getColorScheme());
        Map<String, List<String>> pattern = alpha.getBettingPatterns().get(0);
        assertEquals(Arrays.asList("D", "G"), pattern.get("aone"));
        assertEquals(Arrays.asList("D"), pattern.get("china1"));

        Casino casino = dao.getCasino(bravo);
        // Bravo has no setting, so its color scheme defaults to 1 and its pattern list is empty.
        assertEquals(1, casino.getColorScheme());
        assertEquals(0, casino.getBettingPatterns().size());
        casino.baccaratSetting = "{\"color\":2}";
        // updateCasinoSetting writes baccaratSetting to the setting column and returns 1 for the
        // single row, after which a fresh read sees color 2.
        assertEquals(1, dao.updateCasinoSetting(casino));
        assertEquals(2, dao.getCasino(bravo).getColorScheme());

        // as DeleteCasinoTask deletes
        dao.dbHelper.getWritableDatabase().delete("casino", "_id = " + bravo, null);
        assertEquals(Arrays.asList("Alpha"), names(dao.listCasinosByLocation(1)));
        // getCasino returns null for a deleted id rather than throwing.
        assertNull(dao.getCasino(bravo));
    }

    @Test
    public void tablesGamesAndNumbersAreStoredListedAndMarkedSent() {
        long casino = insert("casino", "name", "Alpha", "location_id", 3);
        long table = insert("dragon_tiger_table", "name", "Table 1", "casino_id", casino);
        // queryTablesByCasino hands back a raw Cursor, which the caller closes.
        Cursor tables = dao.queryTablesByCasino(casino);
        assertEquals(1, tables.getCount());
        tables.close();

        // A GameRecord with only tableId set is enough for insertGame, which returns the new
        // positive row id.
        GameRecord game = new GameRecord();
        game.tableId = table;
        long gameId = dao.insertGame(game);
        assertTrue(gameId > 0);
        insert("dragon_tiger_table_number", "value", "D", "table_game_id", gameId, "member_id", 1);
        insert("dragon_tiger_table_number", "value", "G", "table_game_id", gameId, "member_id", 1);

        List<RoundStats> numbers = dao.listNumbers(gameId);
        // listNumbers returns the numbers of that game in insertion order, D then G.
        assertEquals(Arrays.asList("D", "G"), Arrays.asList(numbers.get(0).value, numbers.get(1).value));

        // what DataUploader sends, newest number first, each joined to its game, table and casino
        List<RoundStats> recent = dao.listRecentNumbers(200);
        assertEquals("G", recent.get(0).value);
        assertEquals("Table 1", recent.get(0).dragonTableGame.dragonTable.name);
        // Each recent number carries its game, that game's table and the table's casino.
        // locationSeq is the casino's location_id, 3 here.
        assertEquals(Long.valueOf(3), recent.get(0).dragonTableGame.dragonTable.casino.locationSeq);
        assertEquals("Alpha", dao.listPendingGames().get(0).dragonTable.casino.name);
        assertEquals("Alpha", dao.listPendingTables().get(0).casino.name);

        // Marking one number sent leaves one in the recent list, so that list holds unsent numbers
        // only.
        assertEquals(1, dao.markNumberSent(recent.get(0)));
        assertEquals(1, dao.listRecentNumbers(200).size());
        // Games, tables and casinos each have their own pending list and mark; after one mark
        // each, all three lists are empty.
        dao.markGameSent(dao.listPendingGames().get(0));
        dao.markTableSent(dao.listPendingTables().get(0));
        dao.markCasinoSent(dao.listPendingCasinos().get(0));
        assertEquals(0, dao.listPendingGames().size() + dao.listPendingTables().size()
                + dao.listPendingCasinos().size());
    }

    @Test
    public void upgradeFromVersion3FillsLocationNames() {
        // The singleton is cleared again, so the next getInstance opens the file written below
        // instead of reusing the open DAO.
        DragonTigerDao.dao = null;
        BaseApplication app = BaseApplication.instance;
        // A version 3 casino table with no location_name column is written directly at the DAO's
        // file name.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                app.getDatabasePath("dragon_tiger_predictor.db"), null);
        old.execSQL("create table casino (_id integer primary key autoincrement, name text null, "
                + "input_date text not null, location_id integer not null, setting text null, "
                + "send_result text null)");
        old.execSQL("insert into casino (name, input_date, location_id) values ('Old', '20200101000000', 2)");
        // Setting version 3 makes the helper run its upgrade path when the DAO next opens the
        // file.
        old.setVersion(3);
        old.close();

        // The upgrade fills location names from location_id: the old row with id 2 reads "Las
        // Vegas".
        assertEquals("Las Vegas", DragonTigerDao.getInstance().listCasinosByLocation(2).get(0).locationName);
    }
}
