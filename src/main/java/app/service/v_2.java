package app.service;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import g4.t0_2;

/**
 * Writes a c_2 request in the safe-parcel layout (service id as field 1, calling package as
 * field 2) and reads it back.
 */
public final class v_2 {

    private v_2() {
    }

    public static void a(c_2 request, Parcel out, int flags) {
        int header = t0_2.l(out, 20293);
        out.writeInt(262145);
        out.writeInt(request.serviceId);
        if (request.callingPackage != null) {
            int start = t0_2.l(out, 2);
            out.writeString(request.callingPackage);
            t0_2.n(out, start);
        }
        t0_2.n(out, header);
    }

    public static c_2 b(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        int serviceId = 0;
        String callingPackage = null;
        while (in.dataPosition() < end) {
            int field = in.readInt();
            switch (SafeParcelReader.getFieldId(field)) {
                case 1:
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
        return new c_2(serviceId, callingPackage);
    }
}
