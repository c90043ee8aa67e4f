/*
 * Routes a failure Throwable to one of two LaunchActivity handlers bound to a stored activity:
 * kind 0 reports a failed auth token, and any other kind reports a failed account lookup.
 */
package vet.inpulse.bpscan;

import io.reactivex.rxjava3.functions.Consumer;

public final class LaunchErrorConsumer implements Consumer {
  public final int kind;
  public final LaunchActivity activity;

  public LaunchErrorConsumer(LaunchActivity launchActivity, int i) {
    this.kind = i;
    this.activity = launchActivity;
  }

  @Override // io.reactivex.rxjava3.functions.Consumer
  public final void accept(Object obj) {
    switch (this.kind) {
      case 0:
        LaunchActivity.onAuthTokenFailed(this.activity, (Throwable) obj);
        return;
      default:
        LaunchActivity.onAccountLookupFailed(this.activity, (Throwable) obj);
        return;
    }
  }
}
