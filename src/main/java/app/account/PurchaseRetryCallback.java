/*
 * Handles the reply to a purchase retry with the same result-code mapping as
 * PurchaseResultCallback. Code -100 and positive codes get their strings, code 0 returns silently,
 * and parse failures produce a toast plus a screen message.
 */
package app.account;

import android.widget.Toast;

import app.billing.BillingError;

import com.galnerex.dragontiger.predictor.R;
import com.javamodeling.android.BaseApplication;

import app.payment.PaymentManager;

import org.json.JSONObject;

public class PurchaseRetryCallback implements PaymentManager.PaymentResultListener{
    public final AccountScreen screen;

    public PurchaseRetryCallback(AccountScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Starts empty, so an unmatched code such as -3 shows an empty message.
        String message = "";

        try {
            int resultCode = response.getInt("resultCode");

            if (resultCode == -100) {
                message = BaseApplication.instance.getString(R.string.billing_fake_message);
            } else if (0 < resultCode) { // success
                message = BaseApplication.instance.getString(R.string.billing_purchase_success);

            } else if (resultCode == 0) {
                // Returning here skips showMessage entirely.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();

            message = BaseApplication.instance.getString(R.string.message_unexpteced_error);

            // This toast repeats the message that showMessage also receives below.
            Toast.makeText(BaseApplication.instance, message,Toast.LENGTH_SHORT).show();
        }
        screen.showMessage(message);
    }

    @Override
    public void onError(BillingError error) {

    }
}
