/* Stand-in for Play services' AbstractSafeParcelable: a Parcelable without file descriptors. */
package k2;

import android.os.Parcelable;

public abstract class a_2 implements Parcelable {

    @Override
    public final int describeContents() {
        return 0;
    }
}
