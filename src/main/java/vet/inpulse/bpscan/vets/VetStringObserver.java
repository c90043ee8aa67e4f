/*
 * Pushes String LiveData values into a VetEditFragment, with kind choosing the target. Kind 0 sets
 * the name text, 1 sets the phone text, and any other kind goes to onSignatureUrlChanged. A null
 * emission is forwarded as is, because casting null to String succeeds.
 */
package vet.inpulse.bpscan.vets;

import androidx.lifecycle.Observer;

public final class VetStringObserver implements Observer {
    // selects the handler that onChanged forwards to
    public final int kind;
    public final VetEditFragment fragment;

    public VetStringObserver(VetEditFragment vetEditFragment, int kind) {
        this.kind = kind;
        this.fragment = vetEditFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                VetEditFragment.setNameText(this.fragment, (String) value);
                return;
            case 1:
                VetEditFragment.setPhoneText(this.fragment, (String) value);
                return;
            default:
                VetEditFragment.onSignatureUrlChanged(this.fragment, (String) value);
                return;
        }
    }
}
