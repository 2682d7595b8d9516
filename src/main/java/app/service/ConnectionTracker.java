package app.service;

import android.content.ServiceConnection;
import android.os.Message;

import app.service.w_2;
import app.service.x_2;

import java.util.concurrent.Executor;

public abstract class ConnectionTracker {

	public static final Object lock = new Object();
	public static com.google.android.gms.common.internal.h_2 connectionManager;

	/**
	 * Removes one connection from the status kept for this config. Throws IllegalStateException if
	 * the config has no status or the connection was never bound.
	 */
	public final void unbindService(String action, String packageName, int flags, ServiceConnection serviceConnection, String clientName, boolean useDynamicLookup) {

		w_2 config = new w_2(action, packageName, flags, useDynamicLookup);

		// Works only when this object is an h_2.
		com.google.android.gms.common.internal.h_2 supervisor = (com.google.android.gms.common.internal.h_2) this;

		synchronized (supervisor.c) {
			x_2 status = supervisor.c.get(config);
			if (status == null) {
				String valueOf = String.valueOf(config.toString());
				throw new IllegalStateException(new StringBuilder(valueOf.length() + 50).append("Nonexistent connection status for service config: ").append(valueOf).toString());
			}

			if (!status.a.containsKey(serviceConnection)) {
				String valueOf2 = String.valueOf(config.toString());
				throw new IllegalStateException(new StringBuilder(valueOf2.length() + 76).append("Trying to unbind a GmsServiceConnection  that was not bound before.  config=").append(valueOf2).toString());
			}

			status.a.remove(serviceConnection);
			// Once the last connection is removed, message 0 for this config is posted after delay
			// g. Nothing is posted while others remain.
			if (status.a.isEmpty()) {
				Message obtainMessage = supervisor.e.obtainMessage(0, config);
				supervisor.e.sendMessageDelayed(obtainMessage, supervisor.g);
			}
		}
	}

	public abstract boolean bindService(w_2 name, ServiceConnection connection, String service, Executor executor);

}
