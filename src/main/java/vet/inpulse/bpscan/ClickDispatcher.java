/*
 * Routes a view click to one of seven static handlers, chosen by the kind fixed at construction,
 * across the main activity, account, patient, image upload and vet screens. The target is held as
 * Object and cast only when a click arrives, so a target whose type does not match its kind fails
 * with ClassCastException when the view is clicked, not when the dispatcher is built.
 */
package vet.inpulse.bpscan;

import android.view.View;

import vet.inpulse.bpscan.account.CreateAccountFragment;
import vet.inpulse.bpscan.account.LoginScreenFragment;
import vet.inpulse.bpscan.patients.PatientEditFragment;
import vet.inpulse.bpscan.utils.ImageUploadActivity;
import vet.inpulse.bpscan.vets.VetEditFragment;
import vet.inpulse.bpscan.vets.VetPickDialog;

public final class ClickDispatcher implements View.OnClickListener {
  public final Object target;
  public final int kind;

  public ClickDispatcher(Object obj, int i) {
    this.kind = i;
    this.target = obj;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    // Kinds 0 to 5 map one to one to handlers, and every other value reaches VetPickDialog.
    switch (this.kind) {
      case 0:
        MainActivity.onFabClicked((MainActivity) this.target, view);
            return;
      case 1:
        CreateAccountFragment.onCreateAccountClicked((CreateAccountFragment) this.target, view);
            return;
      case 2:
        LoginScreenFragment.onLoginClick((LoginScreenFragment) this.target, view);
            return;
      case 3:
        PatientEditFragment.onBirthdateClicked((PatientEditFragment) this.target, view);
            return;
      case 4:
        ImageUploadActivity.onPickOtherClick((ImageUploadActivity) this.target, view);
            return;
      case 5:
        VetEditFragment.onAddSignatureClicked((VetEditFragment) this.target, view);
            return;
      default:
        VetPickDialog.onDismissClick((VetPickDialog) this.target, view);
    }
  }
}
