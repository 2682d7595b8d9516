/*
 * Turns a stored result code and extras into a ConnectionResult for a BaseGmsClient.
 * deliverCallback resets the client's service and state and then passes the result to the
 * subclass's onResult. Code 0 is checked first against isCancelled.
 */
package app.service;

import android.app.PendingIntent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;

/**
 * Reports a ConnectionResult built from the result code and the extras.
 */
public abstract class ConnectionResultCallback extends CallbackProxy {
	
	public final int resultCode;
	public final BaseGmsClient client;
	public final Bundle extras;

	
	public ConnectionResultCallback(BaseGmsClient client, int resultCode, Bundle extras) {
		super(client, Boolean.TRUE);

		this.client = client;
		this.resultCode = resultCode;
		this.extras = extras;
	}

	public abstract void onResult(ConnectionResult connectionResult);

	public abstract boolean isCancelled();
	
	@Override
	public final void deliverCallback(Object result) {
		// With code 0, a cancelled callback stops here without touching the client; otherwise
		// ConnectionResult(8) is reported with no resolution.
		if (resultCode == 0) {
			if (isCancelled()) {
				return;
			}

			client.replaceServiceAndState(1, null);
			onResult(new ConnectionResult(8, null));
			return;
		}
		client.replaceServiceAndState(1, null);

		// Any other code is reported as it is. The "pendingIntent" extra becomes the resolution;
		// null extras or a missing key leave it null.
		PendingIntent resolution = null;
		if (extras != null) {
			resolution = (PendingIntent) extras.getParcelable("pendingIntent");
		}

		onResult(new ConnectionResult(resultCode, resolution));

	}

	@Override
	public final void onDeliverCallbackFailed() {

	}

}
