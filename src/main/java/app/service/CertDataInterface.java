package app.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface for ICertData, implemented by CertDataProxy and CertDataStub.
 */
public interface CertDataInterface extends IInterface {
	int getVersion() throws RemoteException;
	o2.a_2 getCertificate() throws RemoteException;
}
