/*
 * Routes each value from an RxJava stream to a PatientEditViewModel handler picked by kind: 0
 * treats it as the species list, 1 as the breed list, and anything else as a FullPatient. The kind
 * must match what the subscribed stream emits, or the cast throws.
 */
package vet.inpulse.bpscan.patients;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

import vet.inpulse.coremonitor.model.FullPatient;

public final class PatientDataConsumer implements Consumer {
    // selects the handler that accept forwards to
    public final int kind;
    public final PatientEditViewModel viewModel;

    public PatientDataConsumer(PatientEditViewModel patientEditViewModel, int kind) {
        this.kind = kind;
        this.viewModel = patientEditViewModel;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object value) {
        switch (this.kind) {
            case 0:
                PatientEditViewModel.onSpeciesListLoaded(this.viewModel, (List) value);
                return;
            case 1:
                PatientEditViewModel.onBreedListLoaded(this.viewModel, (List) value);
                return;
            default:
                PatientEditViewModel.onPatientIdSet(this.viewModel, (FullPatient) value);
                return;
        }
    }
}
