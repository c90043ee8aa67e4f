/*
 * Declares the binding for the record-item layout. It holds six bindable values, five texts and a
 * click listener, each kept in a public field with an abstract setter and a getter, plus static
 * factories that inflate the layout or bind an existing view of it. NibpRecordItemBindingImpl
 * implements the setters so that each one stores the value, marks it dirty and schedules a rebind.
 * Values should therefore go through the setters: a direct write to a field never reaches the
 * views.
 */
package vet.inpulse.bpscan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import vet.inpulse.bpscan.R;

public abstract class NibpRecordItemBinding extends ViewDataBinding {
  /**
   * Each getter returns its field exactly as last stored, with no check or copy, so null is a
   * legal value for every one of them.
   */
  @Bindable
  public CharSequence mDateStarted;

  @Bindable
  public View.OnClickListener mClickListener;

  @Bindable
  public CharSequence mOwnerName;

  @Bindable
  public CharSequence mPatientName;

  @Bindable
  public CharSequence mBreedName;

  @Bindable
  public CharSequence mRefCode;

  /**
   * NibpRecordItemBindingImpl passes 0 for _localFieldCount.
   */
  public NibpRecordItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setDateStarted(@Nullable CharSequence dateStarted);

  @Nullable
  public CharSequence getDateStarted() {
    return mDateStarted;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setOwnerName(@Nullable CharSequence ownerName);

  @Nullable
  public CharSequence getOwnerName() {
    return mOwnerName;
  }

  public abstract void setPatientName(@Nullable CharSequence patientName);

  @Nullable
  public CharSequence getPatientName() {
    return mPatientName;
  }

  public abstract void setBreedName(@Nullable CharSequence breedName);

  @Nullable
  public CharSequence getBreedName() {
    return mBreedName;
  }

  public abstract void setRefCode(@Nullable CharSequence refCode);

  @Nullable
  public CharSequence getRefCode() {
    return mRefCode;
  }

  /**
   * Takes the default component and delegates to the four-argument form; with attachToRoot true
   * the inflated view is added to root.
   */
  @NonNull
  public static NibpRecordItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so the caller must place getRoot() in a view
   * hierarchy itself.
   */
  @NonNull
  public static NibpRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NibpRecordItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NibpRecordItemBinding>inflateInternal(inflater, R.layout.nibp_record_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NibpRecordItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<NibpRecordItemBinding>inflateInternal(inflater, R.layout.nibp_record_item, null, false, component);
  }

  /**
   * Wraps a view that is already inflated; the cast in the two-argument form assumes the view came
   * from nibp_record_item.
   */
  public static NibpRecordItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NibpRecordItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (NibpRecordItemBinding)bind(component, view, R.layout.nibp_record_item);
  }
}
