package app.service;

import android.accounts.Account;
import android.os.IInterface;
import android.os.RemoteException;

public interface AccountAccessor extends IInterface
{

  public abstract Account getAccount()
    throws RemoteException;

  /**
   * Receiving-side base for AccountAccessor; its s2.a_2 base is built with null.
   */
  abstract class AccountAccessorStub extends s2.a_2 implements AccountAccessor {
	  protected AccountAccessorStub() {
		  super(null);
	  }

	  public static final int DEFAULT_ACCOUNT_TYPE = 0;
  }
}
