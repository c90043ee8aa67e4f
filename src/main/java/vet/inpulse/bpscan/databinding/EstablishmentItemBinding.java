/*
 * Abstract binding for the establishment_item layout that holds six variables (cnpj, a click
 * listener, address, name, logo URL and phone) plus the logo ImageView. Subclasses implement the
 * setters, and each getter returns the public field its setter stores into. The static factories
 * inflate the layout or bind an existing view; the forms without a component delegate to those
 * that take DataBindingUtil's default component, and each casts the result to this type.
 */
package vet.inpulse.bpscan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class EstablishmentItemBinding extends ViewDataBinding {
    /**
     * These public fields keep the last values given to the setters; the subclass writes them and
     * reads them again in executeBindings.
     */
    public CharSequence mCnpj;
    public View.OnClickListener mClickListener;
    public CharSequence mAddress;
    public CharSequence mName;
    public CharSequence mLogoUrl;
    public CharSequence mPhone;
    /**
     * Set once from the subclass's view lookup and final for the binding's life.
     */
    public final ImageView logo;

    public EstablishmentItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView logo
        ) {
        // _localFieldCount sizes the base class's table of observed fields; the subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.logo = logo;
    }
    /**
     * Each abstract setter pairs with a getter below that returns the field the subclass stores
     * into.
     */
    public abstract void setCnpj(@Nullable CharSequence cnpj);
    @Nullable
    public CharSequence getCnpj() {
        return mCnpj;
    }
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }
    public abstract void setAddress(@Nullable CharSequence address);
    @Nullable
    public CharSequence getAddress() {
        return mAddress;
    }
    public abstract void setName(@Nullable CharSequence name);
    @Nullable
    public CharSequence getName() {
        return mName;
    }
    public abstract void setLogoUrl(@Nullable CharSequence logoUrl);
    @Nullable
    public CharSequence getLogoUrl() {
        return mLogoUrl;
    }
    public abstract void setPhone(@Nullable CharSequence phone);
    @Nullable
    public CharSequence getPhone() {
        return mPhone;
    }
    @NonNull
    public static EstablishmentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component so globally set binding adapters apply.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static EstablishmentItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false, so no parent layout params are applied.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static EstablishmentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The cast throws ClassCastException if the layout id resolves to a binding of another
        // type.
        return (EstablishmentItemBinding) ViewDataBinding.inflateInternal(inflater, vet.inpulse.bpscan.R.layout.establishment_item, null, false, component);
    }
    @NonNull
    @Deprecated
    public static EstablishmentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (EstablishmentItemBinding) ViewDataBinding.inflateInternal(inflater, vet.inpulse.bpscan.R.layout.establishment_item, root, attachToRoot, component);
    }
    public static EstablishmentItemBinding bind(@NonNull View view) {
        // Binds a view already inflated from establishment_item instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static EstablishmentItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (EstablishmentItemBinding)bind(component, view, vet.inpulse.bpscan.R.layout.establishment_item);
    }
}
