/*
 * A dialog button listener that forwards the dialog and the pressed button index to one of three
 * static handlers chosen by kind, with one shared constant for each case.
 */
package vet.inpulse.bpscan.account;

import android.content.DialogInterface;

import vet.inpulse.bpscan.acquisition.AcquisitionActivity;
import vet.inpulse.bpscan.vets.VetEditFragment;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final static DialogClickListener WELCOME = new DialogClickListener(0);
    public final static DialogClickListener ACQUISITION = new DialogClickListener(1);
    public final static DialogClickListener VET_EDIT = new DialogClickListener(2);

    public final int kind;

    /**
     * Kind 0 selects the welcome handler, 1 the acquisition handler, and any other value the vet
     * delete-cancel handler.
     */
    public DialogClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch(kind) {
            case 0: WelcomeScreenFragment.onNeutralClick(dialog, which); break;
            case 1: AcquisitionActivity.onNeutralDialogClick(dialog, which); break;
            default: VetEditFragment.onDeleteCancelled(dialog, which); break;
        }
    }
}
