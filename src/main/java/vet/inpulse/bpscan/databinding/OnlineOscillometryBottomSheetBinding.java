/*
 * Binding for the online oscillometry bottom sheet. It declares no bindable variables and only
 * exposes ten views as public final fields: the root ConstraintLayout, the two oscillometry views,
 * the acquire button, a progress indicator, three TextViews and two ImageViews. Callers reach
 * these views through the fields and update them directly. Static factories inflate the layout or
 * bind an existing view of it, and OnlineOscillometryBottomSheetBindingImpl supplies the views to
 * the constructor.
 */
package vet.inpulse.bpscan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import vet.inpulse.android.customviews.OnlineOscillometryView;
import vet.inpulse.android.customviews.OscillometryView;
import vet.inpulse.bpscan.R;

public abstract class OnlineOscillometryBottomSheetBinding extends ViewDataBinding {
  /**
   * Every field is assigned once in the constructor and never replaced, so each reference stays
   * tied to this one inflation of the layout.
   */
  @NonNull
  public final ImageView battery;

  @NonNull
  public final Button bottomSheetAcquireButton;

  /**
   * bottomSheetRoot is the layout's root view, which is slot 0 in the Impl.
   */
  @NonNull
  public final ConstraintLayout bottomSheetRoot;

  @NonNull
  public final CircularProgressIndicator calculatingResultProgress;

  @NonNull
  public final TextView channelSpeed;

  @NonNull
  public final ImageView connectionInterface;

  @NonNull
  public final TextView currentPressure;

  @NonNull
  public final OscillometryView lastNibpResult;

  @NonNull
  public final TextView nibpPulse;

  @NonNull
  public final OnlineOscillometryView onlineOscillometry;

  /**
   * The views arrive in the fields' alphabetical order, and the Impl must pass them in exactly
   * this order because each argument is cast to the type at its position.
   */
  public OnlineOscillometryBottomSheetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView battery, Button bottomSheetAcquireButton,
      ConstraintLayout bottomSheetRoot, CircularProgressIndicator calculatingResultProgress,
      TextView channelSpeed, ImageView connectionInterface, TextView currentPressure,
      OscillometryView lastNibpResult, TextView nibpPulse, OnlineOscillometryView onlineOscillometry) {
    super(_bindingComponent, _root, _localFieldCount);
    this.battery = battery;
    this.bottomSheetAcquireButton = bottomSheetAcquireButton;
    this.bottomSheetRoot = bottomSheetRoot;
    this.calculatingResultProgress = calculatingResultProgress;
    this.channelSpeed = channelSpeed;
    this.connectionInterface = connectionInterface;
    this.currentPressure = currentPressure;
    this.lastNibpResult = lastNibpResult;
    this.nibpPulse = nibpPulse;
    this.onlineOscillometry = onlineOscillometry;
  }

  /**
   * Uses the default component and the four-argument form; with attachToRoot false, root only
   * supplies layout parameters.
   */
  @NonNull
  public static OnlineOscillometryBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a view
   * hierarchy.
   */
  @NonNull
  public static OnlineOscillometryBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OnlineOscillometryBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OnlineOscillometryBottomSheetBinding>inflateInternal(inflater, R.layout.online_oscillometry_bottom_sheet, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static OnlineOscillometryBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<OnlineOscillometryBottomSheetBinding>inflateInternal(inflater, R.layout.online_oscillometry_bottom_sheet, null, false, component);
  }

  /**
   * Expects a view inflated from online_oscillometry_bottom_sheet; the cast in the two-argument
   * form relies on that layout id producing this binding type.
   */
  public static OnlineOscillometryBottomSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OnlineOscillometryBottomSheetBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (OnlineOscillometryBottomSheetBinding)bind(component, view, R.layout.online_oscillometry_bottom_sheet);
  }
}
