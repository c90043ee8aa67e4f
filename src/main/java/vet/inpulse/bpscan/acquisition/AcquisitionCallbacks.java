/*
 * Holds the acquisition activity and forwards three kinds of callback (an activity result, an
 * Epoxy row click and a toolbar menu click). Each goes to a static handler that takes the activity
 * as its first argument.
 */
package vet.inpulse.bpscan.acquisition;

import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.Toolbar;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelClickListener;

import java.util.Map;

public final class AcquisitionCallbacks implements OnModelClickListener, Toolbar.OnMenuItemClickListener, ActivityResultCallback {
    public final AcquisitionActivity activity;

    public AcquisitionCallbacks(AcquisitionActivity acquisitionActivity) {
        this.activity = acquisitionActivity;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        // The result is cast to Map, so a launcher whose result is of another type throws
        // ClassCastException here.
        AcquisitionActivity.onBtPermissionsResult(this.activity, (Map) obj);
    }

    @Override // com.airbnb.epoxy.OnModelClickListener
    public final void onClick(EpoxyModel model, Object obj, View view, int i) {
        MeasurementsModelsBuilder.clearPresentedResult(this.activity, (OscillometryModel_) model, (OscillometryModel.Holder) obj, view, i);
    }

    @Override // androidx.appcompat.widget.Toolbar.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // The handler's boolean is returned as is, telling the toolbar whether the click was
        // consumed.
        return AcquisitionActivity.onToolbarMenuItemClick(this.activity, menuItem);
    }
}
