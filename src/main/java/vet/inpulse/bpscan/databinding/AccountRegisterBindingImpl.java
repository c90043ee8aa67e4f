/*
 * Concrete account_register binding: it finds its sixteen views once by id, hands them to the
 * parent constructor, and has no values to bind afterwards. One dirty flag records a pending
 * rebind. The constructor and invalidateAll set it, executeBindings clears it and
 * hasPendingBindings reads it, each under the object's lock.
 */
package vet.inpulse.bpscan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import vet.inpulse.bpscan.R;

public class AccountRegisterBindingImpl extends AccountRegisterBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array; slot 0 is kept for the root ConstraintLayout.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with all bits set, so bindings count as pending even before the constructor's
     * invalidateAll; after that only the value 1 or 0 is stored.
     */
    private long mDirtyFlags = -1;
    private final ConstraintLayout mboundView0;

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public AccountRegisterBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 16 slots: the root at 0 plus the 15 ids registered in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private AccountRegisterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are picked by slot number, not by field order; for example cpf is slot 12 and
        // cpfLayout is slot 11. A slot changed in sViewsWithIds must change here too, or a view
        // lands in the wrong field or fails its cast.
        super(bindingComponent, root, 0, (TextInputEditText) bindings[12], (TextInputLayout) bindings[11], (MaterialButton) bindings[15], (TextInputEditText) bindings[2], (TextInputLayout) bindings[1], (TextInputEditText) bindings[8], (TextInputLayout) bindings[7], (TextInputEditText) bindings[10], (TextInputLayout) bindings[9], (TextInputEditText) bindings[4], (TextInputLayout) bindings[3], (TextInputEditText) bindings[6], (TextInputLayout) bindings[5], (TextInputEditText) bindings[14], (TextInputLayout) bindings[13]);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.mboundView0 = constraintLayout;
        constraintLayout.setTag(null);
        // setRootTag records this binding on the root so later lookups for that view return it;
        // invalidateAll then queues the first binding pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // Nothing is bound; the pass only clears the pending flag.
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id without storing the value.
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With localFieldCount 0 no field is observed, so there is never a change to apply.
        return false;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.email_layout, 1);
        sparseIntArray.put(R.id.email, 2);
        sparseIntArray.put(R.id.password1_layout, 3);
        sparseIntArray.put(R.id.password1, 4);
        sparseIntArray.put(R.id.password2_layout, 5);
        sparseIntArray.put(R.id.password2, 6);
        sparseIntArray.put(R.id.first_name_layout, 7);
        sparseIntArray.put(R.id.first_name, 8);
        sparseIntArray.put(R.id.last_name_layout, 9);
        sparseIntArray.put(R.id.last_name, 10);
        sparseIntArray.put(R.id.cpf_layout, 11);
        sparseIntArray.put(R.id.cpf, 12);
        sparseIntArray.put(R.id.phone_layout, 13);
        sparseIntArray.put(R.id.phone, 14);
        sparseIntArray.put(R.id.create_account, 15);
    }
}
