/*
 * Binds one establishment row: the root LinearLayout takes the click listener, and four TextViews
 * show name, address, phone and cnpj. setVariable routes numeric variable ids to the setters. Each
 * setter stores its value, ORs one bit into mDirtyFlags under the lock, notifies property
 * observers and requests a rebind. executeBindings then snapshots and clears the flags and updates
 * only the views whose bit, or the invalidate-all bit 0x40, is set.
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

public class EstablishmentItemBindingImpl extends EstablishmentItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the logo is looked up by id; slots 0 to 4 hold the root and the four TextViews read
        // in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logo, 5);
    }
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

    public EstablishmentItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 to 4 for the bound views and 5 for the logo.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private EstablishmentItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields because nothing is observed; slot 5 fills the parent's only view
        // parameter.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each bound view's tag is cleared once it has been looked up.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Sets 0x40 so the first executeBindings updates all five views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the invalidate-all bit; every mask in executeBindings contains it, so it
                // forces each view update.
                mDirtyFlags = 0x40L;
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
        // Ids map to setters, e.g. 9 reaches setName; an unknown id leaves variableSet false so
        // the caller knows the value was ignored, and a value of the wrong type throws
        // ClassCastException at the cast.
        if (4 == variableId) {
            setCnpj((CharSequence) variable);
        }
        else if (3 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (1 == variableId) {
            setAddress((CharSequence) variable);
        }
        else if (9 == variableId) {
            setName((CharSequence) variable);
        }
        else if (8 == variableId) {
            setLogoUrl((CharSequence) variable);
        }
        else if (12 == variableId) {
            setPhone((CharSequence) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCnpj(@Nullable CharSequence Cnpj) {
        this.mCnpj = Cnpj;
        // The field is written before the locked flag update, so an executeBindings that sees this
        // bit also sees the new value.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 4 are told first, then requestRebind schedules executeBindings.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setAddress(@Nullable CharSequence Address) {
        this.mAddress = Address;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setName(@Nullable CharSequence Name) {
        this.mName = Name;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setLogoUrl(@Nullable CharSequence LogoUrl) {
        this.mLogoUrl = LogoUrl;
    }
    @Override
    public void setPhone(@Nullable CharSequence Phone) {
        this.mPhone = Phone;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Flags are copied and cleared under the lock, so a setter that runs during the update
        // sets its bit again and triggers another pass rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read once into locals after the snapshot.
        java.lang.CharSequence cnpj = mCnpj;
        java.lang.CharSequence address = mAddress;
        java.lang.CharSequence name = mName;
        java.lang.CharSequence phone = mPhone;
        android.view.View.OnClickListener clickListener = mClickListener;

        // Each mask is one variable's bit plus 0x40; e.g. after setName alone dirtyFlags is 0x8,
        // so only 0x48 matches and just the name TextView is set.
        if ((dirtyFlags & 0x42L) != 0) {
            // A null listener clears the root's click handler.
            this.mboundView0.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, name);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, address);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, phone);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            // cnpj, bit 0x1, goes to the fourth TextView.
            TextViewBindingAdapter.setText(this.mboundView4, cnpj);
        }
    }
    /**
     * All ones at construction; invalidateAll replaces it with 0x40 before any update runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cnpj
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): address
        flag 3 (0x8L): name
        flag 5 (0x20L): phone
        flag 6 (0x40L): null
    flag mapping end*/
}
