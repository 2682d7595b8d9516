package app.service;

import android.os.Parcel;
import android.os.Parcelable;

import g4.t0_2;

import app.service.u_2;

import k2.a_2;

public class ExtendedOptions extends a_2 {
	public final ServiceOptions connectionInfo;
	public final boolean enabled;
	public final boolean restricted;
	public final int[] featureIds;
	public final int level;
	public final int[] extraIds;

	public ExtendedOptions(ServiceOptions connectionInfo, boolean enabled, boolean restricted, int[] featureIds, int level, int[] extraIds) {
		this.connectionInfo = connectionInfo;
		this.enabled = enabled;
		this.restricted = restricted;
		this.featureIds = featureIds;
		this.level = level;
		this.extraIds = extraIds;
	}

	public static final Parcelable.Creator<ExtendedOptions> CREATOR = new u_2();

	@Override
	public final void writeToParcel(Parcel out, int dest) {
		// Opens the object header closed by n(out, header) at the end. Fields are written with ids
		// 1 to 6 in order.
		int header = t0_2.l(out, 20293);
		t0_2.i(out, 1, connectionInfo, dest, false);
		// field header: (size 4 << 16) | field id
		out.writeInt(262146);
		out.writeInt(enabled ? 1 : 0);
		out.writeInt(262147);
		out.writeInt(restricted ? 1 : 0);
		// A null array is left out entirely rather than written empty, so a reader sees no field
		// 4.
		if (featureIds != null) {
			int start = t0_2.l(out, 4);
			out.writeIntArray(featureIds);
			t0_2.n(out, start);
		}
		// 262149 is (4 << 16) | 5, the header for level.
		out.writeInt(262149);
		out.writeInt(level);

		if (extraIds != null) {
			int start = t0_2.l(out, 6);
			out.writeIntArray(extraIds);
			t0_2.n(out, start);
		}
		t0_2.n(out, header);
	}
}
