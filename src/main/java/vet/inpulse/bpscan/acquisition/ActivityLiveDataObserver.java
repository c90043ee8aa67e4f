/*
 * Forwards each LiveData value to the AcquisitionActivity callback picked by the action code,
 * casting the value to the type that callback takes.
 */
package vet.inpulse.bpscan.acquisition;

import androidx.lifecycle.Observer;

import vet.inpulse.coremonitor.domain.PatientItem;
import vet.inpulse.coremonitor.model.Establishment;
import vet.inpulse.coremonitor.model.Veterinarian;

public final class ActivityLiveDataObserver implements Observer {

    /**
     * Code 0 expects a PatientItem, 1 an Establishment, and any other code a Veterinarian; a null
     * value passes the cast and reaches the callback as null.
     */
    public final int action;
    public final AcquisitionActivity activity;

    public ActivityLiveDataObserver(AcquisitionActivity acquisitionActivity, int action) {
        this.action = action;
        this.activity = acquisitionActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.action) {
            case 0:
                AcquisitionActivity.onPatientSelected(this.activity, (PatientItem) obj);
                return;
            case 1:
                AcquisitionActivity.onEstablishmentSelected(this.activity, (Establishment) obj);
                return;
            default:
                AcquisitionActivity.onResponsibleSelected(this.activity, (Veterinarian) obj);
                return;
        }
    }
}
