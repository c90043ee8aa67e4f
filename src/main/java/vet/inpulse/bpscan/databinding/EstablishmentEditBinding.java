/*
 * Exposes the views of establishment_edit as final fields: five TextInputEditText fields, each
 * with a same-named TextInputLayout partner, plus a logo ImageView. Static factories inflate that
 * layout or bind an already inflated view, all with R.layout.establishment_edit; overloads without
 * a component pass DataBindingUtil.getDefaultComponent(), and those taking one are deprecated.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import vet.inpulse.bpscan.R;

public abstract class EstablishmentEditBinding extends ViewDataBinding {
  /**
   * Fields pair by name, such as address with addressLayout: the plain name is the
   * TextInputEditText and the Layout suffix marks its TextInputLayout.
   */
  @NonNull
  public final TextInputEditText address;

  @NonNull
  public final TextInputLayout addressLayout;

  @NonNull
  public final TextInputEditText cnpj;

  @NonNull
  public final TextInputLayout cnpjLayout;

  @NonNull
  public final TextInputEditText legalname;

  @NonNull
  public final TextInputLayout legalnameLayout;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextInputEditText name;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final TextInputEditText phone;

  @NonNull
  public final TextInputLayout phoneLayout;

  /**
   * Takes the eleven views in alphabetical field order, which a subclass must match; swapping two
   * arguments of the same type would still compile but bind the wrong views.
   */
  public EstablishmentEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText address, TextInputLayout addressLayout, TextInputEditText cnpj,
      TextInputLayout cnpjLayout, TextInputEditText legalname, TextInputLayout legalnameLayout,
      ImageView logo, TextInputEditText name, TextInputLayout nameLayout, TextInputEditText phone,
      TextInputLayout phoneLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.address = address;
    this.addressLayout = addressLayout;
    this.cnpj = cnpj;
    this.cnpjLayout = cnpjLayout;
    this.legalname = legalname;
    this.legalnameLayout = legalnameLayout;
    this.logo = logo;
    this.name = name;
    this.nameLayout = nameLayout;
    this.phone = phone;
    this.phoneLayout = phoneLayout;
  }

  @NonNull
  public static EstablishmentEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EstablishmentEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, so the caller adds the returned root to a hierarchy.
    return ViewDataBinding.inflateInternal(inflater, R.layout.establishment_edit, null, false, component);
  }

  @NonNull
  public static EstablishmentEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EstablishmentEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.establishment_edit, root, attachToRoot, component);
  }

  @NonNull
  public static EstablishmentEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EstablishmentEditBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding found for view with the establishment_edit layout id; the view must come
    // from that layout.
    return (EstablishmentEditBinding)bind(component, view, R.layout.establishment_edit);
  }
}
