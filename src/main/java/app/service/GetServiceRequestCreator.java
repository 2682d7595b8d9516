/*
 * Serializes a GetServiceRequest into the safe-parcel layout and parses it back. The writer wraps
 * both fields in an object header whose length is filled in at the end. The reader walks the field
 * headers up to that end.
 */
package app.service;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Writes a GetServiceRequest request in the safe-parcel layout (service id as field 1, calling package as
 * field 2) and reads it back.
 */
public final class GetServiceRequestCreator {

    private GetServiceRequestCreator() {
    }

    public static void writeToParcel(GetServiceRequest request, Parcel out, int flags) {
        int header = SafeParcelWriter.beginVariableData(out, 20293);
        out.writeInt(262145);
        out.writeInt(request.serviceId);
        // A null package is left out entirely, and the reader then keeps callingPackage null.
        if (request.callingPackage != null) {
            int start = SafeParcelWriter.beginVariableData(out, 2);
            out.writeString(request.callingPackage);
            SafeParcelWriter.finishVariableData(out, start);
        }
        // Back-fills the object's total size at the header position, which validateObjectHeader
        // reads to find the end.
        SafeParcelWriter.finishVariableData(out, header);
    }

    public static GetServiceRequest createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        int serviceId = 0;
        String callingPackage = null;
        while (in.dataPosition() < end) {
            int field = in.readInt();
            switch (SafeParcelReader.getFieldId(field)) {
                case 1:
                    // If field 1 is absent, serviceId stays 0.
                    serviceId = SafeParcelReader.readInt(in, field);
                    break;
                case 2:
                    callingPackage = SafeParcelReader.createString(in, field);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, field);
            }
        }
        SafeParcelReader.ensureAtEnd(in, end);
        return new GetServiceRequest(serviceId, callingPackage);
    }
}
