/*
 * Feeds values from an RxJava stream into BpScanService, choosing the patient setter or the
 * establishment setter by the kind fixed at construction.
 */
package vet.inpulse.bpscan.acquisition;

import io.reactivex.rxjava3.functions.Consumer;

import vet.inpulse.coremonitor.model.Establishment;
import vet.inpulse.coremonitor.model.Patient;

public final class BpScanSessionConsumer implements Consumer {
    // Selects which handler receives the value
    public final int kind;
    public final BpScanService service;

    public BpScanSessionConsumer(BpScanService bpScanService, int i) {
        this.kind = i;
        this.service = bpScanService;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object obj) {
        // Only 0 selects the patient; every other kind, negatives included, takes the
        // establishment branch, and a value of the other type throws ClassCastException.
        switch (this.kind) {
            case 0:
                BpScanService.setPatientValue(this.service, (Patient) obj);
                return;
            default:
                BpScanService.setEstablishmentValue(this.service, (Establishment) obj);
                return;
        }
    }
}
