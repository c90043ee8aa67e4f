/*
 * Declares chainable setters for an Epoxy model that draws an oscillometry plot; each returns the
 * builder, so properties can be set in one expression. The data lists, the systolic, mean and
 * diastolic indexes with their colours, the score, the pulse and the selection and editing flags
 * describe the plot. The id, layout, span and lifecycle methods come from Epoxy's common model
 * options.
 */
package vet.inpulse.bpscan.acquisition;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import java.util.List;

/**
 * Builder interface for the generated oscillometry Epoxy model.
 */
public interface OscillometryModelBuilder {
  public abstract OscillometryModelBuilder envelopeData(List<Float> envelopeData);

  /**
   * Epoxy uses the id to match a model across rebuilds when diffing. The overloads build that id
   * from one or more longs, strings or numbers, so two models in one list should not produce the
   * same id.
   */
  public abstract OscillometryModelBuilder id(long id);

  public abstract OscillometryModelBuilder id(CharSequence key);

  public abstract OscillometryModelBuilder id(long key1, long key2);

  public abstract OscillometryModelBuilder id(CharSequence key,
      CharSequence... otherKeys);

  public abstract OscillometryModelBuilder id(CharSequence key, long id);

  public abstract OscillometryModelBuilder id(Number... ids);

  /**
   * Lifecycle hooks receive the concrete generated model and its Holder, so a listener can reach
   * the bound views without casting.
   */
  public abstract OscillometryModelBuilder onBind(
      OnModelBoundListener<OscillometryModel_, OscillometryModel.Holder> listener);

  public abstract OscillometryModelBuilder onUnbind(
      OnModelUnboundListener<OscillometryModel_, OscillometryModel.Holder> listener);

  public abstract OscillometryModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<OscillometryModel_, OscillometryModel.Holder> listener);

  public abstract OscillometryModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<OscillometryModel_, OscillometryModel.Holder> listener);

  /**
   * Sets which layout resource the model inflates; spanSizeOverride below sets how many grid
   * columns it spans.
   */
  public abstract OscillometryModelBuilder layout(int layoutRes);

  public abstract OscillometryModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * Each index and colour is a boxed Integer, so it can be passed as null, unlike the boolean
   * flags further down.
   */
  public abstract OscillometryModelBuilder diastolicIndex(Integer diastolicIndex);

  public abstract OscillometryModelBuilder diastolicColor(Integer diastolicColor);

  public abstract OscillometryModelBuilder oscillometryData(List<Float> oscillometryData);

  public abstract OscillometryModelBuilder meanIndex(Integer meanIndex);

  public abstract OscillometryModelBuilder meanColor(Integer meanColor);

  public abstract OscillometryModelBuilder pressureData(List<Float> pressureData);

  public abstract OscillometryModelBuilder score(Double score);

  public abstract OscillometryModelBuilder systolicIndex(Integer systolicIndex);

  public abstract OscillometryModelBuilder systolicColor(Integer systolicColor);

  public abstract OscillometryModelBuilder nibpPulse(Integer nibpPulse);

  /**
   * selected and editing are primitive booleans, so they always carry a value and cannot be left
   * null.
   */
  public abstract OscillometryModelBuilder selected(boolean selected);

  public abstract OscillometryModelBuilder editing(boolean editing);

  public abstract OscillometryModelBuilder unselectedColor(Integer unselectedColor);

  /**
   * Each click listener has two overloads: a plain View.OnClickListener, or an
   * OnModelClickListener that also receives the model, its parent view, the clicked view and the
   * adapter position.
   */
  public abstract OscillometryModelBuilder favoriteListener(
      View.OnClickListener favoriteListener);

  public abstract OscillometryModelBuilder favoriteListener(
      OnModelClickListener<OscillometryModel_, OscillometryModel.Holder> favoriteListener);

  public abstract OscillometryModelBuilder editListener(View.OnClickListener editListener);

  public abstract OscillometryModelBuilder editListener(
      OnModelClickListener<OscillometryModel_, OscillometryModel.Holder> editListener);

  public abstract OscillometryModelBuilder deleteListener(
      View.OnClickListener deleteListener);

  public abstract OscillometryModelBuilder deleteListener(
      OnModelClickListener<OscillometryModel_, OscillometryModel.Holder> deleteListener);

  public abstract OscillometryModelBuilder restoreListener(
      View.OnClickListener restoreListener);

  public abstract OscillometryModelBuilder restoreListener(
      OnModelClickListener<OscillometryModel_, OscillometryModel.Holder> restoreListener);
}
