/*
 * Connects the views of an inflated layout, including one nested online_oscillometry_bottom_sheet
 * binding, to the fields of AcquisitionActivityBinding. The public constructor has mapBindings
 * walk the view tree into a 32-slot array, and the private constructor casts those slots into the
 * superclass in a fixed order. A dirty mask, guarded by synchronizing on this, records pending
 * work: bit 0 when the bottom-sheet binding reports a change, bit 1 after invalidateAll.
 * executeBindings clears the mask and runs the nested binding's pending bindings; this class sets
 * no view values itself.
 */
package vet.inpulse.bpscan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import vet.inpulse.bpscan.R;

public class AcquisitionActivityBindingImpl extends AcquisitionActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 1 (the bottomSheet FrameLayout) includes online_oscillometry_bottom_sheet, whose
        // binding lands in slot 2; the size 32 matches the slot count given to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(32);
        sIncludes.layouts[1] = new String[] {"online_oscillometry_bottom_sheet"};
        sIncludes.indexes[1] = new int[] {2};
        sIncludes.layoutIds[1] = new int[] {R.layout.online_oscillometry_bottom_sheet};
        // Ids map to slots 3 to 31; slots 0 to 2 hold the root, the bottom-sheet container and the
        // included binding.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll_view, 3);
        sViewsWithIds.put(R.id.patient, 4);
        sViewsWithIds.put(R.id.patient_value, 5);
        sViewsWithIds.put(R.id.establishment, 6);
        sViewsWithIds.put(R.id.establishment_value, 7);
        sViewsWithIds.put(R.id.responsible, 8);
        sViewsWithIds.put(R.id.responsible_value, 9);
        sViewsWithIds.put(R.id.record_start, 10);
        sViewsWithIds.put(R.id.record_start_value, 11);
        sViewsWithIds.put(R.id.ref_code_layout, 12);
        sViewsWithIds.put(R.id.ref_code, 13);
        sViewsWithIds.put(R.id.drugs_in_course_layout, 14);
        sViewsWithIds.put(R.id.drugs_in_course, 15);
        sViewsWithIds.put(R.id.comments_layout, 16);
        sViewsWithIds.put(R.id.comments, 17);
        sViewsWithIds.put(R.id.conclusion_layout, 18);
        sViewsWithIds.put(R.id.conclusion, 19);
        sViewsWithIds.put(R.id.systolic_mean, 20);
        sViewsWithIds.put(R.id.mean_mean, 21);
        sViewsWithIds.put(R.id.diastolic_mean, 22);
        sViewsWithIds.put(R.id.history_chart, 23);
        sViewsWithIds.put(R.id.recycler_view, 24);
        sViewsWithIds.put(R.id.data_loading_progress, 25);
        sViewsWithIds.put(R.id.app_bar, 26);
        sViewsWithIds.put(R.id.collapsing_toolbar, 27);
        sViewsWithIds.put(R.id.toolbar, 28);
        sViewsWithIds.put(R.id.progress_bar, 29);
        sViewsWithIds.put(R.id.bottom_sheet_margin, 30);
        sViewsWithIds.put(R.id.extended_fab, 31);
    }

    public AcquisitionActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array is built inside the this(...) call because Java allows no statement before it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private AcquisitionActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves the single observed slot, field 0, for bottomSheetContent.
        // The casts must follow the superclass parameter order, not slot order; slot 0 is the root
        // CoordinatorLayout.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[26]
            , (android.widget.FrameLayout) bindings[1]
            , (vet.inpulse.bpscan.databinding.OnlineOscillometryBottomSheetBinding) bindings[2]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[30]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[27]
            , (com.google.android.material.textfield.TextInputEditText) bindings[17]
            , (com.google.android.material.textfield.TextInputLayout) bindings[16]
            , (com.google.android.material.textfield.TextInputEditText) bindings[19]
            , (com.google.android.material.textfield.TextInputLayout) bindings[18]
            , (android.widget.ProgressBar) bindings[25]
            , (android.widget.TextView) bindings[22]
            , (com.google.android.material.textfield.TextInputEditText) bindings[15]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton) bindings[31]
            , (vet.inpulse.android.customviews.NibpHistoryChart) bindings[23]
            , (android.widget.TextView) bindings[21]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.core.widget.ContentLoadingProgressBar) bindings[29]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (com.airbnb.epoxy.EpoxyRecyclerView) bindings[24]
            , (com.google.android.material.textfield.TextInputEditText) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.core.widget.NestedScrollView) bindings[3]
            , (android.widget.TextView) bindings[20]
            , (androidx.appcompat.widget.Toolbar) bindings[28]
            );
        this.bottomSheet.setTag(null);
        // Registers the included binding as local field 0, so its change notices reach
        // onFieldChange with localFieldId 0.
        setContainedBinding(this.bottomSheetContent);
        this.root.setTag(null);
        setRootTag(root);
        // Until this runs, mDirtyFlags still holds its all-bits-set initial value; this narrows it
        // and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 1 stands for a full rebind, and executeBindings
                // treats it and bit 0 the same way.
                mDirtyFlags = 0x2L;
        }
        // The nested binding keeps its own dirty state, so a full refresh must invalidate it
        // separately.
        bottomSheetContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work is also pending when only the nested binding is dirty; it is checked outside this
        // lock since it guards its own state.
        if (bottomSheetContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the nested binding the same owner so its lifecycle-aware observers follow this
        // screen.
        bottomSheetContent.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBottomSheetContent((vet.inpulse.bpscan.databinding.OnlineOscillometryBottomSheetBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBottomSheetContent(vet.inpulse.bpscan.databinding.OnlineOscillometryBottomSheetBinding BottomSheetContent, int fieldId) {
        // Only field id 0 sets bit 0; returning true makes the base class request a rebind, while
        // other ids change nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the nested binding's pending work in this pass instead of waiting for its own
        // scheduled rebind.
        executeBindingsOn(bottomSheetContent);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bottomSheetContent
        flag 1 (0x2L): null
    flag mapping end*/
}
