/*
 * Exposes the search field, result list and root LinearLayout of breed_picker_dialog as final
 * fields, with static factories that inflate that layout or attach to an existing view. Every path
 * calls inflateInternal or bind with R.layout.breed_picker_dialog; overloads without a component
 * use DataBindingUtil.getDefaultComponent(), and the explicit-component ones are deprecated.
 */
package vet.inpulse.bpscan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;

import vet.inpulse.bpscan.R;

public abstract class BreedPickerDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText breedSearch;

  @NonNull
  public final RecyclerView results;

  /**
   * The layout root is exposed directly here, so the subclass keeps no private root field.
   */
  @NonNull
  public final LinearLayout root;

  public BreedPickerDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText breedSearch, RecyclerView results, LinearLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.breedSearch = breedSearch;
    this.results = results;
    this.root = root;
  }

  @NonNull
  public static BreedPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BreedPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.breed_picker_dialog, null, false, component);
  }

  @NonNull
  public static BreedPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A parent with attachToRoot false lets the parent supply layout parameters without adding the
    // view to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BreedPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.breed_picker_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static BreedPickerDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BreedPickerDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding resolved for this view and layout id; the view must come from
    // breed_picker_dialog.
    return (BreedPickerDialogBinding)bind(component, view, R.layout.breed_picker_dialog);
  }
}
