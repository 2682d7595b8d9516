/*
 * Receiving-side accessor whose getAccount returns null, so transaction 2 replies with no account.
 */
package app.service;

import android.accounts.Account;

/**
 * Base stub implementation of AccountAccessor.
 */
public class AccountAccessorBase extends AccountAccessor.AccountAccessorStub
{

  public static final int BASE_ACCOUNT_TYPE = 0;


@Override
  public Account getAccount()
  {
    return null;
  }
}
