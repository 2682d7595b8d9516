/*
 * Lets the member submit an account number and buy the subscription, and reports both to the
 * member server. The account number goes out with the stored email. Each purchase the store
 * reports, and each one it still holds when the screen starts, goes out with its product id and
 * token. All posts share the process-wide PaymentManager, so each call sets that manager's
 * listener right before its request.
 */
package app.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.galnerex.dragontiger.predictor.R;

import java.util.List;
import java.util.TreeMap;

import app.member.AppConfig;
import app.payment.PaymentManager;
import app.payment.PaymentManagerProvider;
import prefs.PrefStore;

/**
 * Billing screen. The member's 1xbet account number is posted to /account/number and answered
 * through AccountNumberCallback, the submit button staying disabled until the answer. Subscribe
 * opens the store's purchase flow; each purchase it makes is posted to /purchase and answered
 * through PurchaseResultCallback, and the purchases the store still holds are posted again when
 * the screen starts, answered through PurchaseRetryCallback. The toolbar shows the screen's title
 * in place of its spinners.
 */
public class AccountScreen extends BetSettingsFragment implements PurchasesUpdatedListener {

    /**
     * Product id passed to the store's purchase flow when the Subscribe button is tapped.
     */
    public static final String PRODUCT_ID = "dragon_tiger_monthly";

    public EditText accountNumberInput;
    public Button submitButton;
    public BillingClient billingClient;

    public AccountScreen() {
        super(R.layout.fragment_billing);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate with this screen as the purchase listener, so it exists before
        // onStart queries held purchases and before Subscribe can be tapped.
        billingClient = new BillingClient(requireContext(), this);
        bindViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        accountNumberInput = view.findViewById(R.id.editTextAccountNo);
        // Prefilled from the stored preference, or left empty when nothing has been saved.
        accountNumberInput.setText(PrefStore.getString("account_no_1xbet", ""));
        submitButton = view.findViewById(R.id.buttonSubmitAccountNo);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAccountNumber();
            }
        });
        view.findViewById(R.id.buttonSubscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The results of the flow arrive in onPurchasesUpdated, not here.
                billingClient.launchBillingFlow(requireActivity(), PRODUCT_ID);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        titleView.setText(R.string.menu_billing);
        titleView.setVisibility(View.VISIBLE);
        locationSpinner.setVisibility(View.GONE);
        tableSpinner.setVisibility(View.GONE);
        startTimeSpinner.setVisibility(View.GONE);
        // Runs on every start, so a held purchase is posted again each time the screen becomes
        // visible, and each post gets its own retry callback.
        for (Purchase purchase : billingClient.queryPurchases()) {
            sendPurchase(purchase, new PurchaseRetryCallback(this));
        }
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Any response other than OK, or a null list, posts nothing.
        if (responseCode != BillingClient.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            sendPurchase(purchase, new PurchaseResultCallback(this));
        }
    }

    public void submitAccountNumber() {
        // Disabled before the request so that a second tap cannot post the number twice while the
        // first post is pending.
        submitButton.setEnabled(false);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("email", PrefStore.getString("email", ""));
        params.put("accountNo", accountNumberInput.getText().toString());
        PaymentManager manager = PaymentManagerProvider.INSTANCE.get();
        // Must be set before request(), which captures the current listener. Set afterwards, this
        // answer would go to whichever listener was set before.
        manager.listener = new AccountNumberCallback(this);
        manager.request(AppConfig.baseUrl + "/account/number", params);
    }

    public void sendPurchase(Purchase purchase, PaymentManager.PaymentResultListener callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("email", PrefStore.getString("email", ""));
        params.put("productId", purchase.getSku());
        params.put("purchaseToken", purchase.getPurchaseToken());
        PaymentManager manager = PaymentManagerProvider.INSTANCE.get();
        // Same order as in submitAccountNumber. When onStart posts several purchases in a row,
        // each request has already captured its own callback before the next one replaces the
        // listener.
        manager.listener = callback;
        manager.request(AppConfig.baseUrl + "/purchase", params);
    }
}
