/*
 * Handles the OK button of the reset-password dialog. It reads the address typed into the dialog's
 * view and shows a toast if the address is blank or fails DateUtil.isEmail. Otherwise it stores
 * the address in the fragment's resetEmail and asks the server's /key endpoint for a key. The
 * fragment's resetKeyCallback reads resetEmail back, so the field has to be set before the request
 * goes out.
 */
package app.account;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galnerex.dragontiger.predictor.R;

import java.util.TreeMap;

import app.member.AppConfig;
import app.payment.PaymentManager;
import app.payment.PaymentManagerProvider;
import util.DateUtil;

public class EmailDialogListener implements DialogInterface.OnClickListener {

    public final LoginFragment fragment;
    public final View view;

    public void onClick(DialogInterface dialog, int which) {

        // The view is the dialog_add layout that the fragment inflated for the dialog, and this id
        // is the input field inside it.
        String email = ((EditText) view.findViewById(R.id.editTextCasinoName)).getText().toString();

        if (email == null || email.trim().length() == 0 || !DateUtil.isEmail(email)) {
            Toast.makeText(fragment.getContext(), R.string.message_email_wrong, Toast.LENGTH_SHORT).show();
            return;
        }

        fragment.resetEmail = email;

        TreeMap<String, Object> params = new TreeMap<>();
        params.put("email", email);

        PaymentManager paymentManager = PaymentManagerProvider.INSTANCE.get();
        // The shared manager's listener is pointed at the fragment's callback just before the
        // request, so the key response reaches resetKeyCallback.
        paymentManager.listener = fragment.resetKeyCallback;
        paymentManager.request(AppConfig.baseUrl + "/key", params);
    }

    public EmailDialogListener(LoginFragment fragment, View view) {
        super();
        this.fragment = fragment;
        this.view = view;
    }
}
