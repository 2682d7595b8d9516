/*
 * Calling side of AccountAccessor: getAccount sends transaction 2 carrying only the interface
 * token and parses the Account that the stub writes into the reply.
 */
package app.service;

import android.accounts.Account;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.BinderProxy;

import com.google.android.gms.common.internal.ParcelHelpers;

/**
 * Proxy implementation of AccountAccessor.
 */
public final class AccountAccessorProxy extends BinderProxy implements AccountAccessor
{
  public AccountAccessorProxy(IBinder iBinder) {
	  super(iBinder, "com.google.android.gms.common.internal.IAccountAccessor", 1);
  }
  
  @Override
  public final Account getAccount() throws RemoteException
  {
    // Any exception recorded in the reply is thrown before parsing; the reply is recycled only
    // after the Account has been read out of it.
    Parcel parcel = transactAndReadException(2, obtainAndWriteInterfaceToken());
    Account account = ParcelHelpers.createParcelable(parcel, Account.CREATOR);
    parcel.recycle();
    return account;
  }
}
