/*
 * Completion callback for an RxJava Action that carries no value; kind decides how the untyped
 * target is read. For 0 the target is the MutableLiveData handed to
 * PatientEditViewModel.onPatientDeleted. Otherwise it is the VetEditViewModel told that a vet
 * deletion finished.
 */
package vet.inpulse.bpscan.patients;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.rxjava3.functions.Action;

import vet.inpulse.bpscan.vets.VetEditViewModel;

public final class ViewModelAction implements Action {
    // selects the handler that run forwards to
    public final int kind;
    public final Object target;

    public ViewModelAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // io.reactivex.rxjava3.functions.Action
    public final void run() {
        switch (this.kind) {
            case 0:
                PatientEditViewModel.onPatientDeleted((MutableLiveData) this.target);
                return;
            default:
                VetEditViewModel.onDeleteVetSucceeded((VetEditViewModel) this.target);
                return;
        }
    }
}
