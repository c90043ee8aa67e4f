/*
 * Relays LiveData changes to a VetEditFragment: kind 0 sets the email text and 1 sets the Crmv
 * text. Any other kind treats the value as a Void save signal for onSaveSucceeded. Void has no
 * instances, so that branch only passes the cast when the emitted value is null.
 */
package vet.inpulse.bpscan.vets;

import androidx.lifecycle.Observer;

public final class VetVoidObserver implements Observer {
    // selects the handler that onChanged forwards to
    public final int kind;
    public final VetEditFragment fragment;

    public VetVoidObserver(VetEditFragment vetEditFragment, int kind) {
        this.kind = kind;
        this.fragment = vetEditFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                VetEditFragment.setEmailText(this.fragment, (String) value);
                return;
            case 1:
                VetEditFragment.setCrmvText(this.fragment, (String) value);
                return;
            default:
                VetEditFragment.onSaveSucceeded(this.fragment, (Void) value);
                return;
        }
    }
}
