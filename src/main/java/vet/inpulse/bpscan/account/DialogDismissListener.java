/*
 * Hands the dialog and button index to one of four static handlers chosen by kind. It implements
 * DialogInterface.OnClickListener, so it is attached as a button callback. Each shared constant
 * carries the number of its case, and kind 3 or any unlisted value reaches the extensions handler.
 */
package vet.inpulse.bpscan.account;

import android.content.DialogInterface;

import vet.inpulse.bpscan.establishments.EstablishmentEditFragment;
import vet.inpulse.bpscan.patients.PatientEditFragment;
import vet.inpulse.bpscan.utils.ExtensionsKt;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final static DialogDismissListener WELCOME = new DialogDismissListener(0);
    public final static DialogDismissListener ESTABLISHMENT = new DialogDismissListener(1);
    public final static DialogDismissListener PATIENT = new DialogDismissListener(2);
    public final static DialogDismissListener EXTENSIONS = new DialogDismissListener(3);

    public final int kind;

    public DialogDismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which value reaches the handler unchanged, so any button code the dialog sends
        // arrives there as is.
        switch(kind) {
            case 0: WelcomeScreenFragment.onCancelClick(dialog, which); break;
            case 1: EstablishmentEditFragment.onCancelClicked(dialog, which); break;
            case 2: PatientEditFragment.ignoreDialogChoice(dialog, which); break;
            default: ExtensionsKt.ignoreDialogClick(dialog, which); break;
        }
    }
}
