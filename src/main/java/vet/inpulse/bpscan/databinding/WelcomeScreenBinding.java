/*
 * Holds the view references for welcome_screen: an email text input, its wrapping TextInputLayout
 * and a verify-email MaterialButton. There are no binding variables, so callers work with these
 * views directly. The static inflate and bind methods fill in the default binding component when
 * none is given, call ViewDataBinding with welcome_screen's resource id, and cast the result to
 * this type.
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

import vet.inpulse.bpscan.R;

public abstract class WelcomeScreenBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final MaterialButton verifyEmail;

  /**
   * Parameters follow alphabetical field order: email, emailLayout, verifyEmail. The concrete
   * binding must pass the mapped views in this same order.
   */
  public WelcomeScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText email, TextInputLayout emailLayout, MaterialButton verifyEmail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.email = email;
    this.emailLayout = emailLayout;
    this.verifyEmail = verifyEmail;
  }

  @NonNull
  public static WelcomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the screen is added to root. Otherwise root only supplies layout
    // parameters and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WelcomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast succeeds only if the binding registered for welcome_screen is a subclass of this
    // type. Otherwise it throws ClassCastException.
    return (WelcomeScreenBinding) ViewDataBinding.inflateInternal(inflater, R.layout.welcome_screen, root, attachToRoot, component);
  }

  @NonNull
  public static WelcomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WelcomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must attach the returned root view itself.
    return (WelcomeScreenBinding) ViewDataBinding.inflateInternal(inflater, R.layout.welcome_screen, null, false, component);
  }

  public static WelcomeScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WelcomeScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated welcome_screen tree instead of inflating a new one.
    return (WelcomeScreenBinding)bind(component, view, R.layout.welcome_screen);
  }
}
