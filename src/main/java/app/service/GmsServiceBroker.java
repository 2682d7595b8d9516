package app.service;

import android.os.IInterface;


/**
 * Interface used to interact with the remote service broker.
 */
public interface GmsServiceBroker extends IInterface {
	/**
	 * Returns nothing; results arrive through callback.
	 */
	void getService(GmsCallbacks callback, GetServiceRequest request);
}
