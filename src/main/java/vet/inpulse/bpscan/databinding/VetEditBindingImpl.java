/*
 * Concrete binding for the vet_edit form. It locates ten views by id in an eleven-slot array, with
 * slot 0 holding the root NestedScrollView. It passes them to the base class in that class's
 * parameter order and keeps only the single all-dirty flag. The form has no expressions, so
 * executeBindings only clears the flag.
 */
package vet.inpulse.bpscan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import vet.inpulse.bpscan.R;

public class VetEditBindingImpl extends VetEditBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each id gets its own slot from 1 to 10. Slot 0 is left for the root, which mapBindings
        // fills with the layout's root view.
        sViewsWithIds.put(R.id.name_layout, 1);
        sViewsWithIds.put(R.id.name, 2);
        sViewsWithIds.put(R.id.email_layout, 3);
        sViewsWithIds.put(R.id.email, 4);
        sViewsWithIds.put(R.id.phone_layout, 5);
        sViewsWithIds.put(R.id.phone, 6);
        sViewsWithIds.put(R.id.crmv_layout, 7);
        sViewsWithIds.put(R.id.crmv, 8);
        sViewsWithIds.put(R.id.add_signature_button, 9);
        sViewsWithIds.put(R.id.signature, 10);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    // Pending binding flags
    private long mDirtyFlags = -1L;

    public VetEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 covers the root in slot 0 plus the ten id-mapped slots. Adding a mapped view needs
        // both a new entry above and a larger count here.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private VetEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class orders views alphabetically, which is why indices arrive out of sequence.
        // For example, add_signature_button from slot 9 comes first, and name_layout from slot 1
        // comes seventh.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (android.widget.ImageView) bindings[10]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Only the root's tag is cleared here. The id-mapped views are left as they are.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single flag means any invalidation is the same as a full one. There are no
                // per-view bits to distinguish.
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
        // Every id is accepted and its value dropped, because the form declares no variables to
        // set.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // With nothing to write, a rebind only resets the pending state that hasPendingBindings
        // checks.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): invalidateAll
    flag mapping end*/
}
