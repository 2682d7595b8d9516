/*
 * Rebuilds an ExtendedOptions from a safe parcel by reading field headers up to the object's end
 * position. Each known field is stored by its id and unknown ones are skipped, so a writer that
 * adds fields stays readable. Fields absent from the parcel keep their defaults: null for arrays
 * and the nested options, false, and 0.
 */
package app.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * CREATOR of ExtendedOptions: reads fields 1 to 6 as ExtendedOptions.writeToParcel writes them;
 * an array left out stays null.
 */
public final class ExtendedOptionsCreator implements Parcelable.Creator<ExtendedOptions> {

    @Override
    public ExtendedOptions createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        ServiceOptions connectionInfo = null;
        boolean enabled = false;
        boolean restricted = false;
        int[] featureIds = null;
        int level = 0;
        int[] extraIds = null;
        while (in.dataPosition() < end) {
            int field = in.readInt();
            switch (SafeParcelReader.getFieldId(field)) {
                case 1:
                    connectionInfo = SafeParcelReader.createParcelable(in, field, ServiceOptions.CREATOR);
                    break;
                case 2:
                    enabled = SafeParcelReader.readBoolean(in, field);
                    break;
                case 3:
                    restricted = SafeParcelReader.readBoolean(in, field);
                    break;
                case 4:
                    featureIds = SafeParcelReader.createIntArray(in, field);
                    break;
                case 5:
                    level = SafeParcelReader.readInt(in, field);
                    break;
                case 6:
                    extraIds = SafeParcelReader.createIntArray(in, field);
                    break;
                default:
                    // Skips the unknown field by its encoded size instead of failing.
                    SafeParcelReader.skipUnknownField(in, field);
            }
        }
        // Checks that reading stopped exactly at the end the header gave. A field running past
        // that end gets the parcel rejected.
        SafeParcelReader.ensureAtEnd(in, end);
        return new ExtendedOptions(connectionInfo, enabled, restricted, featureIds, level, extraIds);
    }

    @Override
    public ExtendedOptions[] newArray(int size) {
        return new ExtendedOptions[size];
    }
}
