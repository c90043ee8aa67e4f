/*
 * Epoxy list model that binds one vet row from the vet_item layout, holding name, crmv, email,
 * phone, a click listener and four optional lifecycle listeners. Setters call onMutation before
 * each change and return this for chaining. addTo registers the model with an EpoxyController and
 * sets up the pre- and post-bind checks. Binding pushes the fields into the layout's data binding
 * variables, either all of them or only those that differ from the previously bound model. equals
 * and hashCode compare text by value and listeners only by presence.
 */
package vet.inpulse.bpscan;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

public class VetItemBindingModel_ extends DataBindingEpoxyModel implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder>, VetItemBindingModelBuilder {
  /**
   * Optional hooks called after binding, after unbinding and on visibility changes; null means no
   * callback.
   */
  private OnModelBoundListener<VetItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<VetItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<VetItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<VetItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Row text fields; null is allowed and is handed to the binding unchanged.
   */
  private CharSequence name;

  private CharSequence crmv;

  private CharSequence email;

  private CharSequence phone;

  /**
   * Stored as a plain View listener; the OnModelClickListener overload wraps its argument into
   * this same field.
   */
  private View.OnClickListener clickListener;

  @Override
  public int getDefaultLayout() {
    // Layout used unless another one is set through layout(int).
    return R.layout.vet_item;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder eoc, final DataBindingEpoxyModel.DataBindingHolder holder,
      final int position) {
    // Fails with this message if the model no longer matches the state recorded when it was added
    // to a controller, which catches edits made after adding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final DataBindingEpoxyModel.DataBindingHolder object, int position) {
    // The bound listener runs before the second validation, so a listener that edits the model is
    // caught by that check.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public VetItemBindingModel_ onBind(
      OnModelBoundListener<VetItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener) {
    // Every setter calls onMutation before assigning, which lets the base class check the change
    // while the old state is still in place, and returns this so calls chain.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public VetItemBindingModel_ onUnbind(
      OnModelUnboundListener<VetItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public VetItemBindingModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<VetItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(final int visibilityState,
      final DataBindingEpoxyModel.DataBindingHolder holder) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public VetItemBindingModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<VetItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(final float percentVisibleHeight,
      final float percentVisibleWidth, final int offsetTop, final int offsetBottom,
      final DataBindingEpoxyModel.DataBindingHolder holder) {
    // The argument order differs from this method's: the listener takes the model and holder
    // first, then the percentages and offsets.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, offsetTop, offsetBottom);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, offsetTop, offsetBottom, holder);;
  }

  @Override
  public void unbind(DataBindingEpoxyModel.DataBindingHolder holder) {
    // The base unbind runs first, so the unbound listener receives the holder after the base class
    // has finished with it.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public void setDataBindingVariables(ViewDataBinding binding) {
    // setVariable returns false when the layout declares no variable with that id, and each check
    // turns that into an IllegalStateException naming the missing attribute; a full bind pushes
    // all five fields.
    if (!binding.setVariable(9, name)) {
      throw new IllegalStateException("The attribute name was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(5, crmv)) {
      throw new IllegalStateException("The attribute crmv was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(7, email)) {
      throw new IllegalStateException("The attribute email was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(12, phone)) {
      throw new IllegalStateException("The attribute phone was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(3, clickListener)) {
      throw new IllegalStateException("The attribute clickListener was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  @Override
  public void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previousModel) {
    // With no previous model of this same type there is nothing to diff against, so every variable
    // is set.
    if (!(previousModel instanceof VetItemBindingModel_)) {
      setDataBindingVariables(binding);
      return;
    }
    VetItemBindingModel_ that = (VetItemBindingModel_) previousModel;
    // Text fields are rebound only when they differ by equals, and two nulls count as equal; for
    // example, name "Dr. A" against a previous "Dr. A" skips the call.
    if ((name != null ? !name.equals(that.name) : that.name != null)) {
      binding.setVariable(9, name);
    }
    if ((crmv != null ? !crmv.equals(that.crmv) : that.crmv != null)) {
      binding.setVariable(5, crmv);
    }
    if ((email != null ? !email.equals(that.email) : that.email != null)) {
      binding.setVariable(7, email);
    }
    if ((phone != null ? !phone.equals(that.phone) : that.phone != null)) {
      binding.setVariable(12, phone);
    }
    // The listener is compared only as null or non-null, matching equals and hashCode, so it is
    // rebound only when it appears or disappears.
    if ((clickListener == null) != (that.clickListener == null)) {
      binding.setVariable(3, clickListener);
    }
  }

  @Override
  public VetItemBindingModel_ name(CharSequence name) {
    onMutation();
    this.name = name;
    return this;
  }

  public CharSequence name() {
    return name;
  }

  @Override
  public VetItemBindingModel_ crmv(CharSequence crmv) {
    onMutation();
    this.crmv = crmv;
    return this;
  }

  public CharSequence crmv() {
    return crmv;
  }

  @Override
  public VetItemBindingModel_ email(CharSequence email) {
    onMutation();
    this.email = email;
    return this;
  }

  public CharSequence email() {
    return email;
  }

  @Override
  public VetItemBindingModel_ phone(CharSequence phone) {
    onMutation();
    this.phone = phone;
    return this;
  }

  public CharSequence phone() {
    return phone;
  }

  @Override
  public VetItemBindingModel_ clickListener(View.OnClickListener clickListener) {
    onMutation();
    this.clickListener = clickListener;
    return this;
  }

  @Override
  public VetItemBindingModel_ clickListener(
      OnModelClickListener<VetItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> clickListener) {
    onMutation();
    // A null argument clears the field instead of wrapping null, so the binding receives null and
    // equals sees no listener.
    if (clickListener == null) {
      this.clickListener = null;
    } else {
      // The wrapper adapts the model-aware callback to a plain View.OnClickListener, so it fits
      // the same field and binding variable.
      this.clickListener = new WrappedEpoxyModelClickListener<VetItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder>(clickListener);
    }
    return this;
  }

  public View.OnClickListener clickListener() {
    return clickListener;
  }

  @Override
  public VetItemBindingModel_ id(long id) {
    // The id overloads only narrow the return type to this class, so chained calls keep access to
    // the row setters; the base class computes the id itself.
    super.id(id);
    return this;
  }

  @Override
  public VetItemBindingModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public VetItemBindingModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public VetItemBindingModel_ id(CharSequence key1, long id2) {
    super.id(key1, id2);
    return this;
  }

  @Override
  public VetItemBindingModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public VetItemBindingModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public VetItemBindingModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public VetItemBindingModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The base addTo runs first; addWithDebugValidation then sets up the validation that
    // handlePreBind and handlePostBind rely on.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public VetItemBindingModel_ show() {
    super.show();
    return this;
  }

  @Override
  public VetItemBindingModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public VetItemBindingModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public VetItemBindingModel_ reset() {
    // Clears every field declared here, listeners included, then lets the base class reset its own
    // state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    name = null;
    crmv = null;
    email = null;
    phone = null;
    clickListener = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // A model always equals itself; otherwise the other object must be this type and equal at the
    // base-class level before any fields are compared.
    if (o == this) {
      return true;
    }
    if (!(o instanceof VetItemBindingModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    VetItemBindingModel_ that = (VetItemBindingModel_) o;
    // Listeners count only by presence, so two models holding different non-null listener objects
    // are equal, and recreating a listener on each build does not make the model unequal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Text fields compare with equals, and null equals only null.
    if ((name != null ? !name.equals(that.name) : that.name != null)) {
      return false;
    }
    if ((crmv != null ? !crmv.equals(that.crmv) : that.crmv != null)) {
      return false;
    }
    if ((email != null ? !email.equals(that.email) : that.email != null)) {
      return false;
    }
    if ((phone != null ? !phone.equals(that.phone) : that.phone != null)) {
      return false;
    }
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 31 and adds one field's share: 1 or 0 for whether a listener is
    // present, the text's own hash, or 0 for null text. For example, with a base hash of 2 and
    // only the bound listener set, the first step gives 31 * 2 + 1 = 63, and the next three steps
    // give 63 * 31^3 = 1876833 before the text fields are added. Int overflow wraps silently.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (name != null ? name.hashCode() : 0);
    _result = 31 * _result + (crmv != null ? crmv.hashCode() : 0);
    _result = 31 * _result + (email != null ? email.hashCode() : 0);
    _result = 31 * _result + (phone != null ? phone.hashCode() : 0);
    _result = 31 * _result + (clickListener != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Lists the text fields and the click listener, then appends the base class's string; the four
    // lifecycle listeners are left out.
    return "VetItemBindingModel_{"
        + "name=" + name
        + ", crmv=" + crmv
        + ", email=" + email
        + ", phone=" + phone
        + ", clickListener=" + clickListener
        + "}"
        + super.toString();
  }
}
