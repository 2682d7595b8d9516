/*
 * Handles the reply to an account-number submission from AccountScreen. It re-enables the submit
 * button, stores the entered number in PrefStore on a positive result code, and passes a message
 * for the outcome to showMessage.
 */
package app.account;

import app.billing.BillingError;

import com.galnerex.dragontiger.predictor.R;
import com.javamodeling.android.BaseApplication;

import app.payment.PaymentManager;
import prefs.PrefStore;

import org.json.JSONObject;

public class AccountNumberCallback implements PaymentManager.PaymentResultListener{
    public final AccountScreen screen;

    public AccountNumberCallback(AccountScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onResponse(JSONObject response) {
        screen.submitButton.setEnabled(true);
        // Starts as null, so a code that is neither -1000 nor positive (for example 0 or -5) sends
        // null to showMessage.
        String message = null;
        try {
            int resultCode = response.getInt("resultCode");
            if (resultCode == -1000) {
                message = response.getString("resultMessage");
            } else if (0 < resultCode) { // success
                // The number is read from the input when the reply arrives, so any edit made while
                // waiting is what gets stored.
                PrefStore.putString("account_no_1xbet", screen.accountNumberInput.getText().toString());
                message = BaseApplication.instance.getString(R.string.message_1xbet_accoutno_success);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when resultCode is missing or not an int, or when resultMessage is missing
            // for code -1000.
            message = BaseApplication.instance.getString(R.string.message_unexpteced_error);
        }
        screen.showMessage(message);
    }

    @Override
    public void onError(BillingError error) {
        // Only the button is restored here; no message is shown.
        screen.submitButton.setEnabled(true);
    }
}
