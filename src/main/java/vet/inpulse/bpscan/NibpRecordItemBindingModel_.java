/*
 * Holds the text and click handler for one row of the nibp_record_item list layout and pushes them
 * into that layout's data binding when Epoxy binds the row. Setters call onMutation before
 * changing a field and return this, so calls can be chained through the builder interface. An
 * EpoxyController takes the model through addTo. On each bind, handlePreBind checks the model is
 * unchanged, then setDataBindingVariables writes either all six layout variables or only those
 * that differ from the previous model, and handlePostBind runs the bound callback. equals and
 * hashCode let Epoxy's diffing tell whether a row needs rebinding.
 */
package vet.inpulse.bpscan;

import android.view.View.OnClickListener;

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

/**
 * Implements its builder interface with covariant return types, so every chained call keeps the
 * concrete model type and can reach the getters declared here.
 */
public class NibpRecordItemBindingModel_ extends DataBindingEpoxyModel implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder>,
    NibpRecordItemBindingModelBuilder {
  /**
   * The four lifecycle callbacks below are never written into the layout; equals, hashCode and the
   * partial rebind look only at whether each one is set, not at which object it is.
   */
  private OnModelBoundListener<NibpRecordItemBindingModel_, DataBindingHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<NibpRecordItemBindingModel_, DataBindingHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<NibpRecordItemBindingModel_, DataBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<NibpRecordItemBindingModel_, DataBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * The five text fields map one to one onto layout variables; null is allowed and is passed to
   * the binding as null.
   */
  private CharSequence refCode;

  private CharSequence patientName;

  private CharSequence breedName;

  private CharSequence ownerName;

  private CharSequence dateStarted;

  /**
   * Holds either a plain listener or a WrappedEpoxyModelClickListener built from a model-aware
   * callback; the layout receives it through variable id 3.
   */
  private OnClickListener clickListener;

  /**
   * Each id overload hands the key to the base model and returns this, so chained calls keep the
   * concrete model type.
   */
  @Override
  public NibpRecordItemBindingModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public NibpRecordItemBindingModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public NibpRecordItemBindingModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public NibpRecordItemBindingModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public NibpRecordItemBindingModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public NibpRecordItemBindingModel_ id(Number... idPair) {
    super.id(idPair);
    return this;
  }

  @Override
  public NibpRecordItemBindingModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  public CharSequence refCode() {
    return refCode;
  }

  @Override
  public NibpRecordItemBindingModel_ refCode(CharSequence refCode) {
    // onMutation runs before the field changes, so the base model can check the change before the
    // new value is stored.
    onMutation();
    this.refCode = refCode;
    return this;
  }

  public CharSequence patientName() {
    return patientName;
  }

  @Override
  public NibpRecordItemBindingModel_ patientName(CharSequence patientName) {
    onMutation();
    this.patientName = patientName;
    return this;
  }

  public CharSequence breedName() {
    return breedName;
  }

  @Override
  public NibpRecordItemBindingModel_ breedName(CharSequence breedName) {
    onMutation();
    this.breedName = breedName;
    return this;
  }

  public CharSequence ownerName() {
    return ownerName;
  }

  @Override
  public NibpRecordItemBindingModel_ ownerName(CharSequence ownerName) {
    onMutation();
    this.ownerName = ownerName;
    return this;
  }

  public CharSequence dateStarted() {
    return dateStarted;
  }

  @Override
  public NibpRecordItemBindingModel_ dateStarted(CharSequence dateStarted) {
    onMutation();
    this.dateStarted = dateStarted;
    return this;
  }

  public OnClickListener clickListener() {
    return clickListener;
  }

  @Override
  public NibpRecordItemBindingModel_ clickListener(OnClickListener clickListener) {
    onMutation();
    this.clickListener = clickListener;
    return this;
  }

  /**
   * A model-aware callback is wrapped so that it can be stored as a plain OnClickListener; passing
   * null clears any listener, including one set through the other overload.
   */
  @Override
  public NibpRecordItemBindingModel_ clickListener(
      OnModelClickListener<NibpRecordItemBindingModel_, DataBindingHolder> clickListener) {
    onMutation();
    if (clickListener == null) {
      this.clickListener = null;
    } else {
      this.clickListener = new WrappedEpoxyModelClickListener<NibpRecordItemBindingModel_, DataBindingHolder>(clickListener);
    }
    return this;
  }

  /**
   * Runs before the variables are written; the check compares the model's current state with its
   * state when it was added, so a setter called after addTo is reported here with this position.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder eph, final DataBindingHolder holder,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The bound callback runs before the second check, so a callback that mutates the model during
   * binding is caught by that check.
   */
  @Override
  public void handlePostBind(final DataBindingHolder object, final int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * The base unbind runs first, then the unbound callback, so the callback sees a holder the base
   * model has already unbound.
   */
  @Override
  public void unbind(DataBindingHolder holder) {
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public NibpRecordItemBindingModel_ onBind(
      OnModelBoundListener<NibpRecordItemBindingModel_, DataBindingHolder> listener) {
    onMutation();
    onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public NibpRecordItemBindingModel_ onUnbind(
      OnModelUnboundListener<NibpRecordItemBindingModel_, DataBindingHolder> listener) {
    onMutation();
    onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public NibpRecordItemBindingModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<NibpRecordItemBindingModel_, DataBindingHolder> listener) {
    onMutation();
    onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The registered callback is told about the new visible sizes before the base model handles the
   * same event.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, DataBindingHolder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public NibpRecordItemBindingModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NibpRecordItemBindingModel_, DataBindingHolder> listener) {
    onMutation();
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, DataBindingHolder holder) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  /**
   * Clears every field, including the four callbacks, before the base reset, so the model goes
   * back to having no values set and can be configured again.
   */
  @Override
  public NibpRecordItemBindingModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    refCode = null;
    patientName = null;
    breedName = null;
    ownerName = null;
    dateStarted = null;
    clickListener = null;
    super.reset();
    return this;
  }

  @Override
  public NibpRecordItemBindingModel_ show() {
    super.show();
    return this;
  }

  @Override
  public NibpRecordItemBindingModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public NibpRecordItemBindingModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Used as the layout whenever layout(int) has not set one.
   */
  @Override
  public int getDefaultLayout() {
    return R.layout.nibp_record_item;
  }

  // The numbers are the generated data binding variable ids of the layout.
  @Override
  public void setDataBindingVariables(ViewDataBinding binding) {
    // setVariable returns false when the binding has no variable with that id; any such miss stops
    // a full bind with an IllegalStateException that names the attribute.
    if (!binding.setVariable(13, refCode)) {
      throw new IllegalStateException("The attribute refCode was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(11, patientName)) {
      throw new IllegalStateException("The attribute patientName was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(2, breedName)) {
      throw new IllegalStateException("The attribute breedName was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(10, ownerName)) {
      throw new IllegalStateException("The attribute ownerName was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(6, dateStarted)) {
      throw new IllegalStateException("The attribute dateStarted was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(3, clickListener)) {
      throw new IllegalStateException("The attribute clickListener was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  /**
   * Partial rebind: used when Epoxy has the previous model for the same row. If that model is of
   * another class, every variable is written through the full path. Otherwise a text field is
   * rewritten only when its null state or content differs, so previous "A" and new "A" is skipped,
   * while previous "A" and new null sets variable 13 to null. Return values are not checked on
   * this path.
   */
  @Override
  public void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previousModel) {
    if (!(previousModel instanceof NibpRecordItemBindingModel_)) {
      setDataBindingVariables(binding);
      return;
    }
    NibpRecordItemBindingModel_ that = (NibpRecordItemBindingModel_) previousModel;
    if ((refCode== null) != (that.refCode== null)
        || (refCode != null && !refCode.equals(that.refCode))) {
      binding.setVariable(13, refCode);
    }
    if ((patientName== null) != (that.patientName== null)
        || (patientName != null && !patientName.equals(that.patientName))) {
      binding.setVariable(11, patientName);
    }
    if ((breedName== null) != (that.breedName== null)
        || (breedName != null && !breedName.equals(that.breedName))) {
      binding.setVariable(2, breedName);
    }
    if ((ownerName== null) != (that.ownerName== null)
        || (ownerName != null && !ownerName.equals(that.ownerName))) {
      binding.setVariable(10, ownerName);
    }
    if ((dateStarted== null) != (that.dateStarted== null)
        || (dateStarted != null && !dateStarted.equals(that.dateStarted))) {
      binding.setVariable(6, dateStarted);
    }
    // The listener is rewritten only when it changes between set and unset; two different non-null
    // listeners count as the same here, as they do in equals.
    if ((clickListener== null) != (that.clickListener== null)) {
      binding.setVariable(3, clickListener);
    }
  }

  @Override
  public NibpRecordItemBindingModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanCallback) {
    super.spanSizeOverride(spanCallback);
    return this;
  }

  /**
   * Lists the five text fields and the click listener, followed by the base model's own string;
   * the four callbacks are left out.
   */
  @Override
  public String toString() {
    return "NibpRecordItemBindingModel_{"
        + "refCode=" + refCode
        + ", patientName=" + patientName
        + ", breedName=" + breedName
        + ", ownerName=" + ownerName
        + ", dateStarted=" + dateStarted
        + ", clickListener=" + clickListener
        + "}"
        + super.toString();
  }

  /**
   * After the identity and type checks, the base model's equality must hold before any field here
   * is compared. Callbacks and the click listener match when both are set or both are null, while
   * the text fields are compared with equals, with null matching only null.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof NibpRecordItemBindingModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    NibpRecordItemBindingModel_ that = (NibpRecordItemBindingModel_) o;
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
    if (refCode != null ? !refCode.equals(that.refCode) : that.refCode != null) {
      return false;
    }
    if (patientName != null ? !patientName.equals(that.patientName) : that.patientName != null) {
      return false;
    }
    if (breedName != null ? !breedName.equals(that.breedName) : that.breedName != null) {
      return false;
    }
    if (ownerName != null ? !ownerName.equals(that.ownerName) : that.ownerName != null) {
      return false;
    }
    if (dateStarted != null ? !dateStarted.equals(that.dateStarted) : that.dateStarted != null) {
      return false;
    }
    return (clickListener == null) == (that.clickListener == null);
  }

  /**
   * Follows equals: each of the ten steps multiplies by 31 and adds that field's part, where a
   * callback or the click listener adds 1 when set and 0 when null, and a text field adds its
   * hashCode or 0. Two models that differ only in which non-null listener they hold get the same
   * hash.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (refCode != null ? refCode.hashCode() : 0);
    result = 31 * result + (patientName != null ? patientName.hashCode() : 0);
    result = 31 * result + (breedName != null ? breedName.hashCode() : 0);
    result = 31 * result + (ownerName != null ? ownerName.hashCode() : 0);
    result = 31 * result + (dateStarted != null ? dateStarted.hashCode() : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }

  /**
   * The base addTo runs first; addWithDebugValidation then adds the model with the validation that
   * handlePreBind and handlePostBind later compare against.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }
}
