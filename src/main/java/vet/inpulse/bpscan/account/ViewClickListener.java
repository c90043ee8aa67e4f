/*
 * A view click listener that forwards the clicked view and a stored target to one of six static
 * handlers chosen by kind. The target is held as Object and cast per case, so it must be the
 * LoginScreenFragment, WelcomeScreenFragment, PatientEditFragment, PatientPickDialog,
 * ImageUploadActivity or VetEditFragment named by kinds 0 to 5. Values past 5 also reach the
 * VetEditFragment handler.
 */
package vet.inpulse.bpscan.account;

import android.view.View;

import vet.inpulse.bpscan.patients.PatientEditFragment;
import vet.inpulse.bpscan.patients.PatientPickDialog;
import vet.inpulse.bpscan.utils.ImageUploadActivity;
import vet.inpulse.bpscan.vets.VetEditFragment;

public final class ViewClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ViewClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch(kind) {
            case 0: LoginScreenFragment.onForgotPasswordClick((LoginScreenFragment) target, v); break;
            case 1: WelcomeScreenFragment.onVerifyClick((WelcomeScreenFragment) target, v); break;
            case 2: PatientEditFragment.onGenderClicked((PatientEditFragment) target, v); break;
            case 3: PatientPickDialog.onNavigationClick((PatientPickDialog) target, v); break;
            case 4: ImageUploadActivity.onNavigationClick((ImageUploadActivity) target, v); break;
            default: VetEditFragment.onSignatureClicked((VetEditFragment) target, v); break;
        }
    }
}
