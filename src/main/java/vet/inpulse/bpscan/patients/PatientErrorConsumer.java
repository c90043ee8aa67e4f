/*
 * Sends a Throwable from a failed RxJava stream to the matching error handler of a
 * PatientEditViewModel. Kind names the operation: 0 is delete patient, 1 is the species list, 2 is
 * save patient, and any other value is the breed list. Every branch casts to Throwable, so only
 * the choice of handler depends on kind.
 */
package vet.inpulse.bpscan.patients;

import io.reactivex.rxjava3.functions.Consumer;

public final class PatientErrorConsumer implements Consumer {
    // selects the handler that accept forwards to
    public final int kind;
    public final PatientEditViewModel viewModel;

    public PatientErrorConsumer(PatientEditViewModel patientEditViewModel, int kind) {
        this.kind = kind;
        this.viewModel = patientEditViewModel;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object value) {
        switch (this.kind) {
            case 0:
                PatientEditViewModel.onDeletePatientError(this.viewModel, (Throwable) value);
                return;
            case 1:
                PatientEditViewModel.onSpeciesListError(this.viewModel, (Throwable) value);
                return;
            case 2:
                PatientEditViewModel.onSavePatientError(this.viewModel, (Throwable) value);
                return;
            default:
                PatientEditViewModel.onBreedListError(this.viewModel, (Throwable) value);
                return;
        }
    }
}
