/*
 * Receiving side for certificate data. Code 1 is answered with the certificate binder and code 2
 * with the version, each preceded by the no-exception marker that CertDataProxy reads first.
 */
package app.service;

import android.os.Parcel;

import com.google.android.gms.common.CertData;
import com.google.android.gms.common.internal.BinderStub;
import com.google.android.gms.common.internal.ParcelHelpers;
import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class CertDataStub extends BinderStub implements CertDataInterface {
	public CertDataStub() {
		super("com.google.android.gms.common.internal.ICertData");
	}

	public static final int DEFAULT_CERT_TYPE = 0;

	@Override
	public final boolean dispatchTransaction(int what, Parcel in, Parcel out, int flags) {
		// Both cases cast this to CertData, so a subclass that is not a CertData throws
		// ClassCastException; unknown codes return false.
		switch (what) {
			case 1:
				IObjectWrapper certificate = ((CertData) this).getCertificate();
				out.writeNoException();
				ParcelHelpers.writeStrongInterface(out, certificate);
				break;
			case 2:
				int version = ((CertData) this).version;
				out.writeNoException();
				out.writeInt(version);
				break;
			default:
				return false;
		}

		return true;
	}
}
