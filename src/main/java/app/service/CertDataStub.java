package app.service;

import android.os.Parcel;

import s2.a_2;

public abstract class CertDataStub extends a_2 implements CertDataInterface {
	public CertDataStub() {
		super("com.google.android.gms.common.internal.ICertData");
	}

	public static final int DEFAULT_CERT_TYPE = 0;

	@Override
	public final boolean R(int what, Parcel in, Parcel out, int flags) {
		switch (what) {
			case 1:
				o2.a_2 certificate = ((g2.n_2) this).getCertificate();
				out.writeNoException();
				s2.b_2.b(out, certificate);
				break;
			case 2:
				int version = ((g2.n_2) this).b;
				out.writeNoException();
				out.writeInt(version);
				break;
			default:
				return false;
		}

		return true;
	}
}
