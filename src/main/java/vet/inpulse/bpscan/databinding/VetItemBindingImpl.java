/*
 * Binds one vet row. Its five variables fill four text views in a LinearLayout: name, email, phone
 * and crmv, in that view order. The click listener is set on the root. Each setter stores its
 * value, sets its own bit in mDirtyFlags under the lock and requests a rebind. executeBindings
 * takes and clears the bits and writes only the views they mark. Bit 0x20 marks a full
 * invalidation and is included in every mask, so the constructor's initial invalidateAll fills
 * every view.
 */
package vet.inpulse.bpscan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

public class VetItemBindingImpl extends VetItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No view is looked up by id. All five slots are filled from the layout's binding markers.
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

    // Pending binding flags
    private long mDirtyFlags = -1L;

    public VetItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root LinearLayout in slot 0 and the four text views in slots 1 to 4. Each
        // is read by index right after this call.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private VetItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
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
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 (flag 5) is part of every mask in executeBindings. Setting only this bit
                // therefore still rewrites all five bindings.
                mDirtyFlags = 0x20L;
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
        // Converts a numeric id into a typed setter call: 7 email, 3 click listener, 5 crmv, 9
        // name, 12 phone. Any other id returns false and changes nothing. A value of the wrong
        // type throws ClassCastException.
        boolean variableSet = true;
        // variable ids: 7 email, 3 clickListener, 5 crmv, 9 name, 12 phone
        if (7 == variableId) {
            setEmail((java.lang.CharSequence) variable);
        }
        else if (3 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (5 == variableId) {
            setCrmv((java.lang.CharSequence) variable);
        }
        else if (9 == variableId) {
            setName((java.lang.CharSequence) variable);
        }
        else if (12 == variableId) {
            setPhone((java.lang.CharSequence) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEmail(@Nullable java.lang.CharSequence Email) {
        // The field is written before the bit is set, so a pass that sees the bit also reads the
        // new value.
        this. mEmail = Email;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers are told about id 7 before the rebind request.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // The listener follows the same store, mark, notify, rebind order, using bit 0x2 and id 3.
        this. mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setCrmv(@Nullable java.lang.CharSequence Crmv) {
        // Crmv uses bit 0x4 and notifies id 5.
        this. mCrmv = Crmv;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setName(@Nullable java.lang.CharSequence Name) {
        // Name uses bit 0x8 and notifies id 9.
        this. mName = Name;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setPhone(@Nullable java.lang.CharSequence Phone) {
        // Phone uses bit 0x10 and notifies id 12.
        this. mPhone = Phone;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never cause a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags in one locked step means a setter that runs during this
        // pass sets its bit for the next pass rather than being cleared unseen.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        java.lang.CharSequence vetCrmv = mCrmv;
        java.lang.CharSequence vetName = mName;
        java.lang.CharSequence vetPhone = mPhone;
        java.lang.CharSequence vetEmail = mEmail;
        android.view.View.OnClickListener vetClickListener = mClickListener;

        // Example: after setName alone, dirtyFlags is 0x8. 0x8 & 0x22 is 0, so the listener is
        // left alone, and 0x8 & 0x28 is nonzero, so only the name view is rewritten.
        if ((dirtyFlags & 0x22L) != 0) {
            this.mboundView0.setOnClickListener(vetClickListener);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // mboundView1 shows the name. Example: after setName and setPhone, dirtyFlags is 0x18,
            // which matches both this mask and the phone mask 0x30.
            TextViewBindingAdapter.setText(this.mboundView1, vetName);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            // mboundView2 shows the email and is rewritten when bit 0x1 or 0x20 is set.
            TextViewBindingAdapter.setText(this.mboundView2, vetEmail);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // mboundView3 shows the phone and is rewritten when bit 0x10 or 0x20 is set.
            TextViewBindingAdapter.setText(this.mboundView3, vetPhone);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            // mboundView4 shows the crmv and is rewritten when bit 0x4 or 0x20 is set.
            TextViewBindingAdapter.setText(this.mboundView4, vetCrmv);
        }
    }
    /* flag mapping
        flag 0 (0x1L): email
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): crmv
        flag 3 (0x8L): name
        flag 4 (0x10L): phone
        flag 5 (0x20L): invalidateAll
    flag mapping end*/
}
