/*
 * Runs DataUploader threads against the local member server from MemberServer.start(), after
 * seeding one casino, one table and one game row, all unsent, in the DAO's database. Each test
 * registers the stored email or leaves it unknown, adds numbers, starts an upload, and then counts
 * what is still pending in the four lists the uploader reads. The setup depends on static state:
 * the DAO singleton is reset, AppConfig.baseUrl points at the server and is cleared afterwards,
 * and the member email is kept in PrefStore.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;

import com.javamodeling.android.BaseApplication;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.crypto.AesCipher;
import app.member.AppConfig;
import memberserver.MemberServer;
import prefs.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class DataUploaderTest {

    private DragonTigerDao dao;

    @Before
    public void setUp() throws Exception {
        // Clearing the singleton makes getInstance build a DAO over this test's fresh database.
        DragonTigerDao.dao = null;
        dao = DragonTigerDao.getInstance();
        AppConfig.baseUrl = MemberServer.start();
        // The uploader identifies the member by this stored email, so register() must use the same
        // address for the server to accept the upload.
        PrefStore.putString("email", "m@x.example");
        // The ids returned by insert chain the rows: the table points at the casino and the game
        // at the table.
        long casino = insert("casino", "name", "A&B <1>", "location_id", 2);
        long table = insert("dragon_tiger_table", "name", "T1", "casino_id", casino);
        insert("dragon_tiger_table_game", "start_time", "20240501093000", "dragon_tiger_table_id", table);
    }

    @After
    public void tearDown() {
        AppConfig.baseUrl = "";
    }

    private long insert(String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        // Game rows are inserted without input_date, and every other table gets the fixed
        // timestamp.
        if (!table.endsWith("game")) values.put("input_date", "20240501093000");
        // "N" marks a row as unsent; accepted rows end up as "Y", as the casino query in the first
        // test shows.
        values.put("send_result", "N");
        return dao.dbHelper.getWritableDatabase().insert(table, null, values);
    }

    private void addNumbers(String... values) {
        // Every number is attached to game id 1, which is the game seeded in setUp because it is
        // the first row of a fresh table.
        for (String value : values) insert("dragon_tiger_table_number", "value", value, "table_game_id", 1);
    }

    /**
     * Registers the member the way the app posts: a form body with the key and the AES-encrypted
     * XML, URL-encoded. Reading the response makes sure the request has completed before the test
     * goes on.
     */
    private void register(String email) throws Exception {
        String key = "0123456789abcdef0123456789abcdef";
        String xml = "<m><email>" + email + "</email><password>p</password></m>";
        HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.baseUrl + "/register").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("secureKey=" + key + "&xmlMessage="
                    + URLEncoder.encode(AesCipher.encryptQuietly(xml, key), "UTF-8")).getBytes());
        }
        c.getInputStream().close();
    }

    /** Starts the uploader as the table screen's new start does and waits for it. */
    private void upload() throws Exception {
        DataUploader uploader = new DataUploader();
        uploader.start();
        // join waits up to ten seconds; an uploader that hangs does not fail here, but it leaves
        // rows pending for the assertions to catch.
        uploader.join(10000);
    }

    /**
     * Counts in the order casinos, tables, games, numbers. listRecentNumbers holds only unsent
     * numbers, so "1 1 1 0" means only the numbers list is empty.
     */
    private String pending() {
        return dao.listPendingCasinos().size() + " " + dao.listPendingTables().size() + " "
                + dao.listPendingGames().size() + " " + dao.listRecentNumbers(200).size();
    }

    @Test
    public void acceptedRecordsAreMarkedSentAndRejectedStayPending() throws Exception {
        register("m@x.example");
        addNumbers("D", "X", "T");
        upload();
        // the stand-in rejects the value X, so only that number stays pending
        assertEquals("0 0 0 1", pending());
        assertEquals("X", dao.listRecentNumbers(200).get(0).value);
        // Accepted rows have their send_result changed from N to Y.
        assertEquals("Y", DatabaseUtils.stringForQuery(dao.dbHelper.getReadableDatabase(),
                "SELECT send_result FROM casino", null));
        // A second run still leaves the same single row, so a rejected number is neither marked
        // sent nor removed.
        upload();
        assertEquals("0 0 0 1", pending());
    }

    @Test
    public void withoutPendingNumbersNothingIsPosted() throws Exception {
        register("m@x.example");
        upload();
        // With no numbers to send, the casino, table and game rows stay pending as well, so
        // nothing at all is posted.
        assertEquals("1 1 1 0", pending());
    }

    @Test
    public void nonPositiveReplyMarksNothing() throws Exception {
        // the email is unknown to the server, which answers resultCode 0
        addNumbers("D");
        upload();
        // All four counts stay at one, so a reply whose resultCode is not positive marks no row of
        // any kind.
        assertEquals("1 1 1 1", pending());
    }

    @Test
    public void withoutNetworkNothingIsPosted() throws Exception {
        register("m@x.example");
        addNumbers("D");
        // With no active network, the uploader posts nothing and every seeded row stays pending.
        shadowOf((ConnectivityManager) BaseApplication.instance
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        upload();
        assertEquals("1 1 1 1", pending());
    }
}
