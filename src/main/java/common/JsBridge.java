package common;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The "Android" object of the parse pages (table and analysis screens). The page's script hands
 * its figures over as one JSON array text; they reach the screen's handler, on its looper, as the
 * String[] of a message.
 */
public class JsBridge {

    public final Context context;
    public final Handler handler;

    public JsBridge(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /** Called by the page, e.g. Android.onResult('["3","12.5","-4","1,2","3,4","5,6","D"]'). */
    @JavascriptInterface
    public void onResult(String values) throws JSONException {
        JSONArray array = new JSONArray(values);
        String[] result = new String[array.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = array.getString(i);
        }
        handler.obtainMessage(0, result).sendToTarget();
    }
}
