/*
 * Declares the binding type for the whatsnew_root layout and exposes its title TextView,
 * RecyclerView and done Button as final fields. The static inflate methods create the views from
 * R.layout.whatsnew_root, while bind wraps a view tree that already exists. Overloads without a
 * component fall back to DataBindingUtil's default component, and WhatsnewRootBindingImpl locates
 * the three views.
 */
package vet.inpulse.android.whatsnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import vet.inpulse.android.whatsnew.R;

public abstract class WhatsnewRootBinding extends ViewDataBinding {
  @NonNull
  public final Button doneButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  public WhatsnewRootBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button doneButton, RecyclerView recyclerView, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.doneButton = doneButton;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  public static WhatsnewRootBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static WhatsnewRootBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WhatsnewRootBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<WhatsnewRootBinding>inflateInternal(inflater, R.layout.whatsnew_root, root, attachToRoot, component);
  }

  @Deprecated
  public static WhatsnewRootBinding inflate(LayoutInflater inflater, Object component) {
    // No parent is given and attachToRoot is false, so the returned root view stands alone and the
    // caller must add it to a hierarchy.
    return ViewDataBinding.<WhatsnewRootBinding>inflateInternal(inflater, R.layout.whatsnew_root, null, false, component);
  }

  public static WhatsnewRootBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WhatsnewRootBinding bind(View view, Object component) {
    // The cast holds because the mapper builds a WhatsnewRootBindingImpl for whatsnew_root; a view
    // whose tag names another layout makes that mapper throw IllegalArgumentException instead.
    return (WhatsnewRootBinding)ViewDataBinding.bind(component, view, R.layout.whatsnew_root);
  }
}
