/*
 * Supplies shared, stateless error consumers for RxJava subscriptions. Each one forwards the
 * Throwable to one static logging or ignoring routine in the main activity, welcome screen,
 * acquisition, service or utility code. The seven constants cover kinds 0 to 6, so callers can
 * reuse them instead of allocating a consumer for each subscription.
 */
package vet.inpulse.bpscan;

import io.reactivex.rxjava3.functions.Consumer;

import vet.inpulse.bpscan.account.WelcomeScreenFragment;
import vet.inpulse.bpscan.acquisition.AcquisitionActivity;
import vet.inpulse.bpscan.acquisition.BpScanService;
import vet.inpulse.coremonitor.utils.UtilityFrequencyIdentifier;

public final class ErrorConsumer implements Consumer {
  /**
   * Each constant's kind matches one case in accept; the constant names only label which routine
   * that case calls.
   */
  public static final ErrorConsumer mainErrorHandler = new ErrorConsumer(0);
  public static final ErrorConsumer mainFaultHandler = new ErrorConsumer(1);
  public static final ErrorConsumer welcomeErrorHandler = new ErrorConsumer(2);
  public static final ErrorConsumer acquisitionErrorHandler = new ErrorConsumer(3);
  public static final ErrorConsumer bpScanErrorHandler = new ErrorConsumer(4);
  public static final ErrorConsumer bpScanStopHandler = new ErrorConsumer(5);
  public static final ErrorConsumer utilityErrorHandler = new ErrorConsumer(6);
  public final int kind;

  public ErrorConsumer(int i) {
    this.kind = i;
  }

  @Override // io.reactivex.rxjava3.functions.Consumer
  public final void accept(Object obj) {
    switch (this.kind) {
      case 0:
        MainActivity.logError((Throwable) obj);
        return;
      case 1:
        MainActivity.ignoreError((Throwable) obj);
        return;
      case 2:
        WelcomeScreenFragment.ignoreError((Throwable) obj);
        return;
      case 3:
        AcquisitionActivity.logSaveError((Throwable) obj);
        return;
      case 4:
        BpScanService.logResponsibleError((Throwable) obj);
        return;
      case 5:
        BpScanService.logRecordError((Throwable) obj);
        return;
      // Kind 6 reaches this branch, as would any other value passed to the public constructor.
      default:
        UtilityFrequencyIdentifier.logIdentificationError((Throwable) obj);
    }
  }
}
