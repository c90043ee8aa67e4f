/*
 * Routes a view click to one of several AcquisitionActivity handlers by the action code fixed at
 * construction, so a single listener class covers several controls. The caller must supply a
 * target whose type matches the chosen code.
 */
package vet.inpulse.bpscan.acquisition;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class ViewActionClickListener implements View.OnClickListener {

    public final int action;
    /**
     * Must be an AcquisitionActivity for codes 0 to 4 and a Function1 for any other code; a
     * mismatch throws ClassCastException only when the click arrives.
     */
    public final Object target;

    public ViewActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View it) {
        // Codes 0 to 4 select fixed activity handlers; any other value falls to the default
        // branch.
        switch (this.action) {
            case 0:
                AcquisitionActivity.onBackButtonClick((AcquisitionActivity) this.target, it);
                return;
            case 1:
                AcquisitionActivity.onDateTimeClick((AcquisitionActivity) this.target, it);
                return;
            case 2:
                AcquisitionActivity.onExpandSheetClick((AcquisitionActivity) this.target, it);
                return;
            case 3:
                AcquisitionActivity.onSearchDeviceClick((AcquisitionActivity) this.target, it);
                return;
            case 4:
                AcquisitionActivity.onExitClick((AcquisitionActivity) this.target, it);
                return;
            default:
                AcquisitionActivity.onSheetAcquireClick((Function1) this.target, it);
                return;
        }
    }
}
