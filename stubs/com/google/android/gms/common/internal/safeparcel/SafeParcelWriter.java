/*
 * Stand-in for Play services' SafeParcelWriter: each field goes after an int header (size << 16 |
 * id); a size of 0xFFFF means the real size follows in the next int.
 */
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class SafeParcelWriter {

    private SafeParcelWriter() {
    }

    /**
     * Opens a field (or, with id 20293, an object) of a size not yet known; returns where its data
     * starts, to be handed to finishVariableData.
     */
    public static int beginVariableData(Parcel out, int id) {
        out.writeInt(0xFFFF0000 | id);
        out.writeInt(0);
        return out.dataPosition();
    }

    /**
     * Closes what beginVariableData opened by writing its size.
     */
    public static void finishVariableData(Parcel out, int start) {
        int end = out.dataPosition();
        out.setDataPosition(start - 4);
        out.writeInt(end - start);
        out.setDataPosition(end);
    }

    /**
     * Writes a Parcelable as field id; a null one is left out unless writeNull.
     */
    public static void writeParcelable(Parcel out, int id, Parcelable value, int flags, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                out.writeInt(id);
            }
            return;
        }
        int start = beginVariableData(out, id);
        value.writeToParcel(out, flags);
        finishVariableData(out, start);
    }
}
