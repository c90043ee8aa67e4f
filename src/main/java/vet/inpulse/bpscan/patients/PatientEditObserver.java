/*
 * Relays LiveData changes to a PatientEditFragment, with kind choosing both the handler and the
 * cast applied to the new value. Kinds 0 to 3 carry a deletion signal, the owner name, the species
 * and the weight. Every other kind is read as the list that fills the species picker.
 */
package vet.inpulse.bpscan.patients;

import androidx.lifecycle.Observer;

import java.util.List;

import kotlin.Unit;

import vet.inpulse.coremonitor.model.Species;

public final class PatientEditObserver implements Observer {
    // selects the handler that onChanged forwards to
    public final int kind;
    public final PatientEditFragment fragment;

    public PatientEditObserver(PatientEditFragment patientEditFragment, int kind) {
        this.kind = kind;
        this.fragment = patientEditFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                PatientEditFragment.onPatientDeleted(this.fragment, (Unit) value);
                return;
            case 1:
                PatientEditFragment.showOwnerName(this.fragment, (String) value);
                return;
            case 2:
                PatientEditFragment.onSpeciesChanged(this.fragment, (Species) value);
                return;
            case 3:
                PatientEditFragment.showWeight(this.fragment, (Float) value);
                return;
            default:
                // Kind 4 and any unexpected kind both reach this branch, so a stray kind shows up
                // as a cast failure here.
                PatientEditFragment.setupSpeciesPicker(this.fragment, (List) value);
                return;
        }
    }
}
