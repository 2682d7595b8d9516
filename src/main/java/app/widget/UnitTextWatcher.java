package app.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;

/**
 * Groups the digits of a betting unit by thousands while it is typed: "1000000" shows as
 * "1,000,000", with the cursor kept at the end.
 */
public class UnitTextWatcher implements TextWatcher {

    public final EditText editText;

    public UnitTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String digits = s.toString().replaceAll("[^0-9]", "");
        String grouped = digits.length() == 0 ? "" : new DecimalFormat("#,###").format(Long.parseLong(digits));
        if (!grouped.equals(s.toString())) {
            editText.removeTextChangedListener(this);
            editText.setText(grouped);
            editText.setSelection(grouped.length());
            editText.addTextChangedListener(this);
        }
    }
}
