/*
 * Parcelable holder for five int or boolean options, written as fixed four-byte SafeParcel fields
 * 1 to 5 inside one object header. CREATOR reads them back through ServiceOptionsCreator, and
 * ExtendedOptions embeds this class as its field 1.
 */
package app.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class ServiceOptions extends AbstractSafeParcelable {
	public final int version;
	public final boolean enabled;
	public final boolean restricted;
	public final int level;
	public final int priority;

	public ServiceOptions(int version, boolean enabled, boolean restricted, int level, int priority) {
		this.version = version;
		this.enabled = enabled;
		this.restricted = restricted;
		this.level = level;
		this.priority = priority;
	}

	public static final Parcelable.Creator<ServiceOptions> CREATOR = new ServiceOptionsCreator();

	@Override
	public final void writeToParcel(Parcel out, int dest){
		// l marks where the header was written; finishVariableData must get it after the last
		// field to close the object.
		int l = SafeParcelWriter.beginVariableData(out, 20293);
		// field header: (size 4 << 16) | field id
		out.writeInt(262145);
		out.writeInt(version);
		out.writeInt(262146);
		out.writeInt(enabled ? 1 : 0);
		out.writeInt(262147);
		out.writeInt(restricted ? 1 : 0);
		// Each header adds the field id to 4 << 16 = 262144, so ids 1 to 5 give 262145 to 262149;
		// the booleans above are written as 1 or 0.
		out.writeInt(262148);
		out.writeInt(level);
		out.writeInt(262149);
		out.writeInt(priority);
		SafeParcelWriter.finishVariableData(out, l);
	}
}
