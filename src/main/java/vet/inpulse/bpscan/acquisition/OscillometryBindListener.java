/*
 * Click listener for oscillometry rows that captures the activity and one calculator Success. Each
 * click goes to MeasurementsModelsBuilder either to remove or to present that measurement.
 */
package vet.inpulse.bpscan.acquisition;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelClickListener;

import vet.inpulse.coremonitor.model.NibpCalculatorOutput;

public final class OscillometryBindListener implements OnModelClickListener {
    // Selects which click handler is invoked
    public final int kind;
    public final AcquisitionActivity activity;
    /**
     * Fixed per instance, so each row needs its own listener built with its own result.
     */
    public final NibpCalculatorOutput.Success success;

    public OscillometryBindListener(AcquisitionActivity acquisitionActivity, NibpCalculatorOutput.Success success, int i) {
        this.kind = i;
        this.activity = acquisitionActivity;
        this.success = success;
    }

    @Override // com.airbnb.epoxy.OnModelClickListener
    public final void onClick(EpoxyModel model, Object obj, View view, int i) {
        // 0 removes; every other kind presents, so a wrong kind presents instead of failing.
        switch (this.kind) {
            case 0:
                MeasurementsModelsBuilder.removeMeasurement(this.activity, this.success, (OscillometryModel_) model, (OscillometryModel.Holder) obj, view, i);
                return;
            default:
                MeasurementsModelsBuilder.presentMeasurement(this.activity, this.success, (OscillometryModel_) model, (OscillometryModel.Holder) obj, view, i);
                return;
        }
    }
}
