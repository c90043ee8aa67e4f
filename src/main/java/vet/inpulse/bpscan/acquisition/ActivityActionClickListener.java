/*
 * Routes a view click to one of several AcquisitionActivity click handlers, chosen by the action
 * code given at construction. One listener class serves many buttons, so the caller must pair each
 * code with a target of the matching type.
 */
package vet.inpulse.bpscan.acquisition;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class ActivityActionClickListener implements View.OnClickListener {

    /**
     * Codes 0 to 5 each pick a fixed activity handler; any other value falls through to the
     * default branch.
     */
    public final int action;
    /**
     * Must be an AcquisitionActivity for codes 0 to 5 and a Function1 for every other code, or the
     * cast in onClick throws ClassCastException at click time.
     */
    public final Object target;

    public ActivityActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View it) {
        switch (this.action) {
            case 0:
                AcquisitionActivity.onPatientClick((AcquisitionActivity) this.target, it);
                return;
            case 1:
                AcquisitionActivity.onEstablishmentClick((AcquisitionActivity) this.target, it);
                return;
            case 2:
                AcquisitionActivity.onResponsibleClick((AcquisitionActivity) this.target, it);
                return;
            case 3:
                AcquisitionActivity.onCancelProcedureClick((AcquisitionActivity) this.target, it);
                return;
            case 4:
                AcquisitionActivity.onRetryLoadClick((AcquisitionActivity) this.target, it);
                return;
            case 5:
                AcquisitionActivity.onSearchingDeviceClick((AcquisitionActivity) this.target, it);
                return;
            default:
                AcquisitionActivity.onFabAcquireClick((Function1) this.target, it);
                return;
        }
    }
}
