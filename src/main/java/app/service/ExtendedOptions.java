/*
 * Parcelable that pairs a ServiceOptions with two flags, a level and two optional int arrays.
 * writeToParcel emits them as SafeParcel fields, and CREATOR rebuilds them through
 * ExtendedOptionsCreator.
 */
package app.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class ExtendedOptions extends AbstractSafeParcelable {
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

	public static final Parcelable.Creator<ExtendedOptions> CREATOR = new ExtendedOptionsCreator();

	@Override
	public final void writeToParcel(Parcel out, int dest) {
		// Opens the object header closed by finishVariableData(out, header) at the end. Fields are
		// written with ids 1 to 6 in order.
		int header = SafeParcelWriter.beginVariableData(out, 20293);
		// Field 1 is the nested ServiceOptions, written with the same flags. Passing false means a
		// null value is left out rather than written as an empty field.
		SafeParcelWriter.writeParcelable(out, 1, connectionInfo, dest, false);
		// field header: (size 4 << 16) | field id
		out.writeInt(262146);
		out.writeInt(enabled ? 1 : 0);
		// 262147 is (4 << 16) | 3, the four-byte header for field 3.
		out.writeInt(262147);
		out.writeInt(restricted ? 1 : 0);
		// Field 4 has variable length and is left out entirely when featureIds is null, so a
		// reader sees it as absent, not empty; field 6 follows the same rule.
		if (featureIds != null) {
			int start = SafeParcelWriter.beginVariableData(out, 4);
			out.writeIntArray(featureIds);
			SafeParcelWriter.finishVariableData(out, start);
		}
		// 262149 is 262144 + 5, the four-byte header for field 5.
		out.writeInt(262149);
		out.writeInt(level);

		if (extraIds != null) {
			int start = SafeParcelWriter.beginVariableData(out, 6);
			out.writeIntArray(extraIds);
			SafeParcelWriter.finishVariableData(out, start);
		}
		SafeParcelWriter.finishVariableData(out, header);
	}
}
