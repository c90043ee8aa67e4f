/*
 * Declares the chainable setters for one Nibp record row in an Epoxy list: identity, layout, bind,
 * unbind and visibility listeners, five text values, a click handler and a span size. Every method
 * returns the builder type, so calls can be chained to configure the model before it is added to a
 * controller.
 */
package vet.inpulse.bpscan;

import android.view.View;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * A Builder interface to ease working with the generated model {@link NibpRecordItemBindingModel_}. If
 * you wish, you could construct the model object in the normal way and use that for building, but
 * using this builder can be more succinct.
 */
public interface NibpRecordItemBindingModelBuilder {
  /**
   * The id overloads all set the model's identity, which list diffing uses to match an item across
   * rebuilds; it should stay the same for the same record.
   */
  NibpRecordItemBindingModelBuilder id(long id);

  NibpRecordItemBindingModelBuilder id(long id1, long id2);

  NibpRecordItemBindingModelBuilder id(CharSequence key);

  NibpRecordItemBindingModelBuilder id(CharSequence key1, long id1);

  NibpRecordItemBindingModelBuilder id(CharSequence key1, CharSequence... otherKeys);

  NibpRecordItemBindingModelBuilder id(Number... ids);

  /**
   * Overrides the layout resource the model binds into.
   */
  NibpRecordItemBindingModelBuilder layout(int layoutRes);

  /**
   * Each listener setter takes a callback typed to NibpRecordItemBindingModel_, so the callback
   * receives that model along with its data-binding holder.
   */
  NibpRecordItemBindingModelBuilder onBind(
      OnModelBoundListener<NibpRecordItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener);

  NibpRecordItemBindingModelBuilder onUnbind(
      OnModelUnboundListener<NibpRecordItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener);

  NibpRecordItemBindingModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NibpRecordItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener);

  NibpRecordItemBindingModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<NibpRecordItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener);

  /**
   * patientName, ownerName, dateStarted, breedName and refCode each take a CharSequence, so
   * preformatted text such as a date string is passed in as is.
   */
  NibpRecordItemBindingModelBuilder patientName(CharSequence patientName);

  NibpRecordItemBindingModelBuilder ownerName(CharSequence ownerName);

  NibpRecordItemBindingModelBuilder dateStarted(CharSequence dateStarted);

  NibpRecordItemBindingModelBuilder breedName(CharSequence breedName);

  NibpRecordItemBindingModelBuilder refCode(CharSequence refCode);

  /**
   * Two click forms: a plain View listener, or a model-aware listener typed to
   * NibpRecordItemBindingModel_ whose handler also receives the model.
   */
  NibpRecordItemBindingModelBuilder clickListener(View.OnClickListener clickListener);

  NibpRecordItemBindingModelBuilder clickListener(
      OnModelClickListener<NibpRecordItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> clickListener);

  /**
   * Passes a callback that decides how many grid spans the row takes.
   */
  NibpRecordItemBindingModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
