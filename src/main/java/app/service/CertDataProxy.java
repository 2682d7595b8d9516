package app.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.a_2;

public final class CertDataProxy extends a_2 implements CertDataInterface
{
  public CertDataProxy(IBinder iBinder) {
	  super(iBinder, "com.google.android.gms.common.internal.ICertData", 1);
  }
  
  @Override
  public final int getVersion() throws RemoteException
  {
    // Transaction 2 returns the version and transaction 1 the certificate binder, matching the
    // codes in CertDataStub.
    Parcel parcel = R(2, S());
    int version = parcel.readInt();
    parcel.recycle();
    return version;
  }
  
  @Override
  public final o2.a_2 getCertificate() throws RemoteException
  {
    Parcel parcel = R(1, S());
    o2.a_2 certificate = o2.a_2.a_3.S(parcel.readStrongBinder());
    parcel.recycle();
    return certificate;
  }
}
