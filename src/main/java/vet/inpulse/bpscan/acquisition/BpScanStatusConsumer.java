/*
 * Feeds RxJava values into BpScanService by a fixed kind: a responsible veterinarian, a loaded
 * NibpRecord, the Disposable of a starting load, or an error. One class thus covers the value,
 * subscription and error consumers of the same service.
 */
package vet.inpulse.bpscan.acquisition;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import vet.inpulse.coremonitor.model.NibpRecord;
import vet.inpulse.coremonitor.model.Veterinarian;

public final class BpScanStatusConsumer implements Consumer {
    // Selects which handler receives the value
    public final int kind;
    public final BpScanService service;

    public BpScanStatusConsumer(BpScanService bpScanService, int i) {
        this.kind = i;
        this.service = bpScanService;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) {
        // Kinds 0 to 2 match exactly; any other kind is handled as the error case, so its value
        // must be a Throwable.
        switch (this.kind) {
            case 0:
                BpScanService.setResponsibleValue(this.service, (Veterinarian) obj);
                return;
            case 1:
                BpScanService.applyNibpRecord(this.service, (NibpRecord) obj);
                return;
            case 2:
                BpScanService.markLoadingStarted(this.service, (Disposable) obj);
                return;
            default:
                BpScanService.logRecordLoadError(this.service, (Throwable) obj);
                return;
        }
    }
}
