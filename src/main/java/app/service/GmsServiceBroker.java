package app.service;

import android.os.IInterface;

import app.service.c_2;
import app.service.f_2;

/**
 * Interface used to interact with the remote service broker.
 */
public interface GmsServiceBroker extends IInterface {
	/**
	 * Returns nothing; results arrive through callback.
	 */
	void getService(f_2 callback, c_2 request);
}
