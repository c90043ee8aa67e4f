/*
 * Posts a Throwable from a failed vet operation to a VetEditViewModel: kind 0 reports it as a save
 * error, and any other kind as a delete error. The kind must match the stream it subscribes to, or
 * the error is filed under the wrong operation.
 */
package vet.inpulse.bpscan.vets;

import io.reactivex.rxjava3.functions.Consumer;

public final class VetErrorConsumer implements Consumer {
    // selects the handler that accept forwards to
    public final int kind;
    public final VetEditViewModel viewModel;

    public VetErrorConsumer(VetEditViewModel vetEditViewModel, int kind) {
        this.kind = kind;
        this.viewModel = vetEditViewModel;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object value) {
        switch (this.kind) {
            case 0:
                VetEditViewModel.postSaveError(this.viewModel, (Throwable) value);
                return;
            default:
                VetEditViewModel.postDeleteError(this.viewModel, (Throwable) value);
                return;
        }
    }
}
