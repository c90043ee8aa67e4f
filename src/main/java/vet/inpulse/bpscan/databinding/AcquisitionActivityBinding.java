/*
 * Typed access to the views of the acquisition_activity layout. These include the app bar and
 * toolbar, text inputs paired with their TextInputLayout wrappers, labelled rows and summary text
 * views, and a history chart. They also include an Epoxy list, a floating action button, two
 * progress indicators and a bottom sheet whose content is a nested binding. Every inflate and bind
 * overload ends in ViewDataBinding with R.layout.acquisition_activity and casts the returned
 * binding; the overloads without a component pass DataBindingUtil's default.
 */
package vet.inpulse.bpscan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import vet.inpulse.android.customviews.NibpHistoryChart;
import vet.inpulse.bpscan.R;

public abstract class AcquisitionActivityBinding extends ViewDataBinding {
    public final AppBarLayout appBar;
    public final FrameLayout bottomSheet;
    /**
     * A binding rather than a view: the sheet's content is an included layout with its own typed
     * fields, and its views are reached through those fields or its getRoot().
     */
    public final OnlineOscillometryBottomSheetBinding bottomSheetContent;
    public final CoordinatorLayout bottomSheetMargin;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final TextInputEditText comments;
    public final TextInputLayout commentsLayout;
    public final TextInputEditText conclusion;
    public final TextInputLayout conclusionLayout;
    /**
     * Two kinds of progress view exist: this plain ProgressBar, and progressBar below. The latter
     * is a ContentLoadingProgressBar, which delays showing and stays visible for a minimum time to
     * avoid flicker.
     */
    public final ProgressBar dataLoadingProgress;
    public final TextView diastolicMean;
    public final TextInputEditText drugsInCourse;
    public final TextInputLayout drugsInCourseLayout;
    /**
     * establishment, patient, recordStart and responsible each come as a LinearLayout plus a
     * TextView named with a Value suffix, so the container and its text can be reached separately.
     */
    public final LinearLayout establishment;
    public final TextView establishmentValue;
    public final ExtendedFloatingActionButton extendedFab;
    public final NibpHistoryChart historyChart;
    public final TextView meanMean;
    public final LinearLayout patient;
    public final TextView patientValue;
    public final ContentLoadingProgressBar progressBar;
    public final LinearLayout recordStart;
    public final TextView recordStartValue;
    /**
     * An Epoxy list; its content comes from Epoxy models or a controller set on it rather than
     * from a plain adapter.
     */
    public final EpoxyRecyclerView recyclerView;
    public final TextInputEditText refCode;
    public final TextInputLayout refCodeLayout;
    public final LinearLayout responsible;
    public final TextView responsibleValue;
    /**
     * A view whose id is root; this is a different accessor from getRoot() in ViewDataBinding,
     * which returns the layout's top view.
     */
    public final CoordinatorLayout root;
    public final NestedScrollView scrollView;
    public final TextView systolicMean;
    public final Toolbar toolbar;

    /**
     * Parameters follow alphabetical field order, and many neighbours share a type, such as
     * TextInputEditText and TextInputLayout. A subclass passing views positionally must keep this
     * order, or values land in the wrong fields without any error.
     */
    public AcquisitionActivityBinding(Object obj, View view, int localFieldCount, AppBarLayout appBar, FrameLayout bottomSheet, OnlineOscillometryBottomSheetBinding bottomSheetContent, CoordinatorLayout bottomSheetMargin, CollapsingToolbarLayout collapsingToolbar, TextInputEditText comments, TextInputLayout commentsLayout, TextInputEditText conclusion, TextInputLayout conclusionLayout, ProgressBar dataLoadingProgress, TextView diastolicMean, TextInputEditText drugsInCourse, TextInputLayout drugsInCourseLayout, LinearLayout establishment, TextView establishmentValue, ExtendedFloatingActionButton extendedFab, NibpHistoryChart historyChart, TextView meanMean, LinearLayout patient, TextView patientValue, ContentLoadingProgressBar progressBar, LinearLayout recordStart, TextView recordStartValue, EpoxyRecyclerView recyclerView, TextInputEditText refCode, TextInputLayout refCodeLayout, LinearLayout responsible, TextView responsibleValue, CoordinatorLayout root, NestedScrollView scrollView, TextView systolicMean, Toolbar toolbar) {
        super(obj, view, localFieldCount);
        this.appBar = appBar;
        this.bottomSheet = bottomSheet;
        this.bottomSheetContent = bottomSheetContent;
        this.bottomSheetMargin = bottomSheetMargin;
        this.collapsingToolbar = collapsingToolbar;
        this.comments = comments;
        this.commentsLayout = commentsLayout;
        this.conclusion = conclusion;
        this.conclusionLayout = conclusionLayout;
        this.dataLoadingProgress = dataLoadingProgress;
        this.diastolicMean = diastolicMean;
        this.drugsInCourse = drugsInCourse;
        this.drugsInCourseLayout = drugsInCourseLayout;
        this.establishment = establishment;
        this.establishmentValue = establishmentValue;
        this.extendedFab = extendedFab;
        this.historyChart = historyChart;
        this.meanMean = meanMean;
        this.patient = patient;
        this.patientValue = patientValue;
        this.progressBar = progressBar;
        this.recordStart = recordStart;
        this.recordStartValue = recordStartValue;
        this.recyclerView = recyclerView;
        this.refCode = refCode;
        this.refCodeLayout = refCodeLayout;
        this.responsible = responsible;
        this.responsibleValue = responsibleValue;
        this.root = root;
        this.scrollView = scrollView;
        this.systolicMean = systolicMean;
        this.toolbar = toolbar;
    }

    public static AcquisitionActivityBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AcquisitionActivityBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object obj) {
        // The inflater attaches to viewGroup only when attachToParent is true; otherwise viewGroup
        // only supplies layout params.
        return (AcquisitionActivityBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.acquisition_activity, viewGroup, attachToParent, obj);
    }

    public static AcquisitionActivityBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AcquisitionActivityBinding bind(View view, Object obj) {
        // The view must be inflated from acquisition_activity; the runtime resolves the binding
        // from that layout id, and the result is cast to this type.
        return (AcquisitionActivityBinding) ViewDataBinding.bind(obj, view, R.layout.acquisition_activity);
    }

    public static AcquisitionActivityBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AcquisitionActivityBinding inflate(LayoutInflater layoutInflater, Object obj) {
        // Passing no parent leaves the root without parent layout params and detached, so the
        // caller must add it to a hierarchy.
        return (AcquisitionActivityBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.acquisition_activity, (ViewGroup) null, false, obj);
    }
}
