/*
 * Calling side of CertDataInterface. Each method sends a request that carries only the interface
 * token, transaction 2 for the version and 1 for the certificate, and reads the reply in the order
 * CertDataStub writes it.
 */
package app.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.BinderProxy;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class CertDataProxy extends BinderProxy implements CertDataInterface
{
  public CertDataProxy(IBinder iBinder) {
	  super(iBinder, "com.google.android.gms.common.internal.ICertData", 1);
  }
  
  @Override
  public final int getVersion() throws RemoteException
  {
    Parcel parcel = transactAndReadException(2, obtainAndWriteInterfaceToken());
    int version = parcel.readInt();
    parcel.recycle();
    return version;
  }
  
  @Override
  public final IObjectWrapper getCertificate() throws RemoteException
  {
    Parcel parcel = transactAndReadException(1, obtainAndWriteInterfaceToken());
    // The certificate arrives as a strong binder and is wrapped through
    // IObjectWrapper.Stub.asInterface before the reply is recycled.
    IObjectWrapper certificate = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
    parcel.recycle();
    return certificate;
  }
}
