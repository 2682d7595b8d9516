/*
 * Deletes the long-pressed betting pattern and saves the patterns that remain. run removes the
 * entry at the holder's selectedPosition from the adapter's shared list. It then writes the
 * remaining maps as a JSON array of objects, each key mapping to an array of strings, under
 * betting_pattern in the casino's baccaratSetting string. Finally it saves the casino through
 * DragonTigerDao and tells the adapter's observers that the data changed. selectedPosition must
 * have been set by the long-click handler before run is called.
 */
package betting.pattern;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.DragonTigerDao;
import app.model.Casino;

public class SavePatternTask implements Runnable {
    public final BettingPatternAdapter.PatternViewHolder holder;

    public SavePatternTask(BettingPatternAdapter.PatternViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Removal comes first so the JSON written below no longer holds the deleted pattern.
        this.holder.adapter.patterns.remove(this.holder.selectedPosition);
        BettingPatternAdapter adapter = this.holder.adapter;
        Casino game = adapter.game;
        List<Map<String, List<String>>> patterns = adapter.patterns;
        String setting = game.baccaratSetting;
        try {
            // With no existing setting, a fresh object holding only betting_pattern is built. For
            // example, one pattern {aone:[G,D]} gives {"betting_pattern":[{"aone":["G","D"]}]}. If
            // no patterns are left, setting keeps its null or blank value.
            if (setting == null || setting.trim().length() == 0) {
                if (patterns != null && patterns.size() > 0) {
                    JSONArray jsonPatterns = new JSONArray();

                    for (Map<String, List<String>> pattern : patterns) {
                        JSONObject patternObj = new JSONObject();
                        for (String key : pattern.keySet()) {
                            List<String> values = pattern.get(key);
                            JSONArray jsonArr = new JSONArray();
                            for (String value : values) {
                                jsonArr.put(value);
                            }
                            patternObj.put(key, jsonArr);
                        }
                        jsonPatterns.put(patternObj);
                    }

                    JSONObject settingObj = new JSONObject();
                    settingObj.put("betting_pattern", jsonPatterns);
                    setting = settingObj.toString();
                }
            } else {
                // The existing setting is parsed so its other keys survive, and only
                // betting_pattern is replaced.
                JSONObject settingObj = new JSONObject(game.baccaratSetting);
                if (patterns != null && patterns.size() > 0) {

                    JSONArray jsonPatterns = new JSONArray();

                    for (Map<String, List<String>> pattern : patterns) {
                        JSONObject patternObj = new JSONObject();
                        for (String key : pattern.keySet()) {
                            List<String> values = pattern.get(key);
                            JSONArray jsonArr = new JSONArray();
                            for (String value : values) {
                                jsonArr.put(value);
                            }
                            patternObj.put(key, jsonArr);
                        }
                        jsonPatterns.put(patternObj);
                    }

                    settingObj.put("betting_pattern", jsonPatterns);
                } else {
                    // org.json removes a key when it is put with null, so an emptied list drops
                    // betting_pattern from the setting.
                    settingObj.put("betting_pattern", null);
                }
                setting = settingObj.toString();
            }
            game.baccaratSetting = setting;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DragonTigerDao.getInstance().updateCasinoSetting(this.holder.adapter.game);
        // This has the same effect as notifyDataSetChanged: every row is rebound from the
        // shortened list.
        this.holder.adapter.mObservable.notifyChanged();
    }
}
