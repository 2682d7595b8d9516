/*
 * Keeps service bindings per ConnectionStatusConfig. unbindService removes one ServiceConnection
 * and, once none are left, schedules handler message 0 after unbindDelayMillis. It works only on a
 * GmsClientSupervisorImpl, whose map, handler and delay it uses; subclasses supply bindService.
 */
package app.service;

import android.content.ServiceConnection;
import android.os.Message;

import com.google.android.gms.common.internal.GmsClientSupervisorImpl;


import java.util.concurrent.Executor;

public abstract class ConnectionTracker {

	public static final Object lock = new Object();
	public static GmsClientSupervisorImpl connectionManager;

	public final void unbindService(String action, String packageName, int flags, ServiceConnection serviceConnection, String clientName, boolean useDynamicLookup) {

		// This config is the lookup key, so these four values must match those used at bind time;
		// clientName plays no part in it.
		ConnectionStatusConfig config = new ConnectionStatusConfig(action, packageName, flags, useDynamicLookup);

		// Works only when this object is a GmsClientSupervisorImpl.
		GmsClientSupervisorImpl supervisor = (GmsClientSupervisorImpl) this;

		// All reads and removals in the status map happen under the connectionStatus lock.
		synchronized (supervisor.connectionStatus) {
			ConnectionStatus status = supervisor.connectionStatus.get(config);
			if (status == null) {
				String valueOf = String.valueOf(config.toString());
				// The capacity of 50 is the exact length of the fixed text, so the builder needs
				// no resize.
				throw new IllegalStateException(new StringBuilder(valueOf.length() + 50).append("Nonexistent connection status for service config: ").append(valueOf).toString());
			}

			if (!status.connections.containsKey(serviceConnection)) {
				String valueOf2 = String.valueOf(config.toString());
				// The capacity of 76 is again the exact length of the fixed text, including its
				// two double spaces.
				throw new IllegalStateException(new StringBuilder(valueOf2.length() + 76).append("Trying to unbind a GmsServiceConnection  that was not bound before.  config=").append(valueOf2).toString());
			}

			status.connections.remove(serviceConnection);
			// Once the last connection is removed, message 0 for this config is posted after delay
			// unbindDelayMillis. Nothing is posted while others remain.
			if (status.connections.isEmpty()) {
				Message obtainMessage = supervisor.handler.obtainMessage(0, config);
				supervisor.handler.sendMessageDelayed(obtainMessage, supervisor.unbindDelayMillis);
			}
		}
	}

	public abstract boolean bindService(ConnectionStatusConfig name, ServiceConnection connection, String service, Executor executor);

}
