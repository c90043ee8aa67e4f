/*
 * Abstract binding for the login_screen layout that exposes, as final fields, the email and
 * password inputs, their TextInputLayout wrappers, and the login and forgot-password buttons. It
 * declares no bound variables, so it serves as a typed view holder. The static factories inflate
 * the layout or bind an existing view, use DataBindingUtil's default component when none is
 * passed, and cast the result to this type.
 */
package vet.inpulse.bpscan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class LoginScreenBinding extends ViewDataBinding {
    /**
     * Each field is assigned once in the constructor from the subclass's view lookup, so callers
     * read the views directly.
     */
    public final TextInputEditText email;
    public final TextInputLayout emailLayout;
    public final MaterialButton forgotPassword;
    public final MaterialButton login;
    public final TextInputEditText password;
    public final TextInputLayout passwordLayout;

    public LoginScreenBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextInputEditText email, TextInputLayout emailLayout, MaterialButton forgotPassword,
        MaterialButton login, TextInputEditText password, TextInputLayout passwordLayout
        ) {
        // _localFieldCount goes straight to the base class; the subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.email = email;
        this.emailLayout = emailLayout;
        this.forgotPassword = forgotPassword;
        this.login = login;
        this.password = password;
        this.passwordLayout = passwordLayout;
    }
    @NonNull
    public static LoginScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LoginScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LoginScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The cast requires that login_screen resolves to a subclass of this type.
        return (LoginScreenBinding) ViewDataBinding.inflateInternal(inflater, vet.inpulse.bpscan.R.layout.login_screen, null, false, component);
    }
    @NonNull
    @Deprecated
    public static LoginScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (LoginScreenBinding) ViewDataBinding.inflateInternal(inflater, vet.inpulse.bpscan.R.layout.login_screen, root, attachToRoot, component);
    }
    public static LoginScreenBinding bind(@NonNull View view) {
        // Attaches to a view already inflated from login_screen.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LoginScreenBinding bind(@NonNull View view, @Nullable Object component) {
        return (LoginScreenBinding)bind(component, view, vet.inpulse.bpscan.R.layout.login_screen);
    }
}
