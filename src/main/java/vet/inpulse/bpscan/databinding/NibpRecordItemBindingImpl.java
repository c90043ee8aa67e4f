/*
 * Pushes the six record values into five TextViews and the row's click listener. Each setter
 * stores its value, sets one bit in mDirtyFlags, notifies property observers and requests a
 * rebind. executeBindings then takes and clears the bits and rewrites only the views whose bit is
 * set. invalidateAll sets a separate bit that belongs to every check, so it forces all six views
 * to update; the constructor calls it so the first pass fills everything. mDirtyFlags is only read
 * or written under this object's lock.
 */
package vet.inpulse.bpscan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class NibpRecordItemBindingImpl extends NibpRecordItemBinding {

    /**
     * There are no included layouts and no id table, so mapBindings collects the six views without
     * looking up any ids.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;

    /**
     * Six slots: index 0 is the root LinearLayout and 1 to 5 are the TextViews written in
     * executeBindings.
     */
    public NibpRecordItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private NibpRecordItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        // Each view is cast from its mapped slot and its tag is cleared once it has been captured.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        // setRootTag records this binding on the root so bind can find it again; invalidateAll
        // then marks every view for the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which is harmless: bit 0x40 is in every mask of
                // executeBindings, so any bits it replaces are covered anyway.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until the first executeBindings, since invalidateAll
            // leaves 0x40 set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches by variable id to the matching typed setter. An unknown id changes nothing and
     * returns false, and a value of the wrong type fails at the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (2 == variableId) {
            setBreedName((java.lang.CharSequence) variable);
        }
        else if (10 == variableId) {
            setOwnerName((java.lang.CharSequence) variable);
        }
        else if (13 == variableId) {
            setRefCode((java.lang.CharSequence) variable);
        }
        else if (11 == variableId) {
            setPatientName((java.lang.CharSequence) variable);
        }
        else if (6 == variableId) {
            setDateStarted((java.lang.CharSequence) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // The value is stored before the bit is set under the lock, so a pass that sees the bit
        // also sees the new value. The id passed to notifyPropertyChanged is the same one
        // setVariable dispatches on, here 3.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    /**
     * Like the other setters, it marks only its own bit (0x2 here), so the next pass rewrites only
     * mboundView5 unless other bits are set as well.
     */
    @Override
    public void setBreedName(@Nullable java.lang.CharSequence BreedName) {
        this.mBreedName = BreedName;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setOwnerName(@Nullable java.lang.CharSequence OwnerName) {
        this.mOwnerName = OwnerName;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setRefCode(@Nullable java.lang.CharSequence RefCode) {
        this.mRefCode = RefCode;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setPatientName(@Nullable java.lang.CharSequence PatientName) {
        this.mPatientName = PatientName;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setDateStarted(@Nullable java.lang.CharSequence DateStarted) {
        this.mDateStarted = DateStarted;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and zeroed in one locked step. A setter that runs after that step
        // sets its bit again and requests another rebind, so its change is applied in a later pass
        // rather than lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read only after the flags are taken, so any value stored before its bit
        // was set is seen here.
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.CharSequence breedName = mBreedName;
        java.lang.CharSequence ownerName = mOwnerName;
        java.lang.CharSequence refCode = mRefCode;
        java.lang.CharSequence patientName = mPatientName;
        java.lang.CharSequence dateStarted = mDateStarted;
        // Each mask is one value's bit plus 0x40. Example: after only setRefCode the flags are
        // 0x8, and 0x8 & 0x48 is nonzero, so only mboundView1 is written; 0x8 & 0x41, 0x60, 0x50,
        // 0x44 and 0x42 are all zero. After invalidateAll the flags are 0x40 and every branch
        // runs.
        if ((dirtyFlags & 0x41L) != 0) {
            this.mboundView0.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, refCode);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dateStarted);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, patientName);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, ownerName);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, breedName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): breedName
        flag 2 (0x4L): ownerName
        flag 3 (0x8L): refCode
        flag 4 (0x10L): patientName
        flag 5 (0x20L): dateStarted
        flag 6 (0x40L): null
    flag mapping end*/
}
