/*
 * Checks GameRecord's board logic on games built from the result letters D, G and T. It covers the
 * big-road columns, the china roads derived from them, the running counts on rounds, settings read
 * from JSON with defaults, and the data string. One test runs every seven-result game against the
 * rule for the next-result hint, which pins down the china-road definition for all games of that
 * length.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import app.model.RoundStats;

public class GameRecordTest {

    private static GameRecord game(String results) {
        GameRecord game = new GameRecord();
        for (char c : results.toCharArray()) {
            RoundStats round = new RoundStats();
            round.value = String.valueOf(c);
            game.rounds.add(round);
        }
        return game;
    }

    /**
     * Joins one column's values; with withTies false it drops T, so column lengths count D and G
     * results only.
     */
    private static String joined(List<RoundStats> column, boolean withTies) {
        StringBuilder text = new StringBuilder();
        for (RoundStats round : column) {
            if (withTies || !round.value.equals("T")) {
                text.append(round.value);
            }
        }
        return text.toString();
    }

    @Test
    public void bigRoadOpensColumnAtEachChangeAndKeepsTiesWithEntryBefore() {
        List<String> columns = new ArrayList<>();
        for (List<RoundStats> column : game("TDDTGTGD").getRoundColumns()) {
            columns.add(joined(column, true));
        }
        // A leading T joins the first column and later ties stay in the column of the result
        // before them; a new column opens only when D changes to G or back.
        assertEquals(Arrays.asList("TDDT", "GTG", "D"), columns);
        // An empty game still yields one empty column.
        assertEquals(1, game("").getRoundColumns().size());
        assertEquals(0, game("").getRoundColumns().get(0).size());
    }

    @Test
    public void chinaRoadsCompareColumnsOneTwoAndThreeBack() {
        // big road columns DD, G, DDD, G
        GameRecord game = game("DDGDTDDG");
        // Of the seven non-tie results, road 1 records 4, road 2 records 3 and road 3 none, since
        // road n starts at the second entry of column n+1, or else at the first entry of column
        // n+2.
        assertEquals(Arrays.asList(Arrays.asList(false, false), Arrays.asList(true), Arrays.asList(false)),
                game.getChinaRounds(1));
        assertEquals(Arrays.asList(Arrays.asList(true), Arrays.asList(false, false)), game.getChinaRounds(2));
        assertEquals(Arrays.asList(Arrays.asList()), game.getChinaRounds(3));
    }

    /** The red hint of TableFragment.refreshBoard names the result that adds a "same" entry. */
    @Test
    public void chinaRoadsAgreeWithNextResultHints() {
        String[] letters = {"D", "G", "T"};
        // Each code from 0 to 2186 (3^7 - 1) is read as seven base-3 digits, lowest first, which
        // yields every seven-letter game over D, G and T.
        for (int code = 0; code < 2187; code++) {
            StringBuilder results = new StringBuilder();
            for (int i = 0, rest = code; i < 7; i++, rest /= 3) {
                results.append(letters[rest % 3]);
            }
            List<List<RoundStats>> columns = game(results.toString()).getRoundColumns();
            for (int n = 1; n <= 3; n++) {
                // Road n needs at least n+1 columns before the hint can be compared.
                if (columns.size() < n + 1) {
                    continue;
                }
                String last = joined(columns.get(columns.size() - 1), false);
                String prev = joined(columns.get(columns.size() - 1 - n), false);
                boolean currentIsTiger = last.endsWith("G");
                // The red result is G when the current column is tiger and its length differs from
                // the column n back, or is dragon and the lengths match; otherwise it is D. For
                // example, a last column GG against D gives tiger with unequal lengths, so G is
                // red.
                String red = currentIsTiger != (last.length() == prev.length()) ? "G" : "D";
                int before = count(game(results.toString()).getChinaRounds(n));
                for (String next : new String[] {"D", "G"}) {
                    List<List<Boolean>> road = game(results + next).getChinaRounds(n);
                    List<Boolean> column = road.get(road.size() - 1);
                    // Each next D or G adds exactly one road entry, and that entry is true only
                    // for the hinted red result.
                    assertEquals(results + next, before + 1, count(road));
                    assertEquals(results + next, next.equals(red), column.get(column.size() - 1));
                }
            }
        }
    }

    private static int count(List<List<Boolean>> road) {
        int count = 0;
        for (List<Boolean> column : road) {
            count += column.size();
        }
        return count;
    }

    @Test
    public void lastRoundCarriesRunningCounts() {
        GameRecord game = game("DGTD");
        RoundStats last = game.getLastRound();
        // For DGTD the last round holds 2 dragons, 1 tiger and 1 tie, while the first round holds
        // 1 and 0, so each round stores counts up to itself.
        assertEquals(Arrays.asList(2, 1, 1), Arrays.asList(last.dragonCount, last.tigerCount, last.tieCount));
        assertEquals(1, game.rounds.get(0).dragonCount);
        assertEquals(0, game.rounds.get(0).tigerCount);
        // A game with no rounds has a null last round.
        assertNull(game("").getLastRound());
    }

    @Test
    public void sizesAndUnitComeFromSettingWithDefaults() {
        GameRecord game = new GameRecord();
        // With no setting, the defaults are table size 13, step length 9, betting unit 1 and
        // martin index 8.
        assertEquals(Arrays.asList(13, 9, 1, 8),
                Arrays.asList(game.getTableSize(), game.getStepLength(), game.getBettingUnit(), game.getMartinIndex()));
        game.setting = "{\"betting_unit\":\"1000\",\"start_position\":19,\"step_length\":5,\"commission\":\"N\"}";
        // start_position sets the table size, betting_unit is read from a string, and this setting
        // also changes the martin index to 4.
        assertEquals(Arrays.asList(19, 5, 1000, 4),
                Arrays.asList(game.getTableSize(), game.getStepLength(), game.getBettingUnit(), game.getMartinIndex()));
        game.setting = "{\"start_position\":9}";
        game.basePrice = 500;
        // When the setting has no betting_unit, basePrice, here 500, becomes the unit.
        assertEquals(Arrays.asList(9, 500), Arrays.asList(game.getTableSize(), game.getBettingUnit()));
        game.setting = "not json";
        // A setting that does not parse as JSON falls back to the default size 13.
        assertEquals(13, game.getTableSize());
    }

    @Test
    public void dataStringListsResultsInOrder() {
        // Values are joined with commas in round order, and a game with no rounds gives an empty
        // string.
        assertEquals("D,G,T,D", game("DGTD").toDataString());
        assertEquals("", game("").toDataString());
    }
}
