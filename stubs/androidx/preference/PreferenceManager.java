/*
 * Stand-in for androidx.preference.PreferenceManager: the shared preferences a preference tree
 * persists to (the app's default ones), the editor held while inflation defers its writes, the
 * screen shown, and the click and dialog listeners of the fragment showing it.
 */
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {

    public interface OnPreferenceTreeClickListener {
        boolean onPreferenceTreeClick(Preference preference);
    }

    public interface OnDisplayPreferenceDialogListener {
        void onDisplayPreferenceDialog(Preference preference);
    }

    public final Context mContext;
    /** While set, writes go to the one held {@link #mEditor} and are applied by whoever set it. */
    public boolean mNoCommit;
    public SharedPreferences.Editor mEditor;
    public PreferenceScreen mPreferenceScreen;
    public OnPreferenceTreeClickListener mOnPreferenceTreeClickListener;
    public OnDisplayPreferenceDialogListener mOnDisplayPreferenceDialogListener;

    public PreferenceManager(Context context) {
        mContext = context;
    }

    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public SharedPreferences getSharedPreferences() {
        return getDefaultSharedPreferences(mContext);
    }

    SharedPreferences.Editor getEditor() {
        if (!mNoCommit) {
            return getSharedPreferences().edit();
        }
        if (mEditor == null) {
            mEditor = getSharedPreferences().edit();
        }
        return mEditor;
    }
}
