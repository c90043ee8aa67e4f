/*
 * Relays LiveData values from the patient edit screen to PatientEditFragment handlers, one kind
 * per observed field. Kind 0 reacts to a saved Patient, and kinds 1 to 4 show the name, gender,
 * breed and birthdate. Every other kind fills the breed picker from a list. The birthdate arrives
 * as a boxed Long, so a null emission is passed to showBirthdate as null rather than failing in
 * the cast.
 */
package vet.inpulse.bpscan.patients;

import androidx.lifecycle.Observer;

import java.util.List;

import vet.inpulse.coremonitor.model.Breed;
import vet.inpulse.coremonitor.model.Gender;
import vet.inpulse.coremonitor.model.Patient;

public final class PatientFieldObserver implements Observer {
    // selects the handler that onChanged forwards to
    public final int kind;
    public final PatientEditFragment fragment;

    public PatientFieldObserver(PatientEditFragment patientEditFragment, int kind) {
        this.kind = kind;
        this.fragment = patientEditFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                PatientEditFragment.onPatientSaved(this.fragment, (Patient) value);
                return;
            case 1:
                PatientEditFragment.showPatientName(this.fragment, (String) value);
                return;
            case 2:
                PatientEditFragment.showGender(this.fragment, (Gender) value);
                return;
            case 3:
                PatientEditFragment.showBreed(this.fragment, (Breed) value);
                return;
            case 4:
                PatientEditFragment.showBirthdate(this.fragment, (Long) value);
                return;
            default:
                PatientEditFragment.setupBreedPicker(this.fragment, (List) value);
                return;
        }
    }
}
