/*
 * Binding for the patient edit form. It exposes fourteen views as public final fields, pairing
 * each TextInputEditText with a TextInputLayout and each LinearLayout (gender, species, breed,
 * birthdate) with a TextView. It has no bindable variables, so callers read and write the views
 * directly. Static factories inflate patient_edit or bind an existing view of it, and
 * PatientEditBindingImpl fills the constructor.
 */
package vet.inpulse.bpscan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import vet.inpulse.bpscan.R;

public abstract class PatientEditBinding extends ViewDataBinding {
  /**
   * Each LinearLayout field has a partner TextView with the same name plus Value; they are
   * separate views, so writing to one does not touch the other.
   */
  @NonNull
  public final LinearLayout birthdate;

  @NonNull
  public final TextView birthdateValue;

  @NonNull
  public final LinearLayout breed;

  @NonNull
  public final TextView breedValue;

  @NonNull
  public final LinearLayout gender;

  @NonNull
  public final TextView genderValue;

  /**
   * The TextInputEditText fields (name, owner, weight) and their TextInputLayout partners
   * (nameLayout, ownerLayout, weightLayout) are distinct references.
   */
  @NonNull
  public final TextInputEditText name;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final TextInputEditText owner;

  @NonNull
  public final TextInputLayout ownerLayout;

  @NonNull
  public final LinearLayout species;

  @NonNull
  public final TextView speciesValue;

  @NonNull
  public final TextInputEditText weight;

  @NonNull
  public final TextInputLayout weightLayout;

  /**
   * Parameters are in alphabetical field order, which PatientEditBindingImpl must follow when it
   * casts its slots.
   */
  public PatientEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout birthdate, TextView birthdateValue, LinearLayout breed, TextView breedValue,
      LinearLayout gender, TextView genderValue, TextInputEditText name, TextInputLayout nameLayout,
      TextInputEditText owner, TextInputLayout ownerLayout, LinearLayout species,
      TextView speciesValue, TextInputEditText weight, TextInputLayout weightLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.birthdate = birthdate;
    this.birthdateValue = birthdateValue;
    this.breed = breed;
    this.breedValue = breedValue;
    this.gender = gender;
    this.genderValue = genderValue;
    this.name = name;
    this.nameLayout = nameLayout;
    this.owner = owner;
    this.ownerLayout = ownerLayout;
    this.species = species;
    this.speciesValue = speciesValue;
    this.weight = weight;
    this.weightLayout = weightLayout;
  }

  /**
   * Routes through the four-argument form with the default component.
   */
  @NonNull
  public static PatientEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates detached from any parent, so the caller must add getRoot() to a view hierarchy
   * afterwards.
   */
  @NonNull
  public static PatientEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PatientEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PatientEditBinding>inflateInternal(inflater, R.layout.patient_edit, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static PatientEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PatientEditBinding>inflateInternal(inflater, R.layout.patient_edit, null, false, component);
  }

  /**
   * Works only for a view inflated from patient_edit; the cast relies on that layout id producing
   * this binding type.
   */
  public static PatientEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PatientEditBinding bind(@NonNull View view, @Nullable Object component) {
    return (PatientEditBinding)bind(component, view, R.layout.patient_edit);
  }
}
