package app.service;

import android.app.PendingIntent;
import android.os.Bundle;

import app.service.q_2;

/**
 * Reports a ConnectionResult built from the result code and the extras.
 */
public abstract class ConnectionResultCallback extends q_2 {
	
	public final int resultCode;
	public final com.google.android.gms.common.internal.a_2 client;
	public final Bundle extras;

	
	public ConnectionResultCallback(com.google.android.gms.common.internal.a_2 client, int resultCode, Bundle extras) {
		super(client, Boolean.TRUE);

		this.client = client;
		this.resultCode = resultCode;
		this.extras = extras;
	}

	public abstract void onResult(g2.b_2 connectionResult);

	public abstract boolean isCancelled();
	
	@Override
	public final void a(Object result) {
		// Result code 0 reports a fixed code 8 with no resolution, and reports nothing when
		// cancelled.
		if (resultCode == 0) {
			if (isCancelled()) {
				return;
			}

			client.i(1, null);
			onResult(new g2.b_2(8, null));
			return;
		}
		// Any other code is reported as it is, with the "pendingIntent" extra as resolution when
		// extras exist.
		client.i(1, null);

		PendingIntent resolution = null;
		if (extras != null) {
			resolution = (PendingIntent) extras.getParcelable("pendingIntent");
		}

		onResult(new g2.b_2(resultCode, resolution));

	}

	@Override
	public final void b() {

	}

}
