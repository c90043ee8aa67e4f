/*
 * Typed access to the views of the account_register layout: seven TextInputEditText fields, each
 * with its TextInputLayout, plus a create-account button. Every static inflate and bind overload
 * ends in ViewDataBinding with R.layout.account_register, which returns the concrete binding for
 * that layout, cast here to this type. The overloads without a component argument pass
 * DataBindingUtil's default component. Fields are final and set once in the constructor.
 */
package vet.inpulse.bpscan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import vet.inpulse.bpscan.R;

public abstract class AccountRegisterBinding extends ViewDataBinding {
    /**
     * In each pair the edit text holds the typed text, and the surrounding TextInputLayout is
     * where the Material library shows hint and error messages.
     */
    public final TextInputEditText cpf;
    public final TextInputLayout cpfLayout;
    public final MaterialButton createAccount;
    public final TextInputEditText email;
    public final TextInputLayout emailLayout;
    public final TextInputEditText firstName;
    public final TextInputLayout firstNameLayout;
    public final TextInputEditText lastName;
    public final TextInputLayout lastNameLayout;
    public final TextInputEditText password1;
    public final TextInputLayout password1Layout;
    public final TextInputEditText password2;
    public final TextInputLayout password2Layout;
    public final TextInputEditText phone;
    public final TextInputLayout phoneLayout;

    public AccountRegisterBinding(Object obj, View view, int localFieldCount, TextInputEditText cpf, TextInputLayout cpfLayout, MaterialButton createAccount, TextInputEditText email, TextInputLayout emailLayout, TextInputEditText firstName, TextInputLayout firstNameLayout, TextInputEditText lastName, TextInputLayout lastNameLayout, TextInputEditText password1, TextInputLayout password1Layout, TextInputEditText password2, TextInputLayout password2Layout, TextInputEditText phone, TextInputLayout phoneLayout) {
        // The parent keeps the root view and sizes its observed-field tracking from
        // localFieldCount before the views are stored.
        super(obj, view, localFieldCount);
        this.cpf = cpf;
        this.cpfLayout = cpfLayout;
        this.createAccount = createAccount;
        this.email = email;
        this.emailLayout = emailLayout;
        this.firstName = firstName;
        this.firstNameLayout = firstNameLayout;
        this.lastName = lastName;
        this.lastNameLayout = lastNameLayout;
        this.password1 = password1;
        this.password1Layout = password1Layout;
        this.password2 = password2;
        this.password2Layout = password2Layout;
        this.phone = phone;
        this.phoneLayout = phoneLayout;
    }

    public static AccountRegisterBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Delegates with the default binding component.
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The untyped Object is passed through as the DataBindingComponent.
     */
    @Deprecated
    public static AccountRegisterBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object obj) {
        // The view is attached to viewGroup only when attachToParent is true; otherwise viewGroup
        // serves only to supply layout params.
        return (AccountRegisterBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.account_register, viewGroup, attachToParent, obj);
    }

    public static AccountRegisterBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AccountRegisterBinding bind(View view, Object obj) {
        // view must come from account_register; the runtime looks up the binding for that layout
        // id, so a view inflated from another layout cannot be bound as this type.
        return (AccountRegisterBinding) ViewDataBinding.bind(obj, view, R.layout.account_register);
    }

    public static AccountRegisterBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AccountRegisterBinding inflate(LayoutInflater layoutInflater, Object obj) {
        // With no parent, the root gets no layout params from one and stays detached for the
        // caller to add.
        return (AccountRegisterBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.account_register, (ViewGroup) null, false, obj);
    }
}
