/*
 * Stand-in for androidx.preference.Preference: a keyed row with a title and summary read from the
 * XML attributes (android: namespace), its default value set on attaching to a manager when
 * nothing is stored yet, and a click that goes to the row and then to the tree-click listener.
 */
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Preference {

    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Context mContext;
    private final String mKey;
    private final CharSequence mTitle;
    private final CharSequence mSummary;
    private final Object mDefaultValue;
    private PreferenceManager mPreferenceManager;

    public Preference(Context context, AttributeSet attrs) {
        mContext = context;
        CharSequence key = text(attrs, "key");
        mKey = key == null ? null : key.toString();
        mTitle = text(attrs, "title");
        mSummary = text(attrs, "summary");
        mDefaultValue = attrs.getAttributeValue(ANDROID_NS, "defaultValue") == null ? null : onGetDefaultValue(attrs);
    }

    private CharSequence text(AttributeSet attrs, String name) {
        int resId = attrs.getAttributeResourceValue(ANDROID_NS, name, 0);
        return resId != 0 ? mContext.getText(resId) : attrs.getAttributeValue(ANDROID_NS, name);
    }

    /** The default value given in the XML; subclasses read it in their type. */
    protected Object onGetDefaultValue(AttributeSet attrs) {
        return attrs.getAttributeValue(ANDROID_NS, "defaultValue");
    }

    public Context getContext() {
        return mContext;
    }

    public String getKey() {
        return mKey;
    }

    public PreferenceManager getPreferenceManager() {
        return mPreferenceManager;
    }

    public void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        mPreferenceManager = preferenceManager;
        if (mKey == null || !preferenceManager.getSharedPreferences().contains(mKey)) {
            if (mDefaultValue != null) {
                onSetInitialValue(mDefaultValue);
            }
        } else {
            onSetInitialValue(null);
        }
    }

    public void onDetached() {
    }

    /** Sets the value from storage, or from defaultValue when nothing is stored (then not null). */
    protected void onSetInitialValue(Object defaultValue) {
    }

    protected boolean getPersistedBoolean(boolean defaultReturnValue) {
        if (mKey == null || mPreferenceManager == null) {
            return defaultReturnValue;
        }
        return mPreferenceManager.getSharedPreferences().getBoolean(mKey, defaultReturnValue);
    }

    protected void persistBoolean(boolean value) {
        if (mKey == null || mPreferenceManager == null) {
            return;
        }
        SharedPreferences.Editor editor = mPreferenceManager.getEditor();
        editor.putBoolean(mKey, value);
        if (!mPreferenceManager.mNoCommit) {
            editor.apply();
        }
    }

    /** The row shown in the fragment's list: title, summary, and the widget of the subclass. */
    public View getView(ViewGroup parent) {
        LinearLayout row = new LinearLayout(mContext);
        LinearLayout texts = new LinearLayout(mContext);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(mContext);
        title.setId(android.R.id.title);
        title.setText(mTitle);
        texts.addView(title);
        if (mSummary != null) {
            TextView summary = new TextView(mContext);
            summary.setId(android.R.id.summary);
            summary.setText(mSummary);
            texts.addView(summary);
        }
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        View widget = onCreateWidget(row);
        if (widget != null) {
            row.addView(widget);
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performClick();
            }
        });
        return row;
    }

    protected View onCreateWidget(ViewGroup row) {
        return null;
    }

    protected void onClick() {
    }

    public void performClick() {
        onClick();
        if (mPreferenceManager != null && mPreferenceManager.mOnPreferenceTreeClickListener != null) {
            mPreferenceManager.mOnPreferenceTreeClickListener.onPreferenceTreeClick(this);
        }
    }
}
