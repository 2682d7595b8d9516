/*
 * Stand-in for androidx.preference.SwitchPreferenceCompat: an on/off preference kept as a boolean
 * under its key; a click on its row flips it and stores it at once.
 */
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

public class SwitchPreferenceCompat extends Preference {

    private boolean mChecked;
    private Switch mSwitch;

    public SwitchPreferenceCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Object onGetDefaultValue(AttributeSet attrs) {
        return attrs.getAttributeBooleanValue(ANDROID_NS, "defaultValue", false);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        setChecked(getPersistedBoolean(defaultValue == null ? false : (Boolean) defaultValue));
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        // Stores even an unchanged value, which the library skips.
        persistBoolean(checked);
        if (mSwitch != null) {
            mSwitch.setChecked(checked);
        }
    }

    @Override
    protected View onCreateWidget(ViewGroup row) {
        mSwitch = new Switch(getContext());
        mSwitch.setId(android.R.id.checkbox);
        mSwitch.setChecked(mChecked);
        mSwitch.setClickable(false);
        mSwitch.setFocusable(false);
        return mSwitch;
    }

    @Override
    protected void onClick() {
        // Flips with no change listener to refuse the new value, as the library allows.
        setChecked(!mChecked);
    }
}
