/*
 * Binding for one patient list row. It exposes four TextViews as public final fields and declares
 * four bindable values: owner name, breed name, name and a click listener. Each value has an
 * abstract setter and a getter that returns its field. Static factories inflate patient_item or
 * bind an existing view of it. Which views show the values is up to the subclass that implements
 * the setters.
 */
package vet.inpulse.bpscan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import vet.inpulse.bpscan.R;

public abstract class PatientItemBinding extends ViewDataBinding {
  /**
   * The view fields are set once at construction, in alphabetical parameter order, and a subclass
   * must pass the views in that order.
   */
  @NonNull
  public final TextView breed;

  @NonNull
  public final TextView owner;

  @NonNull
  public final TextView patientName;

  @NonNull
  public final TextView species;

  /**
   * The getters return these fields as last stored, and null is allowed.
   */
  @Bindable
  public CharSequence mOwnerName;

  @Bindable
  public CharSequence mBreedName;

  /**
   * mName is a bound value, while patientName is only a view reference; only the subclass decides
   * whether one feeds the other.
   */
  @Bindable
  public CharSequence mName;

  @Bindable
  public View.OnClickListener mClickListener;

  public PatientItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView breed, TextView owner, TextView patientName, TextView species) {
    super(_bindingComponent, _root, _localFieldCount);
    this.breed = breed;
    this.owner = owner;
    this.patientName = patientName;
    this.species = species;
  }

  public abstract void setOwnerName(@Nullable CharSequence ownerName);

  @Nullable
  public CharSequence getOwnerName() {
    return mOwnerName;
  }

  public abstract void setBreedName(@Nullable CharSequence breedName);

  @Nullable
  public CharSequence getBreedName() {
    return mBreedName;
  }

  public abstract void setName(@Nullable CharSequence name);

  @Nullable
  public CharSequence getName() {
    return mName;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  /**
   * Uses the default component and the four-argument inflate.
   */
  @NonNull
  public static PatientItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PatientItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PatientItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PatientItemBinding>inflateInternal(inflater, R.layout.patient_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static PatientItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PatientItemBinding>inflateInternal(inflater, R.layout.patient_item, null, false, component);
  }

  /**
   * Requires a view inflated from patient_item; the cast in the two-argument form depends on that.
   */
  public static PatientItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PatientItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (PatientItemBinding)bind(component, view, R.layout.patient_item);
  }
}
