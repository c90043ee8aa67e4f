/*
 * Binds one patient row: it fills three text views with the name, breed and owner values and sets
 * a click listener on the row's root ConstraintLayout. The constructor maps the inflated tree into
 * a five-slot array, passes the text views to the base class, clears their tags and marks
 * everything dirty. Each setter stores its value in an inherited field, sets one bit in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits and writes
 * only the views whose bits are set. All reads and writes of mDirtyFlags go through
 * synchronized(this), because setters and executeBindings share it.
 */
package vet.inpulse.bpscan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

import vet.inpulse.bpscan.R;

public class PatientItemBindingImpl extends PatientItemBinding  {

    /**
     * No other layouts are included, so mapBindings has no included bindings to build.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the species view is looked up by id, and it goes to slot 4. It carries no binding
     * expression, so executeBindings never writes to it.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.species, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    // Pending binding flags
    private long mDirtyFlags = -1L;

    public PatientItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the size of the bindings array (slots 0 to 4). It must be larger than every
        // index the private constructor reads, or that constructor fails on an out-of-range index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * The base class takes the text views in a fixed order: breed (slot 2), owner (slot 3),
     * patient name (slot 1), species (slot 4). Passing two of them in swapped order still
     * compiles, but the values would then be written into the wrong views.
     */
    private PatientItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        // Clearing the tags after mapping leaves each view's tag free for other code to use.
        this.breed.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.owner.setTag(null);
        this.patientName.setTag(null);
        setRootTag(root);
        // Marks every binding dirty, so the first executeBindings fills all views even if no
        // setter has been called yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the catch-all bit, and every mask in executeBindings includes it. A full
                // invalidation therefore rewrites all four bindings.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value means work is pending. This includes the initial -1L, which has
            // all bits set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Converts a numeric variable id into a call to the matching typed setter. It returns
        // false for an unknown id so the caller can tell that the variable does not belong to this
        // layout. A value of the wrong type throws ClassCastException at the cast.
        boolean variableSet = true;
        // variable ids: 3 clickListener, 9 name, 2 breedName, 10 ownerName
        if (3 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (9 == variableId) {
            setName((java.lang.CharSequence) variable);
        }
        else if (2 == variableId) {
            setBreedName((java.lang.CharSequence) variable);
        }
        else if (10 == variableId) {
            setOwnerName((java.lang.CharSequence) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // Every setter follows the same order: store the value, set its own dirty bit under the
        // lock, notify observers of its id, then schedule a rebind. Observers and the rebind
        // therefore already see the new field value.
        this. mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setName(@Nullable java.lang.CharSequence Name) {
        this. mName = Name;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setBreedName(@Nullable java.lang.CharSequence BreedName) {
        this. mBreedName = BreedName;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setOwnerName(@Nullable java.lang.CharSequence OwnerName) {
        this. mOwnerName = OwnerName;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the local field count is 0), so a field change never
        // marks anything dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking the flags and zeroing them in one locked step means a setter that runs during
        // this pass sets its bit on the fresh zero. That change is then picked up by the next pass
        // rather than lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.CharSequence patientName = mName;
        java.lang.CharSequence patientBreedName = mBreedName;
        java.lang.CharSequence patientOwnerName = mOwnerName;

        // Example: after only setBreedName, dirtyFlags is 0x4. 0x4 & 0x14 is nonzero, so breed is
        // rewritten, while 0x4 & 0x11, 0x4 & 0x18 and 0x4 & 0x12 are all zero, so nothing else is
        // touched.
        if ((dirtyFlags & 0x14L) != 0) {
            TextViewBindingAdapter.setText(this.breed, patientBreedName);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            // The listener goes on the root layout, so a tap anywhere on the row triggers it. A
            // null listener is passed straight through to setOnClickListener.
            this.mboundView0.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            TextViewBindingAdapter.setText(this.owner, patientOwnerName);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            TextViewBindingAdapter.setText(this.patientName, patientName);
        }
    }
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): name
        flag 2 (0x4L): breedName
        flag 3 (0x8L): ownerName
        flag 4 (0x10L): invalidateAll
    flag mapping end*/
}
