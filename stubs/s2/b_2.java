/* Stand-in for Play services' internal parcel helpers. */
package s2;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class b_2 {

    private b_2() {
    }

    /**
     * Reads a value written with a presence flag (0 for null).
     */
    public static <T extends Parcelable> T a(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readTypedObject(creator);
    }

    /**
     * Writes the binder of an interface, or null.
     */
    public static void b(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
