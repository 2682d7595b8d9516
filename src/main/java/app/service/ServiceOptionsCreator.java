/*
 * Rebuilds a ServiceOptions from a safe parcel, reading each field header up to the end position
 * given by the object header and keeping each value by its field id. A field absent from the
 * parcel keeps its default, 0 or false. Unknown field ids are skipped, so added fields do not
 * break reading.
 */
package app.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * CREATOR of ServiceOptions: reads fields 1 to 5 as ServiceOptions.writeToParcel writes them.
 */
public final class ServiceOptionsCreator implements Parcelable.Creator<ServiceOptions> {

    @Override
    public ServiceOptions createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        int version = 0;
        boolean enabled = false;
        boolean restricted = false;
        int level = 0;
        int priority = 0;
        // dataPosition advances with each read, so the loop stops once the last field has been
        // consumed.
        while (in.dataPosition() < end) {
            int field = in.readInt();
            switch (SafeParcelReader.getFieldId(field)) {
                case 1:
                    version = SafeParcelReader.readInt(in, field);
                    break;
                case 2:
                    enabled = SafeParcelReader.readBoolean(in, field);
                    break;
                case 3:
                    restricted = SafeParcelReader.readBoolean(in, field);
                    break;
                case 4:
                    level = SafeParcelReader.readInt(in, field);
                    break;
                case 5:
                    priority = SafeParcelReader.readInt(in, field);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, field);
            }
        }
        // Fails if reading ended anywhere other than the header's end position.
        SafeParcelReader.ensureAtEnd(in, end);
        return new ServiceOptions(version, enabled, restricted, level, priority);
    }

    @Override
    public ServiceOptions[] newArray(int size) {
        return new ServiceOptions[size];
    }
}
