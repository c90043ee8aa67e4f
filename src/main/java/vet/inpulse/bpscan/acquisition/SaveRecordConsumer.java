/*
 * Dispatches values of a save operation: its start Disposable and its error go to
 * SaveRecordCompletion with the activity, and a saved NibpRecord goes to BpScanService with a
 * Function1.
 */
package vet.inpulse.bpscan.acquisition;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.functions.Function1;

import vet.inpulse.coremonitor.model.NibpRecord;

public final class SaveRecordConsumer implements Consumer {
    // Selects which handler receives the value
    public final int kind;
    /**
     * Its type follows kind: an AcquisitionActivity for 0 and 1, a Function1 otherwise; a mismatch
     * throws ClassCastException in accept.
     */
    public final Object owner;

    public SaveRecordConsumer(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                SaveRecordCompletion.onSaveStarted((AcquisitionActivity) this.owner, (Disposable) obj);
                return;
            case 1:
                SaveRecordCompletion.onSaveError((AcquisitionActivity) this.owner, (Throwable) obj);
                return;
            default:
                BpScanService.notifySaveSuccess((Function1) this.owner, (NibpRecord) obj);
                return;
        }
    }
}
