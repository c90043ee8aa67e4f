/*
 * Feeds values emitted by RxJava into one of six static handlers, chosen by kind. Each handler
 * gets the stored target and the emitted value, cast to the type it expects: a query String, a
 * login Disposable, a saved Patient, a sync Subscription, search text or a configuration Map. Both
 * casts happen on every emission, so a kind paired with the wrong target or stream type throws
 * ClassCastException from accept.
 */
package vet.inpulse.bpscan;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.Map;

import org.reactivestreams.Subscription;

import vet.inpulse.bpscan.account.LoginScreenFragment;
import vet.inpulse.bpscan.patients.PatientEditViewModel;
import vet.inpulse.bpscan.sync.SyncAdapter;
import vet.inpulse.bpscan.utils.BreedPickerDialog;
import vet.inpulse.coremonitor.model.Patient;
import vet.inpulse.coremonitor.repository.ClientOrgConfigurationRepository;

public final class DispatchConsumer implements Consumer {
  public final Object target;
  public final int kind;

  public DispatchConsumer(Object obj, int i) {
    this.kind = i;
    this.target = obj;
  }

  @Override // io.reactivex.rxjava3.functions.Consumer
  public final void accept(Object obj) {
    switch (this.kind) {
      case 0:
        ListFragment.applyQueryPattern((ListFragment) this.target, (String) obj);
            return;
      case 1:
        LoginScreenFragment.onLoginStarted((LoginScreenFragment) this.target, (Disposable) obj);
            return;
      case 2:
        PatientEditViewModel.onPatientSaved((MutableLiveData) this.target, (Patient) obj);
            return;
      case 3:
        SyncAdapter.markSyncStarted((BpScanApplication) this.target, (Subscription) obj);
            return;
      case 4:
        BreedPickerDialog.onSearchTextChanged((BreedPickerDialog) this.target, (CharSequence) obj);
            return;
      // Kind 5 and any kind not listed above land here.
      default:
        ClientOrgConfigurationRepository.onConfigurationMapLoaded((ClientOrgConfigurationRepository) this.target,
            (Map) obj);
            return;
    }
  }
}
