/*
 * Dispatches save outcomes: a finished File or a saved NibpRecord goes to the activity, and a
 * Throwable goes to BpScanService with a Function1. The owner's type follows the kind.
 */
package vet.inpulse.bpscan.acquisition;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;

import kotlin.jvm.functions.Function1;

import vet.inpulse.coremonitor.model.NibpRecord;

public final class SaveResultConsumer implements Consumer {
    // Selects which handler receives the value
    public final int kind;
    public final Object owner;

    public SaveResultConsumer(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) {
        // Kind 2 and any other unmatched value take the failure branch, which needs owner to be a
        // Function1.
        switch (this.kind) {
            case 0:
                SaveRecordCompletion.onPdfReady((AcquisitionActivity) this.owner, (File) obj);
                return;
            case 1:
                AcquisitionActivity.onRecordSaved((AcquisitionActivity) this.owner, (NibpRecord) obj);
                return;
            default:
                BpScanService.notifySaveFailure((Function1) this.owner, (Throwable) obj);
                return;
        }
    }
}
