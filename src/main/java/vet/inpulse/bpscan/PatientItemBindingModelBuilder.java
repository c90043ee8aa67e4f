/*
 * Declares the chainable setters for the patient list row: ids, layout, the name, breed and owner
 * text, a click handler in plain or model-aware form, bind and visibility callbacks, and span
 * size. Each call returns the builder, so one expression can configure the whole row.
 */
package vet.inpulse.bpscan;

import android.view.View.OnClickListener;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface PatientItemBindingModelBuilder {
  /**
   * The id overloads give the row its key for diffing, made from numbers, strings or mixed pairs.
   */
  PatientItemBindingModelBuilder id(long id);

  PatientItemBindingModelBuilder id(long id1, long id2);

  PatientItemBindingModelBuilder id(CharSequence key);

  PatientItemBindingModelBuilder id(CharSequence key, CharSequence... otherKeys);

  PatientItemBindingModelBuilder id(CharSequence key, long id);

  PatientItemBindingModelBuilder id(Number... ids);

  PatientItemBindingModelBuilder layout(int layoutRes);

  PatientItemBindingModelBuilder name(CharSequence name);

  PatientItemBindingModelBuilder breedName(CharSequence breedName);

  PatientItemBindingModelBuilder ownerName(CharSequence ownerName);

  PatientItemBindingModelBuilder clickListener(OnClickListener clickListener);

  /**
   * Takes a callback that also receives the row's model, holder and position, in place of a bare
   * view listener.
   */
  PatientItemBindingModelBuilder clickListener(
      OnModelClickListener<PatientItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> clickListener);

  PatientItemBindingModelBuilder onBind(
      OnModelBoundListener<PatientItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener);

  PatientItemBindingModelBuilder onUnbind(
      OnModelUnboundListener<PatientItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener);

  PatientItemBindingModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<PatientItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener);

  PatientItemBindingModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<PatientItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener);

  /**
   * Lets a grid layout ask this row for a span size that replaces the default one.
   */
  PatientItemBindingModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanCallback);
}
