/* Stand-in for Play services' internal parcel helpers. */
package com.google.android.gms.common.internal;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelHelpers {

    private ParcelHelpers() {
    }

    /**
     * Reads a value written with a presence flag (0 for null).
     */
    public static <T extends Parcelable> T createParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readTypedObject(creator);
    }

    /**
     * Writes the binder of an interface, or null.
     */
    public static void writeStrongInterface(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
