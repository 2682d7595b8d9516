/*
 * Stand-in for androidx.activity.OnBackPressedDispatcher: hands a back press to the newest enabled
 * callback whose owner (a fragment) is started, else to the fallback.
 */
package androidx.activity;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class OnBackPressedDispatcher {

    private final List<Object[]> callbacks = new ArrayList<>();
    private final Runnable fallback;

    public OnBackPressedDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    public void addCallback(Fragment owner, OnBackPressedCallback callback) {
        callbacks.add(new Object[]{owner, callback});
    }

    public void onBackPressed() {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            Fragment owner = (Fragment) callbacks.get(i)[0];
            OnBackPressedCallback callback = (OnBackPressedCallback) callbacks.get(i)[1];
            if (callback.isEnabled() && (owner == null || owner.isStarted())) {
                callback.handleOnBackPressed();
                return;
            }
        }
        fallback.run();
    }
}
