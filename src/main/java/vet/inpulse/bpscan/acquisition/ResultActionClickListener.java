/*
 * Click listener that hands a value stored at construction to one of two handlers: code 0 passes
 * it to MeasurementsModelsBuilder.restoreMeasurement, and any other code to
 * AcquisitionActivity.onPdfOpenClick.
 */
package vet.inpulse.bpscan.acquisition;

import android.view.View;

import java.io.File;

import vet.inpulse.coremonitor.model.NibpCalculatorOutput;

public final class ResultActionClickListener implements View.OnClickListener {

    public final int action;
    public final AcquisitionActivity activity;
    /**
     * Must be a NibpCalculatorOutput.Success for code 0 and a File for any other code; the cast
     * happens only when the click arrives.
     */
    public final Object data;

    public ResultActionClickListener(AcquisitionActivity acquisitionActivity, Object data, int action) {
        this.action = action;
        this.activity = acquisitionActivity;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                MeasurementsModelsBuilder.restoreMeasurement(this.activity, (NibpCalculatorOutput.Success) this.data, view);
                return;
            default:
                AcquisitionActivity.onPdfOpenClick(this.activity, (File) this.data, view);
                return;
        }
    }
}
