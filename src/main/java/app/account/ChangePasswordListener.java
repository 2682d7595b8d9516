/*
 * Handles the OK button of the change-password dialog by reading both password fields from the
 * dialog view, checking them, and sending an encrypted change request. Both values must keep at
 * least three characters after trimming and must match after trimming. The request wraps the
 * stored email, the new password and the device's Android ID in an XML element, encrypts it with
 * AesCipher under HtmlCache.secureKey, and posts it with the plain email through the shared
 * PaymentManager. The reply goes to the fragment's changePasswordCallback, and any exception while
 * building or sending shows an unexpected-error message instead.
 */
package app.account;

import android.content.DialogInterface;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.galnerex.dragontiger.predictor.R;

import app.crypto.AesCipher;
import app.crypto.HtmlCache;
import app.member.AppConfig;
import prefs.PrefStore;
import app.payment.PaymentManager;
import app.payment.PaymentManagerProvider;

import java.util.TreeMap;

public class ChangePasswordListener implements DialogInterface.OnClickListener {

	public final SettingsFragment fragment;
	public final View dialogView;

	public ChangePasswordListener(SettingsFragment fragment, View dialogView) {
		this.fragment = fragment;
		this.dialogView = dialogView;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		final EditText editTextPassword = (EditText) dialogView
				.findViewById(R.id.editTextPassword);
		final EditText editTextPassword2 = (EditText) dialogView
				.findViewById(R.id.editTextPassword2);
		final String password = editTextPassword.getText().toString();
		final String password2 = editTextPassword2.getText().toString();

		// Lengths are measured after trimming, so "  ab " leaves 2 characters and is rejected with
		// the wrong-password message.
		if (password == null || password.trim().length() < 3
				|| password2 == null || password2.trim().length() < 3) {
			fragment.showMessage(fragment
					.getString(R.string.message_password_wrong));
			return;
		}

		// Leading and trailing spaces are ignored here, so "abc" and " abc" count as equal.
		if (!password.trim().equals(password2.trim())) {
			fragment.showMessage(fragment
					.getString(R.string.message_password_not_equal));
			return;
		}

		// The untrimmed text of the first field is what gets stored and placed in the XML message.
		fragment.password = password;
		try {
			final String email = PrefStore.getString("email", "");
			final String androidId = Settings.Secure.getString(fragment.getContext()
					.getContentResolver(), Settings.Secure.ANDROID_ID);
			// Each value is escaped before it goes between the tags, so a '<' or '&' in the email
			// or password cannot end an element early.
			final String xmlMessage = AesCipher.encrypt(
					"<com.galnerex.casino.pojo.Member> \n\t<email>" + escapeXml(email)
							+ "</email>\n\t<password>" + escapeXml(fragment.password)
							+ "</password>\n\t\t<androidId>" + escapeXml(androidId)
							+ "</androidId>\n</com.galnerex.casino.pojo.Member>",
					HtmlCache.secureKey);
			// TreeMap keeps the parameters sorted by key, so "email" comes before "xmlMessage".
			final TreeMap params = new TreeMap<>();
			params.put("xmlMessage", xmlMessage);
			params.put("email", email);
			final PaymentManager manager = PaymentManagerProvider.INSTANCE.get();
			// The listener is set before request() so the response reaches the fragment's callback.
			manager.listener = fragment.changePasswordCallback;
			manager.request(AppConfig.baseUrl + "/change/password", params);
		} catch (final Exception e) {
			fragment.showMessage(fragment
					.getString(R.string.message_unexpteced_error));
		}
	}

	// Escapes characters that would otherwise break the XML message
	private static String escapeXml(final String value) {
		// Null is returned as is, and string concatenation then writes the text "null" into the
		// XML.
		if (value == null) {
			return null;
		}
		// '&' must be replaced first, or the entities added by later replacements would be escaped
		// again: "<" would become "&amp;lt;".
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}
}
