/* Stand-in for androidx.activity.ComponentActivity: an Activity with a back-press dispatcher. */
package androidx.activity;

import android.app.Activity;

/**
 * Unlike androidx, there is no lifecycle or ViewModel support here.
 */
public class ComponentActivity extends Activity {

    private final OnBackPressedDispatcher dispatcher =
            new OnBackPressedDispatcher(ComponentActivity.super::onBackPressed);

    public OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return dispatcher;
    }

    @Override
    public void onBackPressed() {
        dispatcher.onBackPressed();
    }
}
