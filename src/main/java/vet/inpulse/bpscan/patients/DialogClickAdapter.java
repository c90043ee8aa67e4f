/*
 * Forwards a dialog button click to one of four static handlers chosen by kind. The untyped target
 * is cast to the type that handler expects, and is passed on with the dialog and the button index.
 * Only callers keep kind and target consistent, so a mismatch throws ClassCastException on click.
 */
package vet.inpulse.bpscan.patients;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import vet.inpulse.bpscan.utils.ExtensionsKt;
import vet.inpulse.bpscan.vets.VetEditFragment;

public final class DialogClickAdapter implements DialogInterface.OnClickListener {
    // selects the handler that onClick forwards to
    public final int kind;
    public final Object target;

    public DialogClickAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                PatientEditFragment.onDeleteConfirmed((PatientEditFragment) this.target, dialogInterface, which);
                return;
            case 1:
                ExtensionsKt.notifySpeciesClick((Function1) this.target, dialogInterface, which);
                return;
            case 2:
                ExtensionsKt.invokeOnDialogClick((Function0) this.target, dialogInterface, which);
                return;
            // Any kind other than 0, 1 or 2, including negative values, ends here and treats the
            // target as a VetEditFragment.
            default:
                VetEditFragment.onSaveDialogClick((VetEditFragment) this.target, dialogInterface, which);
                return;
        }
    }
}
