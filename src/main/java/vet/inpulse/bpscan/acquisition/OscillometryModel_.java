/*
 * Epoxy model that extends OscillometryModel with chainable setters, lifecycle listener slots and
 * value equality used when Epoxy diffs the list. Each setter calls onMutation before writing
 * through to the superclass property, so Epoxy can detect changes to a model already handed to a
 * controller. addTo records the model's state, and handlePreBind and handlePostBind check that
 * state again around binding. equals and hashCode drive the diff: indices, colors, flags, score
 * and pulse compare by value, while data lists and click listeners compare only by whether they
 * are null. reset returns every field to null or false.
 */
package vet.inpulse.bpscan.acquisition;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewParent;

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

import java.util.List;

import vet.inpulse.bpscan.R;

@SuppressLint("NonConstantResourceId")
public class OscillometryModel_ extends OscillometryModel implements GeneratedModel<OscillometryModel.Holder>, OscillometryModelBuilder {
  /**
   * Optional callback run from handlePostBind after each bind; null means none, and only its
   * presence counts in equals and hashCode.
   */
  private OnModelBoundListener<OscillometryModel_, OscillometryModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Optional callback run from unbind after the superclass has released the holder.
   */
  private OnModelUnboundListener<OscillometryModel_, OscillometryModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Optional callback told about visibility state changes before the superclass handles them.
   */
  private OnModelVisibilityStateChangedListener<OscillometryModel_, OscillometryModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Optional callback told about visible size changes before the superclass handles them.
   */
  private OnModelVisibilityChangedListener<OscillometryModel_, OscillometryModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public OscillometryModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController epoxyController) {
    super.addTo(epoxyController);
    // The superclass adds the model first; this then records the current state so the bind-time
    // checks can tell whether it changed afterwards.
    addWithDebugValidation(epoxyController);
  }

  @Override
  public OscillometryModel.Holder createNewHolder(ViewParent parent) {
    return new OscillometryModel.Holder();
  }

  @Override
  public int getDefaultLayout() {
    // Used whenever no layout(int) override has been set on the model.
    return R.layout.oscillometry_item;
  }

  /**
   * equals and hashCode look only at whether this list is null, so swapping in a list with
   * different values leaves an otherwise identical model equal to the previous one; the same holds
   * for pressureData and envelopeData.
   */
  public OscillometryModel_ oscillometryData(List<Float> oscillometryData) {
    // onMutation comes before the write so Epoxy can catch a change to a model already added to a
    // controller; every setter below follows this order and returns this for chaining.
    onMutation();
    super.setOscillometryData(oscillometryData);
    return this;
  }

  public List<Float> oscillometryData() {
    return super.getOscillometryData();
  }

  public OscillometryModel_ pressureData(List<Float> pressureData) {
    onMutation();
    super.setPressureData(pressureData);
    return this;
  }

  public List<Float> pressureData() {
    return super.getPressureData();
  }

  public OscillometryModel_ envelopeData(List<Float> envelopeData) {
    onMutation();
    super.setEnvelopeData(envelopeData);
    return this;
  }

  public List<Float> envelopeData() {
    return super.getEnvelopeData();
  }

  /**
   * Boxed Integer, so null is a valid value; reset restores null and equals compares it
   * null-safely.
   */
  public OscillometryModel_ systolicIndex(Integer systolicIndex) {
    onMutation();
    super.setSystolicIndex(systolicIndex);
    return this;
  }

  public Integer systolicIndex() {
    return super.getSystolicIndex();
  }

  public OscillometryModel_ meanIndex(Integer meanIndex) {
    onMutation();
    super.setMeanIndex(meanIndex);
    return this;
  }

  public Integer meanIndex() {
    return super.getMeanIndex();
  }

  public OscillometryModel_ diastolicIndex(Integer diastolicIndex) {
    onMutation();
    super.setDiastolicIndex(diastolicIndex);
    return this;
  }

  public Integer diastolicIndex() {
    return super.getDiastolicIndex();
  }

  public OscillometryModel_ systolicColor(Integer systolicColor) {
    onMutation();
    super.setSystolicColor(systolicColor);
    return this;
  }

  public Integer systolicColor() {
    return super.getSystolicColor();
  }

  public OscillometryModel_ meanColor(Integer meanColor) {
    onMutation();
    super.setMeanColor(meanColor);
    return this;
  }

  public Integer meanColor() {
    return super.getMeanColor();
  }

  public OscillometryModel_ diastolicColor(Integer diastolicColor) {
    onMutation();
    super.setDiastolicColor(diastolicColor);
    return this;
  }

  public Integer diastolicColor() {
    return super.getDiastolicColor();
  }

  public OscillometryModel_ unselectedColor(Integer unselectedColor) {
    onMutation();
    super.setUnselectedColor(unselectedColor);
    return this;
  }

  public Integer unselectedColor() {
    return super.getUnselectedColor();
  }

  /**
   * Primitive flag; reset restores false, and hashCode adds 1 when it is true.
   */
  public OscillometryModel_ selected(boolean selected) {
    onMutation();
    super.setSelected(selected);
    return this;
  }

  public boolean selected() {
    return super.getSelected();
  }

  public OscillometryModel_ editing(boolean editing) {
    onMutation();
    super.setEditing(editing);
    return this;
  }

  public boolean editing() {
    return super.getEditing();
  }

  /**
   * Compared with Double.equals, so 0.0 and -0.0 count as different while two NaN scores count as
   * equal.
   */
  public OscillometryModel_ score(Double score) {
    onMutation();
    super.setScore(score);
    return this;
  }

  public Double score() {
    return super.getScore();
  }

  public OscillometryModel_ nibpPulse(Integer nibpPulse) {
    onMutation();
    super.setNibpPulse(nibpPulse);
    return this;
  }

  public Integer nibpPulse() {
    return super.getNibpPulse();
  }

  /**
   * A plain listener is stored as passed; the overload below adapts a model-aware listener
   * instead.
   */
  public OscillometryModel_ deleteListener(View.OnClickListener deleteListener) {
    onMutation();
    super.setDeleteListener(deleteListener);
    return this;
  }

  public View.OnClickListener deleteListener() {
    return super.getDeleteListener();
  }

  public OscillometryModel_ deleteListener(OnModelClickListener<OscillometryModel_, OscillometryModel.Holder> deleteListener) {
    onMutation();
    if (deleteListener == null) {
      super.setDeleteListener(null);
    } else {
      // Each call wraps in a new object, which leaves diffing unchanged because equals only checks
      // whether a listener is set; null clears the listener rather than wrapping null.
      super.setDeleteListener(new WrappedEpoxyModelClickListener<OscillometryModel_, OscillometryModel.Holder>(deleteListener));
    }
    return this;
  }

  public OscillometryModel_ favoriteListener(View.OnClickListener favoriteListener) {
    onMutation();
    super.setFavoriteListener(favoriteListener);
    return this;
  }

  public View.OnClickListener favoriteListener() {
    return super.getFavoriteListener();
  }

  /**
   * Same wrap-or-clear rule as the delete listener overload.
   */
  public OscillometryModel_ favoriteListener(OnModelClickListener<OscillometryModel_, OscillometryModel.Holder> favoriteListener) {
    onMutation();
    if (favoriteListener == null) {
      super.setFavoriteListener(null);
    } else {
      super.setFavoriteListener(new WrappedEpoxyModelClickListener<OscillometryModel_, OscillometryModel.Holder>(favoriteListener));
    }
    return this;
  }

  public OscillometryModel_ editListener(View.OnClickListener editListener) {
    onMutation();
    super.setEditListener(editListener);
    return this;
  }

  public View.OnClickListener editListener() {
    return super.getEditListener();
  }

  /**
   * Same wrap-or-clear rule as the delete listener overload.
   */
  public OscillometryModel_ editListener(OnModelClickListener<OscillometryModel_, OscillometryModel.Holder> editListener) {
    onMutation();
    if (editListener == null) {
      super.setEditListener(null);
    } else {
      super.setEditListener(new WrappedEpoxyModelClickListener<OscillometryModel_, OscillometryModel.Holder>(editListener));
    }
    return this;
  }

  public OscillometryModel_ restoreListener(View.OnClickListener restoreListener) {
    onMutation();
    super.setRestoreListener(restoreListener);
    return this;
  }

  public View.OnClickListener restoreListener() {
    return super.getRestoreListener();
  }

  /**
   * Same wrap-or-clear rule as the delete listener overload.
   */
  public OscillometryModel_ restoreListener(OnModelClickListener<OscillometryModel_, OscillometryModel.Holder> restoreListener) {
    onMutation();
    if (restoreListener == null) {
      super.setRestoreListener(null);
    } else {
      super.setRestoreListener(new WrappedEpoxyModelClickListener<OscillometryModel_, OscillometryModel.Holder>(restoreListener));
    }
    return this;
  }

  @Override
  public OscillometryModel_ onBind(OnModelBoundListener<OscillometryModel_, OscillometryModel.Holder> listener) {
    // Replaces any earlier bound listener; passing null removes it.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public OscillometryModel_ onUnbind(OnModelUnboundListener<OscillometryModel_, OscillometryModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public OscillometryModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<OscillometryModel_, OscillometryModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public OscillometryModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<OscillometryModel_, OscillometryModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * This and the following overrides only call the superclass and narrow the return type, so
   * chained builder calls keep OscillometryModel_ as their type.
   */
  @Override
  public OscillometryModel_ show() {
    super.show();
    return this;
  }

  @Override
  public OscillometryModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public OscillometryModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public OscillometryModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public OscillometryModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public OscillometryModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public OscillometryModel_ id(CharSequence key1, long id2) {
    super.id(key1, id2);
    return this;
  }

  @Override
  public OscillometryModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public OscillometryModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public OscillometryModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public OscillometryModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // Superclass equality is checked first, then each field in declaration order, returning false
    // at the first mismatch.
    if (o == this) return true;
    if (!(o instanceof OscillometryModel_)) return false;
    if (!super.equals(o)) return false;
    OscillometryModel_ that = (OscillometryModel_) o;
    // Listeners compare only by presence: two different non-null listeners are treated as equal.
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
    // The data lists also compare by presence only; their element values never affect equality.
    if ((getOscillometryData() == null) != (that.getOscillometryData() == null)) {
      return false;
    }
    if ((getPressureData() == null) != (that.getPressureData() == null)) {
      return false;
    }
    if ((getEnvelopeData() == null) != (that.getEnvelopeData() == null)) {
      return false;
    }
    // Null-safe: equal when both are null, or both are non-null and equals returns true.
    if (getSystolicIndex() != null ? !getSystolicIndex().equals(that.getSystolicIndex()) : that.getSystolicIndex() != null) {
      return false;
    }
    if (getMeanIndex() != null ? !getMeanIndex().equals(that.getMeanIndex()) : that.getMeanIndex() != null) {
      return false;
    }
    if (getDiastolicIndex() != null ? !getDiastolicIndex().equals(that.getDiastolicIndex()) : that.getDiastolicIndex() != null) {
      return false;
    }
    if (getSystolicColor() != null ? !getSystolicColor().equals(that.getSystolicColor()) : that.getSystolicColor() != null) {
      return false;
    }
    if (getMeanColor() != null ? !getMeanColor().equals(that.getMeanColor()) : that.getMeanColor() != null) {
      return false;
    }
    if (getDiastolicColor() != null ? !getDiastolicColor().equals(that.getDiastolicColor()) : that.getDiastolicColor() != null) {
      return false;
    }
    if (getUnselectedColor() != null ? !getUnselectedColor().equals(that.getUnselectedColor()) : that.getUnselectedColor() != null) {
      return false;
    }
    // Primitive booleans compare directly, with no null case.
    if (getSelected() != that.getSelected()) {
      return false;
    }
    if (getEditing() != that.getEditing()) {
      return false;
    }
    if (getScore() != null ? !getScore().equals(that.getScore()) : that.getScore() != null) {
      return false;
    }
    if (getNibpPulse() != null ? !getNibpPulse().equals(that.getNibpPulse()) : that.getNibpPulse() != null) {
      return false;
    }
    if ((getDeleteListener() == null) != (that.getDeleteListener() == null)) {
      return false;
    }
    if ((getFavoriteListener() == null) != (that.getFavoriteListener() == null)) {
      return false;
    }
    if ((getEditListener() == null) != (that.getEditListener() == null)) {
      return false;
    }
    if ((getRestoreListener() == null) != (that.getRestoreListener() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals so equal models hash alike: presence-only fields add 1 or 0, value fields add
    // their own hashCode. Example: with every field null or false, each of the 22 steps adds 0 and
    // the result is super.hashCode() times 31 to the 22nd power, wrapping on int overflow.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getOscillometryData() != null ? 1 : 0);
    result = 31 * result + (getPressureData() != null ? 1 : 0);
    result = 31 * result + (getEnvelopeData() != null ? 1 : 0);
    result = 31 * result + (getSystolicIndex() != null ? getSystolicIndex().hashCode() : 0);
    result = 31 * result + (getMeanIndex() != null ? getMeanIndex().hashCode() : 0);
    result = 31 * result + (getDiastolicIndex() != null ? getDiastolicIndex().hashCode() : 0);
    result = 31 * result + (getSystolicColor() != null ? getSystolicColor().hashCode() : 0);
    result = 31 * result + (getMeanColor() != null ? getMeanColor().hashCode() : 0);
    result = 31 * result + (getDiastolicColor() != null ? getDiastolicColor().hashCode() : 0);
    result = 31 * result + (getUnselectedColor() != null ? getUnselectedColor().hashCode() : 0);
    result = 31 * result + (getSelected() ? 1 : 0);
    result = 31 * result + (getEditing() ? 1 : 0);
    result = 31 * result + (getScore() != null ? getScore().hashCode() : 0);
    result = 31 * result + (getNibpPulse() != null ? getNibpPulse().hashCode() : 0);
    result = 31 * result + (getDeleteListener() != null ? 1 : 0);
    result = 31 * result + (getFavoriteListener() != null ? 1 : 0);
    result = 31 * result + (getEditListener() != null ? 1 : 0);
    result = 31 * result + (getRestoreListener() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists and listeners print through their own toString, and the superclass text follows the
    // closing brace.
    return "OscillometryModel_{" +
        "oscillometryData=" + getOscillometryData() +
        ", pressureData=" + getPressureData() +
        ", envelopeData=" + getEnvelopeData() +
        ", systolicIndex=" + getSystolicIndex() +
        ", meanIndex=" + getMeanIndex() +
        ", diastolicIndex=" + getDiastolicIndex() +
        ", systolicColor=" + getSystolicColor() +
        ", meanColor=" + getMeanColor() +
        ", diastolicColor=" + getDiastolicColor() +
        ", unselectedColor=" + getUnselectedColor() +
        ", selected=" + getSelected() +
        ", editing=" + getEditing() +
        ", score=" + getScore() +
        ", nibpPulse=" + getNibpPulse() +
        ", deleteListener=" + getDeleteListener() +
        ", favoriteListener=" + getFavoriteListener() +
        ", editListener=" + getEditListener() +
        ", restoreListener=" + getRestoreListener() +
        "}" + super.toString();
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder eachBinding,
      final OscillometryModel.Holder holder, final int position) {
    // Before binding, compares the state recorded by addWithDebugValidation with the current state
    // and reports this message with the position if they differ.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final OscillometryModel.Holder object, int position) {
    // The bound listener runs before the second check, so a listener that changes the model during
    // bind is caught by it.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, OscillometryModel.Holder object) {
    // The registered listener sees the new state before the superclass handler runs.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, OscillometryModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void unbind(OscillometryModel.Holder holder) {
    // Order is the reverse of binding: the superclass unbinds first, then the listener is told.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public OscillometryModel_ reset() {
    // Writes go straight to the superclass setters without onMutation, clearing every field to
    // null or false before super.reset clears the base Epoxy state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setOscillometryData(null);
    super.setPressureData(null);
    super.setEnvelopeData(null);
    super.setSystolicIndex(null);
    super.setMeanIndex(null);
    super.setDiastolicIndex(null);
    super.setSystolicColor(null);
    super.setMeanColor(null);
    super.setDiastolicColor(null);
    super.setUnselectedColor(null);
    super.setSelected(false);
    super.setEditing(false);
    super.setScore(null);
    super.setNibpPulse(null);
    super.setDeleteListener(null);
    super.setFavoriteListener(null);
    super.setEditListener(null);
    super.setRestoreListener(null);
    super.reset();
    return this;
  }
}
