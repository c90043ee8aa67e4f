/*
 * Delivers a Veterinarian emitted by an RxJava stream to a VetEditViewModel. Kind 0 reports a
 * completed save, and any other kind copies the vet into the model through populateFromVet. Both
 * paths cast to Veterinarian, so they differ only in the handler used.
 */
package vet.inpulse.bpscan.vets;

import io.reactivex.rxjava3.functions.Consumer;

import vet.inpulse.coremonitor.model.Veterinarian;

public final class VetDataConsumer implements Consumer {
    // selects the handler that accept forwards to
    public final int kind;
    public final VetEditViewModel viewModel;

    public VetDataConsumer(VetEditViewModel vetEditViewModel, int kind) {
        this.kind = kind;
        this.viewModel = vetEditViewModel;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object value) {
        switch (this.kind) {
            case 0:
                VetEditViewModel.onSaveVetSucceeded(this.viewModel, (Veterinarian) value);
                return;
            default:
                VetEditViewModel.populateFromVet(this.viewModel, (Veterinarian) value);
                return;
        }
    }
}
