/*
 * One stored receiver serves two unrelated callbacks. An activity result passes its Boolean to the
 * activity, and an Epoxy unbind hands a ValueAnimator and the unbound oscillometry row to
 * MeasurementsModelsBuilder.
 */
package vet.inpulse.bpscan.acquisition;

import android.animation.ValueAnimator;

import androidx.activity.result.ActivityResultCallback;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelUnboundListener;

public final class ToggleAnimationCallbacks implements OnModelUnboundListener, ActivityResultCallback {
    // Either the activity or the animator, depending on which callback is used
    public final Object receiver;

    public ToggleAnimationCallbacks(Object obj) {
        this.receiver = obj;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        AcquisitionActivity.onEnableBtResult((AcquisitionActivity) this.receiver, (Boolean) obj);
    }

    @Override // com.airbnb.epoxy.OnModelUnboundListener
    public final void onModelUnbound(EpoxyModel model, Object obj) {
        // Valid only when receiver is a ValueAnimator; the result path above needs the activity,
        // so each instance serves just one of the two callbacks.
        MeasurementsModelsBuilder.removeAnimatorListeners((ValueAnimator) this.receiver, (OscillometryModel_) model, (OscillometryModel.Holder) obj);
    }
}
