/*
 * Declares chained setters for building a vet row model. The id overloads, layout, lifecycle
 * listener hooks and span size override each return the builder, as do the setters for name,
 * email, crmv, phone and the click listener.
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
 * A type safe builder for {@link VetItemBindingModel_} that follows the builder pattern
 */
public interface VetItemBindingModelBuilder  {

    /**
     * Each id overload sets the row's identity from a different form of key; any one may be used,
     * and each returns the builder.
     */
    VetItemBindingModelBuilder id(long id);

    VetItemBindingModelBuilder id(long id1, long id2);

    VetItemBindingModelBuilder id(CharSequence key);

    VetItemBindingModelBuilder id(CharSequence key1, long id);

    VetItemBindingModelBuilder id(CharSequence key, CharSequence... otherKeys);

    VetItemBindingModelBuilder id(Number... id);

    VetItemBindingModelBuilder layout(int layoutRes);

    VetItemBindingModelBuilder onBind(OnModelBoundListener<VetItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener);

    VetItemBindingModelBuilder onUnbind(OnModelUnboundListener<VetItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener);

    VetItemBindingModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<VetItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener);

    VetItemBindingModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<VetItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener);

    VetItemBindingModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    /**
     * Text setters for the row's fields, each returning the builder so further calls can be
     * chained.
     */
    VetItemBindingModelBuilder name(CharSequence name);

    VetItemBindingModelBuilder email(CharSequence email);

    VetItemBindingModelBuilder crmv(CharSequence crmv);

    VetItemBindingModelBuilder phone(CharSequence phone);

    VetItemBindingModelBuilder clickListener(View.OnClickListener clickListener);

    /**
     * Alternative to the View.OnClickListener form that takes a listener typed with
     * VetItemBindingModel_ and its DataBindingHolder.
     */
    VetItemBindingModelBuilder clickListener(OnModelClickListener<VetItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> clickListener);

}
