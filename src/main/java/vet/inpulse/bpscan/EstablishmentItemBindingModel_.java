/*
 * Holds the data for one establishment row in an Epoxy list and binds it into the
 * establishment_item layout through Android data binding. Each setter reports the change with
 * onMutation and stores the value. When a view is bound, setDataBindingVariables pushes all six
 * values into the layout, or only those that differ from the previous model when Epoxy rebinds the
 * same view. equals and hashCode cover the same fields, which drives list diffing and the checks
 * run before and after binding. Listener fields are called at bind, unbind and visibility events,
 * and only whether they are set takes part in comparisons.
 */
package vet.inpulse.bpscan;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.airbnb.epoxy.EpoxyController;

/**
 * Acts as its own builder, so every setter returns this, typed as this class, and a chain keeps
 * access to the getters.
 */
public class EstablishmentItemBindingModel_ extends DataBindingEpoxyModel
    implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder>, EstablishmentItemBindingModelBuilder {
  /**
   * Optional lifecycle callbacks; each stays null until its setter is called, and a null one is
   * skipped when its event fires.
   */
  private OnModelBoundListener<EstablishmentItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<EstablishmentItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<EstablishmentItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<EstablishmentItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * The values bound into the layout's data variables; any of them may be null.
   */
  private CharSequence name;
  private CharSequence address;
  private CharSequence cnpj;
  private CharSequence phone;
  private CharSequence logoUrl;
  /**
   * Holds either a plain listener or a wrapper around a model-aware one; only its presence, not
   * which object it is, counts in equals, hashCode and partial rebinding.
   */
  private View.OnClickListener clickListener;

  /**
   * Used when layout() has not been called on this model.
   */
  @Override
  public int getDefaultLayout() {
    return R.layout.establishment_item;
  }

  /**
   * Runs before the bind; it throws with this message if the model's state no longer matches what
   * was recorded when it was added to the controller.
   */
  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, DataBindingEpoxyModel.DataBindingHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(DataBindingEpoxyModel.DataBindingHolder holder, int position) {
    // The bound listener runs before the second check, so a listener that changes the model is
    // caught by that check.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public EstablishmentItemBindingModel_ address(CharSequence address) {
    // Every setter calls onMutation before assigning, which lets the base model reject a change
    // made after the model was added to a controller.
    onMutation();
    this.address = address;
    return this;
  }

  public CharSequence address() {
    return address;
  }

  @Override
  public EstablishmentItemBindingModel_ cnpj(CharSequence cnpj) {
    onMutation();
    this.cnpj = cnpj;
    return this;
  }

  public CharSequence cnpj() {
    return cnpj;
  }

  @Override
  public EstablishmentItemBindingModel_ phone(CharSequence phone) {
    onMutation();
    this.phone = phone;
    return this;
  }

  public CharSequence phone() {
    return phone;
  }

  @Override
  public EstablishmentItemBindingModel_ logoUrl(CharSequence logoUrl) {
    onMutation();
    this.logoUrl = logoUrl;
    return this;
  }

  public CharSequence logoUrl() {
    return logoUrl;
  }

  @Override
  public EstablishmentItemBindingModel_ name(CharSequence name) {
    onMutation();
    this.name = name;
    return this;
  }

  public CharSequence name() {
    return name;
  }

  @Override
  public EstablishmentItemBindingModel_ clickListener(View.OnClickListener clickListener) {
    onMutation();
    this.clickListener = clickListener;
    return this;
  }

  public View.OnClickListener clickListener() {
    return clickListener;
  }

  /**
   * Wraps the model-aware listener so the layout can take it as a plain View.OnClickListener; null
   * clears the field instead of wrapping null.
   */
  @Override
  public EstablishmentItemBindingModel_ clickListener(
      OnModelClickListener<EstablishmentItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> clickListener) {
    onMutation();
    if (clickListener == null) {
      this.clickListener = null;
    } else {
      // Each call makes a new wrapper, so two models given the same listener hold different
      // objects; equals compares only nullness, so this alone does not make them differ.
      this.clickListener = new WrappedEpoxyModelClickListener<EstablishmentItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder>(clickListener);
    }
    return this;
  }

  @Override
  public EstablishmentItemBindingModel_ onBind(
      OnModelBoundListener<EstablishmentItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> onModelBoundListener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public EstablishmentItemBindingModel_ onUnbind(
      OnModelUnboundListener<EstablishmentItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public EstablishmentItemBindingModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EstablishmentItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public EstablishmentItemBindingModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EstablishmentItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  /**
   * The user listener is called before the base class and is handed this model, so it can read the
   * bound fields.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, DataBindingEpoxyModel.DataBindingHolder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  /**
   * Same order as above: the user listener first, then the base class.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, DataBindingEpoxyModel.DataBindingHolder holder) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  /**
   * Sets every field of this class to null before the base reset, so a reused model starts with no
   * listeners and no bound values.
   */
  @Override
  public EstablishmentItemBindingModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    name = null;
    address = null;
    cnpj = null;
    phone = null;
    logoUrl = null;
    clickListener = null;
    super.reset();
    return this;
  }

  /**
   * The base unbind runs before the unbound listener, so the listener is called after the holder
   * has been unbound.
   */
  @Override
  public void unbind(DataBindingEpoxyModel.DataBindingHolder holder) {
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  /**
   * Lists the five text values and the click listener, then appends the base model's own
   * description.
   */
  @Override
  public String toString() {
    return "EstablishmentItemBindingModel_{"
        + "name=" + name
        + ", address=" + address
        + ", cnpj=" + cnpj
        + ", phone=" + phone
        + ", logoUrl=" + logoUrl
        + ", clickListener=" + clickListener
        + "}"
        + super.toString();
  }

  /**
   * Full bind: each value goes to the layout variable with the matching integer id. setVariable
   * returns false when the layout has no such variable, and that becomes an IllegalStateException
   * naming the field. The checks run in a fixed order, so the first missing variable stops the
   * rest from being set.
   */
  @Override
  public void setDataBindingVariables(ViewDataBinding binding) {
    if (!binding.setVariable(9, name)) {
      throw new IllegalStateException("The attribute name was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(1, address)) {
      throw new IllegalStateException("The attribute address was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(4, cnpj)) {
      throw new IllegalStateException("The attribute cnpj was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(12, phone)) {
      throw new IllegalStateException("The attribute phone was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(8, logoUrl)) {
      throw new IllegalStateException("The attribute logoUrl was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(3, clickListener)) {
      throw new IllegalStateException("The attribute clickListener was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  /**
   * Partial bind used when a view is rebound. If the previous model is of another type, it falls
   * back to the full bind. Otherwise it sets only the variables whose values differ: a previous
   * name "A" and a new name "A" skips name, while a previous "B" and a new null sets name to null.
   * The return value of setVariable is not checked on this path.
   */
  @Override
  public void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previousModel) {
    if (!(previousModel instanceof EstablishmentItemBindingModel_)) {
      setDataBindingVariables(binding);
      return;
    }
    EstablishmentItemBindingModel_ that = (EstablishmentItemBindingModel_) previousModel;
    if ((name != null ? !name.equals(that.name) : that.name != null)) {
      binding.setVariable(9, name);
    }
    if ((address != null ? !address.equals(that.address) : that.address != null)) {
      binding.setVariable(1, address);
    }
    if ((cnpj != null ? !cnpj.equals(that.cnpj) : that.cnpj != null)) {
      binding.setVariable(4, cnpj);
    }
    if ((phone != null ? !phone.equals(that.phone) : that.phone != null)) {
      binding.setVariable(12, phone);
    }
    if ((logoUrl != null ? !logoUrl.equals(that.logoUrl) : that.logoUrl != null)) {
      binding.setVariable(8, logoUrl);
    }
    // The click listener is set again only when it changes between null and non-null.
    if (((clickListener == null) != (that.clickListener == null))) {
      binding.setVariable(3, clickListener);
    }
  }

  /**
   * The id, layout, show, hide and span overrides only call the base method and return this,
   * narrowing the return type so chains keep this class.
   */
  @Override
  public EstablishmentItemBindingModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public EstablishmentItemBindingModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EstablishmentItemBindingModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EstablishmentItemBindingModel_ id(CharSequence key1, long id1) {
    super.id(key1, id1);
    return this;
  }

  @Override
  public EstablishmentItemBindingModel_ id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public EstablishmentItemBindingModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EstablishmentItemBindingModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EstablishmentItemBindingModel_ show() {
    super.show();
    return this;
  }

  @Override
  public EstablishmentItemBindingModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EstablishmentItemBindingModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public EstablishmentItemBindingModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  /**
   * Adds the model to the controller, then registers it for the debug checks that handlePreBind
   * and handlePostBind run later.
   */
  @Override
  public void addTo(EpoxyController modelCollector) {
    super.addTo(modelCollector);
    addWithDebugValidation(modelCollector);
  }

  /**
   * Equality needs the base model's check to pass as well as every field to match. Text values are
   * compared with equals and listeners only by whether they are null, so two models holding
   * different non-null click listeners compare equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof EstablishmentItemBindingModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    EstablishmentItemBindingModel_ that = (EstablishmentItemBindingModel_) o;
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
    if (name != null ? !name.equals(that.name) : that.name != null) {
      return false;
    }
    if (address != null ? !address.equals(that.address) : that.address != null) {
      return false;
    }
    if (cnpj != null ? !cnpj.equals(that.cnpj) : that.cnpj != null) {
      return false;
    }
    if (phone != null ? !phone.equals(that.phone) : that.phone != null) {
      return false;
    }
    if (logoUrl != null ? !logoUrl.equals(that.logoUrl) : that.logoUrl != null) {
      return false;
    }
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    return true;
  }

  /**
   * Mirrors equals. Each step multiplies by 31 and adds the field's part: 1 or 0 for a listener
   * and the value's hash, or 0, for a text field. int overflow simply wraps. Two models that
   * differ only in which non-null click listener they hold get the same hash, which matches
   * equals.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (name != null ? name.hashCode() : 0);
    result = 31 * result + (address != null ? address.hashCode() : 0);
    result = 31 * result + (cnpj != null ? cnpj.hashCode() : 0);
    result = 31 * result + (phone != null ? phone.hashCode() : 0);
    result = 31 * result + (logoUrl != null ? logoUrl.hashCode() : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }
}
