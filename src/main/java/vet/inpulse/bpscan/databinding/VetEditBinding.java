/*
 * Holds the view references for the vet_edit form: a text input and its wrapping TextInputLayout
 * for each of name, email, phone and crmv, plus an add-signature button and a signature ImageView.
 * The layout has no binding variables, so callers read and write these views directly. The static
 * inflate and bind methods fill in the default binding component and delegate to ViewDataBinding
 * with vet_edit's resource id, then cast the result.
 */
package vet.inpulse.bpscan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import vet.inpulse.bpscan.R;

public abstract class VetEditBinding extends ViewDataBinding {
  @NonNull
  public final Button addSignatureButton;

  @NonNull
  public final TextInputEditText crmv;

  @NonNull
  public final TextInputLayout crmvLayout;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputEditText name;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final TextInputEditText phone;

  @NonNull
  public final TextInputLayout phoneLayout;

  @NonNull
  public final ImageView signature;

  /**
   * Parameters are ordered alphabetically by field name, not by position in the layout. A subclass
   * must pass the views in exactly this order, since the many same-typed parameters would silently
   * accept a swapped view.
   */
  public VetEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button addSignatureButton, TextInputEditText crmv, TextInputLayout crmvLayout,
      TextInputEditText email, TextInputLayout emailLayout, TextInputEditText name,
      TextInputLayout nameLayout, TextInputEditText phone, TextInputLayout phoneLayout,
      ImageView signature) {
    // Every view field is final and set once here, so each reference stays valid for the life of
    // the binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.addSignatureButton = addSignatureButton;
    this.crmv = crmv;
    this.crmvLayout = crmvLayout;
    this.email = email;
    this.emailLayout = emailLayout;
    this.name = name;
    this.nameLayout = nameLayout;
    this.phone = phone;
    this.phoneLayout = phoneLayout;
    this.signature = signature;
  }

  @NonNull
  public static VetEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated form is added to root. Otherwise root only supplies
    // layout parameters and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VetEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The cast succeeds only if the binding registered for vet_edit is a subclass of this type.
    // Otherwise it throws ClassCastException.
    return (VetEditBinding) ViewDataBinding.inflateInternal(inflater, R.layout.vet_edit, root, attachToRoot, component);
  }

  @NonNull
  public static VetEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VetEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, leaving the result unattached. The caller must add it to a view
    // hierarchy.
    return (VetEditBinding) ViewDataBinding.inflateInternal(inflater, R.layout.vet_edit, null, false, component);
  }

  public static VetEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VetEditBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated vet_edit tree instead of creating a new one.
    return (VetEditBinding)bind(component, view, R.layout.vet_edit);
  }
}
