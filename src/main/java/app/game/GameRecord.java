package app.game;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.model.RoundStats;
import database.DragonTableRecord;

/**
 * A row of dragon_tiger_table_game: one game on a table with its rounds in saving order. It builds
 * the roads the table and analysis screens draw: the big road (getRoundColumns) and the three
 * china roads (getChinaRounds). setting is the game's JSON: "betting_unit", "start_position" (the
 * table size), "step_length" and "commission".
 */
public class GameRecord {
    public Long tableGameSeq;
    /** A new game starts now, in the app's stored form yyyyMMddHHmmss (start_time is not null). */
    public String startTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
    public long tableId;
    public String setting;
    /** Betting unit of a game whose setting has none. */
    public int basePrice = 1;
    public DragonTableRecord dragonTable;
    public List<RoundStats> rounds = new ArrayList<>();

    /**
     * Big road: a new column at each change between D and G; a tie stays in the column of the
     * entry before it (ties before the first D or G open the first column). Fresh lists on each
     * call, so callers may change them. With no round: one empty column.
     */
    public List<List<RoundStats>> getRoundColumns() {
        List<List<RoundStats>> columns = new ArrayList<>();
        List<RoundStats> column = new ArrayList<>();
        columns.add(column);
        String last = null;
        for (RoundStats round : rounds) {
            if (!round.value.equals("T")) {
                if (last != null && !last.equals(round.value)) {
                    column = new ArrayList<>();
                    columns.add(column);
                }
                last = round.value;
            }
            column.add(round);
        }
        return columns;
    }

    /**
     * China road n (1, 2 or 3: big eye boy, small road, cockroach road) over the big road without
     * ties, as columns of Booleans, true for "same" (red), a new column at each change. An entry
     * at row r of column c gives one: for r > 0, same unless column c - n ends just above row r;
     * for r = 0, same when columns c - 1 and c - 1 - n are equally long. Entries whose compared
     * column does not exist give none. With no entry: one empty column.
     */
    public List<List<Boolean>> getChinaRounds(int n) {
        List<Integer> lengths = new ArrayList<>();
        for (List<RoundStats> column : getRoundColumns()) {
            int length = 0;
            for (RoundStats round : column) {
                if (!round.value.equals("T")) {
                    length++;
                }
            }
            if (length > 0) {
                lengths.add(length);
            }
        }

        List<List<Boolean>> road = new ArrayList<>();
        List<Boolean> column = new ArrayList<>();
        road.add(column);
        Boolean last = null;
        for (int c = 0; c < lengths.size(); c++) {
            for (int r = 0; r < lengths.get(c); r++) {
                boolean same;
                if (r > 0 && c >= n) {
                    same = lengths.get(c - n) != r;
                } else if (r == 0 && c >= n + 1) {
                    same = lengths.get(c - 1).intValue() == lengths.get(c - 1 - n).intValue();
                } else {
                    continue;
                }
                if (last != null && last != same) {
                    column = new ArrayList<>();
                    road.add(column);
                }
                column.add(same);
                last = same;
            }
        }
        return road;
    }

    /**
     * The newest round, null when there is none. Every round first gets the game's running counts
     * of dragon, tiger and tie up to and including itself.
     */
    public RoundStats getLastRound() {
        if (rounds == null || rounds.isEmpty()) {
            return null;
        }
        int dragon = 0, tiger = 0, tie = 0;
        for (RoundStats round : rounds) {
            if (round.value.equals("D")) {
                dragon++;
            } else if (round.value.equals("G")) {
                tiger++;
            } else if (round.value.equals("T")) {
                tie++;
            }
            round.dragonCount = dragon;
            round.tigerCount = tiger;
            round.tieCount = tie;
        }
        return rounds.get(rounds.size() - 1);
    }

    /** Table size 9, 13 or 19 ("start_position"); 13 when unset, as the settings dialog falls back. */
    public int getTableSize() {
        return settingInt("start_position", 13);
    }

    /** Martin step length ("step_length"); 9 when unset. */
    public int getStepLength() {
        return settingInt("step_length", 9);
    }

    /** Betting unit ("betting_unit", stored as a string without grouping); basePrice when unset. */
    public int getBettingUnit() {
        return settingInt("betting_unit", basePrice);
    }

    /** The highest Martin step index of this game, the chart's last step: step length - 1. */
    public int getMartinIndex() {
        return getStepLength() - 1;
    }

    /**
     * The results for the parse page, oldest first, joined by commas, e.g. "D,G,T,D". Holds no
     * quote, backslash or line break, so it fits in a single-quoted script string.
     */
    public String toDataString() {
        StringBuilder data = new StringBuilder();
        for (RoundStats round : rounds) {
            if (data.length() > 0) {
                data.append(',');
            }
            data.append(round.value);
        }
        return data.toString();
    }

    private int settingInt(String key, int defaultValue) {
        if (setting == null || setting.trim().length() == 0) {
            return defaultValue;
        }
        try {
            return new JSONObject(setting).getInt(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
