package util;

import android.content.pm.PackageManager;
import android.util.Patterns;

import com.javamodeling.android.BaseApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date strings as the app stores and sends them (yyyyMMddHHmmss), and the e-mail check.
 */
public class DateUtil {

    public static final String STORED_FORMAT = "yyyyMMddHHmmss";

    /** Millis of a date string in the pattern, or 0 when it does not parse. */
    public static long parseMillis(String value, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(value).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static String formatMillis(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /** Now, as stored. */
    public static String currentDateTime() {
        return formatMillis(System.currentTimeMillis(), STORED_FORMAT);
    }

    /** Now, as stored. */
    public static String nowString() {
        return currentDateTime();
    }

    /** A stored date string shown in the pattern. */
    public static String formatTime(String storedDate, String pattern) {
        return formatMillis(parseMillis(storedDate, STORED_FORMAT), pattern);
    }

    /** When the app was last installed or updated, as stored. */
    public static String getUpdateDate() {
        try {
            return formatMillis(BaseApplication.instance.getPackageManager()
                    .getPackageInfo(BaseApplication.instance.getPackageName(), 0).lastUpdateTime, STORED_FORMAT);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
