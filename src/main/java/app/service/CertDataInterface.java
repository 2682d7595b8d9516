/*
 * Binder interface for certificate data, offering a version number and the certificate as an
 * IObjectWrapper; CertDataStub serves it and CertDataProxy calls it.
 */
package app.service;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface CertDataInterface extends IInterface {
	int getVersion() throws RemoteException;
	IObjectWrapper getCertificate() throws RemoteException;
}
