/*
 * Turns LiveData changes into calls on six static handlers, chosen by kind and given the stored
 * target plus the changed value. They cover a refresh flag for MainActivity, add and start events
 * for the list screens, unwrapping an Event for a wrapped Observer, and view-lifecycle owner
 * changes for FragmentViewBindingDelegate.
 */
package vet.inpulse.bpscan;

import androidx.lifecycle.Observer;
import androidx.lifecycle.o_2;

import vet.inpulse.bpscan.patients.PatientListFragment;
import vet.inpulse.bpscan.records.RecordListFragment;
import vet.inpulse.bpscan.utils.Event;
import vet.inpulse.bpscan.utils.ExtensionsKt;
import vet.inpulse.bpscan.utils.FragmentViewBindingDelegate;
import vet.inpulse.bpscan.utils.FragmentViewBindingDelegate$1;
import vet.inpulse.bpscan.vets.VetListFragment;

public final class ObserverDispatcher implements Observer {
  public final Object target;
  public final int kind;

  public ObserverDispatcher(Object obj, int i) {
    this.kind = i;
    this.target = obj;
  }

  @Override // androidx.lifecycle.Observer
  public final void onChanged(Object obj) {
    switch (this.kind) {
      case 0:
        MainActivity.updateRefreshing((MainActivity) this.target, (Boolean) obj);
            return;
      case 1:
        // A cast to Void lets only null through, so kinds 1, 2 and 5 act as signals with no
        // payload; a non-null value would throw ClassCastException.
        PatientListFragment.onAddPatientClicked((PatientListFragment) this.target, (Void) obj);
            return;
      case 2:
        RecordListFragment.startAcquisition((RecordListFragment) this.target, (Void) obj);
            return;
      case 3:
        ExtensionsKt.deliverUnhandledEvent((Observer) this.target, (Event) obj);
            return;
      case 4:
        FragmentViewBindingDelegate$1.onViewLifecycleOwnerChanged((FragmentViewBindingDelegate) this.target, (o_2) obj);
            return;
      default:
        VetListFragment.navigateToNewVetEdit((VetListFragment) this.target, (Void) obj);
    }
  }
}
