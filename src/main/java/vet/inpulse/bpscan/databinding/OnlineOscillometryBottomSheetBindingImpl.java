/*
 * Collects the bottom sheet's views into the fields of its base class. The static table maps each
 * view id to a slot in the array that mapBindings fills, with slot 0 holding the root. The
 * constructor casts each slot to its field's type, in the order of the base constructor's
 * parameters. No values are bound, so executeBindings only clears the dirty flag.
 */
package vet.inpulse.bpscan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import vet.inpulse.bpscan.R;

public class OnlineOscillometryBottomSheetBindingImpl extends OnlineOscillometryBottomSheetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 9 come from these ids; the count of 10 passed to mapBindings is these nine
        // plus the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.online_oscillometry, 1);
        sViewsWithIds.put(R.id.last_nibp_result, 2);
        sViewsWithIds.put(R.id.calculating_result_progress, 3);
        sViewsWithIds.put(R.id.bottom_sheet_acquire_button, 4);
        sViewsWithIds.put(R.id.current_pressure, 5);
        sViewsWithIds.put(R.id.nibp_pulse, 6);
        sViewsWithIds.put(R.id.battery, 7);
        sViewsWithIds.put(R.id.connection_interface, 8);
        sViewsWithIds.put(R.id.channel_speed, 9);
    }

    public OnlineOscillometryBottomSheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private OnlineOscillometryBottomSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order. For example, battery is
        // slot 7 because R.id.battery maps to 7 above, and the root ConstraintLayout is slot 0.
        // Moving an id to another slot requires changing both places.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (android.widget.Button) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (vet.inpulse.android.customviews.OscillometryView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (vet.inpulse.android.customviews.OnlineOscillometryView) bindings[1]
            );
        // Only the root view's tag is cleared; the other nine views are found by id.
        this.bottomSheetRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit stands for a full pass; with no variables there is nothing else
                // to mark.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Only resets the flag, which makes hasPendingBindings return false after the first pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
