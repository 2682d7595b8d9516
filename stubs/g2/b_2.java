/* Stand-in for Play services' ConnectionResult: an error code and the intent that may resolve it. */
package g2;

import android.app.PendingIntent;

public final class b_2 {

    private final int errorCode;
    private final PendingIntent resolution;

    public b_2(int errorCode, PendingIntent resolution) {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public PendingIntent getResolution() {
        return resolution;
    }
}
