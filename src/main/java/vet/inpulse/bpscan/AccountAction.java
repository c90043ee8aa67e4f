/*
 * Runs one of two LaunchActivity callbacks for a stored activity and account when an RxJava Action
 * fires: kind 0 selects onAuthorizedAccount, and any other value selects onAccountReady.
 */
package vet.inpulse.bpscan;

import android.accounts.Account;

import io.reactivex.rxjava3.functions.Action;

public final class AccountAction implements Action {
  public final int kind;
  public final LaunchActivity activity;
  public final Account account;

  public AccountAction(LaunchActivity launchActivity, Account account, int i) {
    this.kind = i;
    this.activity = launchActivity;
    this.account = account;
  }

  @Override // io.reactivex.rxjava3.functions.Action
  public final void run() {
    // Any kind besides 0, negative values included, takes the default branch.
    switch (this.kind) {
      case 0:
        LaunchActivity.onAuthorizedAccount(this.activity, this.account);
        return;
      default:
        LaunchActivity.onAccountReady(this.activity, this.account);
        return;
    }
  }
}
