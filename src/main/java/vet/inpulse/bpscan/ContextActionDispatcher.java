/*
 * Adapts three context-bound routines into an RxJava Action: kinds 0 and 1 cast the context to
 * MainActivity, and any other kind casts it to BpScanApplication and marks sync complete.
 */
package vet.inpulse.bpscan;

import android.content.ContextWrapper;

import io.reactivex.rxjava3.functions.Action;

import vet.inpulse.bpscan.sync.SyncAdapter;

public final class ContextActionDispatcher implements Action {
  public final ContextWrapper context;
  public final int kind;

  public ContextActionDispatcher(ContextWrapper contextWrapper, int i) {
    this.kind = i;
    this.context = contextWrapper;
  }

  @Override // io.reactivex.rxjava3.functions.Action
  public final void run() {
    // The cast runs inside run, so a mismatched context fails only when the action fires.
    switch (this.kind) {
      case 0:
        MainActivity.requestStoragePermission((MainActivity) this.context);
        return;
      case 1:
        MainActivity.hideSyncStatus((MainActivity) this.context);
        return;
      default:
        SyncAdapter.markSyncComplete((BpScanApplication) this.context);
    }
  }
}
