/*
 * Observes LiveData for MainActivity: kind 0 expects SyncResult values and shows them, and any
 * other kind expects a NavController and passes it on once it arrives.
 */
package vet.inpulse.bpscan;

import androidx.lifecycle.Observer;

import androidx.navigation.NavController;

import vet.inpulse.bpscan.utils.SyncResult;

public final class MainObserver implements Observer {
  public final MainActivity activity;
  public final int kind;

  public MainObserver(MainActivity mainActivity, int i) {
    this.kind = i;
    this.activity = mainActivity;
  }

  @Override // androidx.lifecycle.Observer
  public final void onChanged(Object obj) {
    // The value is cast on each change, so a value of the wrong type for the kind fails here.
    switch (this.kind) {
      case 0:
        MainActivity.showSyncResult(this.activity, (SyncResult) obj);
            return;
      default:
        MainActivity.onNavControllerReady(this.activity, (NavController) obj);
    }
  }
}
