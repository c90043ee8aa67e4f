/*
 * Opens a picker dialog when a view is clicked, handing the fragment the list given at
 * construction and the clicked view. Kind 0 opens the species picker, and any other kind opens the
 * breed picker.
 */
package vet.inpulse.bpscan.patients;

import android.view.View;

import java.util.List;

public final class PatientListClickListener implements View.OnClickListener {
    // selects the handler that onClick forwards to
    public final int kind;
    public final PatientEditFragment fragment;
    public final List items;

    public PatientListClickListener(List list, PatientEditFragment patientEditFragment, int kind) {
        this.kind = kind;
        this.items = list;
        this.fragment = patientEditFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PatientEditFragment.showSpeciesPickerDialog(this.items, this.fragment, view);
                return;
            default:
                PatientEditFragment.showBreedPickerDialog(this.items, this.fragment, view);
                return;
        }
    }
}
