/*
 * A dialog button listener tied to one BaseFragment that forwards the fragment, dialog and button
 * index to one of three static handlers chosen by kind. The fragment is downcast to the subclass
 * the chosen handler takes, so kind 0 needs a CreateAccountFragment, 1 a PatientEditFragment and
 * any other value a VetEditFragment.
 */
package vet.inpulse.bpscan.account;

import android.content.DialogInterface;

import vet.inpulse.bpscan.BaseFragment;
import vet.inpulse.bpscan.patients.PatientEditFragment;
import vet.inpulse.bpscan.vets.VetEditFragment;

public final class FragmentDialogClickListener implements DialogInterface.OnClickListener {
    public final BaseFragment fragment;
    public final int kind;

    public FragmentDialogClickListener(
            BaseFragment fragment,
            int kind
    ) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch(kind) {
            case 0: CreateAccountFragment.onResponseButtonClicked((CreateAccountFragment)fragment, dialog, which); break;
            case 1: PatientEditFragment.onGenderSelected((PatientEditFragment)fragment, dialog, which); break;
            default: VetEditFragment.onDeleteConfirmed((VetEditFragment)fragment, dialog, which); break;
        }
    }
}
