package format;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.javamodeling.android.BaseApplication;

import app.member.AppConfig;
import prefs.PrefStore;
import util.DateUtil;

/**
 * Shows stored dates to the user, asks for confirmation, tells whether a member is stored and
 * whether records may be uploaded now.
 */
public class DateFormatter {

    /** A stored yyyyMMddHHmmss date as yyyy-MM-dd HH:mm:ss; anything else is shown as it is. */
    public static String format(String storedDate) {
        if (DateUtil.parseMillis(storedDate, DateUtil.STORED_FORMAT) == 0) {
            return storedDate;
        }
        return DateUtil.formatTime(storedDate, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Whether the paid time still runs: now on the server's clock (this device's time plus
     * AppConfig.lastUpdate, the server's lead) is not past the subscription's valid date
     * (AppConfig.memberType) or the in-app purchase's (AppConfig.minVersion), both yyyyMMddHHmmss
     * as the pushes send them. A missing or unreadable date counts as expired.
     */
    public static boolean isWithinLimit() {
        long now = System.currentTimeMillis() + AppConfig.lastUpdate;
        return now <= DateUtil.parseMillis(AppConfig.memberType, DateUtil.STORED_FORMAT)
                || now <= DateUtil.parseMillis(AppConfig.minVersion, DateUtil.STORED_FORMAT);
    }

    /** Asks the message; OK runs yes, Cancel runs no (either may be null). */
    public static void confirm(String message, final Runnable yes, final Runnable no, Context context) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (yes != null) {
                            yes.run();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (no != null) {
                            no.run();
                        }
                    }
                })
                .create()
                .show();
    }

    /** Whether a member's e-mail is stored. */
    public static boolean isRegistered() {
        String email = PrefStore.getString("email", null);
        return email != null && email.trim().length() > 0;
    }

    /** Whether an upload may run now: the device has a connected network. */
    public static boolean isUploadAllowed() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.instance
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
