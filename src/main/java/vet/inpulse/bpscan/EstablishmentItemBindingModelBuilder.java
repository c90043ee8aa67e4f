/*
 * Declares the chainable setters for one establishment row in an Epoxy list: identity, layout,
 * bind and visibility listeners, five text values, a click handler and a span size. Every method
 * returns the builder type, so a chain of calls can configure the model before it is added to a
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
 * A Builder interface to ease working with the generated model {@link EstablishmentItemBindingModel_}. If
 * you wish, you could construct the model object in the normal way and use that for building, but
 * using this builder can be more succinct.
 */
public interface EstablishmentItemBindingModelBuilder {
  /**
   * The id overloads all set the model's identity through the base model; the id is what list
   * diffing uses to match an item across rebuilds, so it should stay the same for the same
   * establishment.
   */
  EstablishmentItemBindingModelBuilder id(long id);

  EstablishmentItemBindingModelBuilder id(long id1, long id2);

  EstablishmentItemBindingModelBuilder id(CharSequence key);

  EstablishmentItemBindingModelBuilder id(CharSequence key1, long id1);

  EstablishmentItemBindingModelBuilder id(CharSequence key1, CharSequence... otherKeys);

  EstablishmentItemBindingModelBuilder id(Number... ids);

  /**
   * Replaces the default establishment_item layout; a replacement must declare the same data
   * variables, or a full bind throws IllegalStateException.
   */
  EstablishmentItemBindingModelBuilder layout(int layoutRes);

  /**
   * Listener setters store one callback each; passing null removes it, and an unset callback is
   * simply skipped.
   */
  EstablishmentItemBindingModelBuilder onBind(
      OnModelBoundListener<EstablishmentItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener);

  EstablishmentItemBindingModelBuilder onUnbind(
      OnModelUnboundListener<EstablishmentItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener);

  EstablishmentItemBindingModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EstablishmentItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder>
          listener);

  EstablishmentItemBindingModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<EstablishmentItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener);

  /**
   * Each text setter stores one value that is later pushed into the layout's data variable of the
   * same name; null is accepted and bound as null.
   */
  EstablishmentItemBindingModelBuilder name(CharSequence name);

  EstablishmentItemBindingModelBuilder address(CharSequence address);

  EstablishmentItemBindingModelBuilder cnpj(CharSequence cnpj);

  EstablishmentItemBindingModelBuilder phone(CharSequence phone);

  EstablishmentItemBindingModelBuilder logoUrl(CharSequence logoUrl);

  /**
   * Two click forms: a plain View listener, or a model-aware listener that the model wraps so the
   * handler also receives the model; null clears either one.
   */
  EstablishmentItemBindingModelBuilder clickListener(View.OnClickListener clickListener);

  EstablishmentItemBindingModelBuilder clickListener(
      OnModelClickListener<EstablishmentItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> clickListener);

  /**
   * Forwarded to the base model to decide how many grid spans the row takes.
   */
  EstablishmentItemBindingModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
