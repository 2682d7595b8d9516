package app.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A row of the casino table. BetSettingsFragment also keeps the locations of the location spinner
 * in this class (key in casinoSeq, name in name). baccaratSetting is the casino's setting JSON:
 * "color" (scheme 1 or 2), "tie_rate" (11 or 8) and "betting_pattern", an array of patterns, each
 * an object of "D"/"G"/"T" arrays under the keys "aone", "china1", "china2" and "china3".
 */
public class Casino {
    public Long casinoSeq;
    public String name;
    public String valueInputDate;
    public Long locationSeq;
    public String locationName;
    public String baccaratSetting;

    /**
     * The "color" key of the setting. A missing key or an unreadable setting gives scheme 1, the
     * plain icons.
     */
    public int getColorScheme() {
        try {
            return new JSONObject(baccaratSetting).getInt("color");
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * The "betting_pattern" array, each pattern a map from section key to its entries, keys in
     * sorted order. Never null: without patterns, or with an unreadable setting, the list is empty.
     * The list is a fresh copy that callers may change.
     */
    public List<Map<String, List<String>>> getBettingPatterns() {
        List<Map<String, List<String>>> patterns = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(baccaratSetting).getJSONArray("betting_pattern");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Map<String, List<String>> pattern = new TreeMap<>();
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    JSONArray entries = object.getJSONArray(key);
                    List<String> values = new ArrayList<>();
                    for (int j = 0; j < entries.length(); j++) {
                        values.add(entries.getString(j));
                    }
                    pattern.put(key, values);
                }
                patterns.add(pattern);
            }
        } catch (Exception e) {
            // no setting, no "betting_pattern" key or a malformed one: the patterns read so far
        }
        return patterns;
    }
}
