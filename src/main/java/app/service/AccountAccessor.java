/*
 * Binder interface with one call that returns an Account. The nested stub answers it on the
 * receiving side under the IAccountAccessor descriptor, and AccountAccessorProxy makes the call
 * from the other side.
 */
package app.service;

import android.accounts.Account;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.BinderStub;

public interface AccountAccessor extends IInterface
{

  public abstract Account getAccount()
    throws RemoteException;

  /**
   * Receiving-side base for AccountAccessor; transaction 2 answers getAccount.
   */
  abstract class AccountAccessorStub extends BinderStub implements AccountAccessor {
	  protected AccountAccessorStub() {
		  super("com.google.android.gms.common.internal.IAccountAccessor");
	  }

	  @Override
	  public boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) throws RemoteException {
		  // Any other code returns false, leaving the transaction unhandled here.
		  if (code != 2) {
			  return false;
		  }
		  Account account = getAccount();
		  out.writeNoException();
		  // A null account is written as a null typed object, which the proxy reads back as null.
		  out.writeTypedObject(account, 0);
		  return true;
	  }

	  public static final int DEFAULT_ACCOUNT_TYPE = 0;
  }
}
