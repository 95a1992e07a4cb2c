/*
 * Declares the four text view references and the bindable PinData field for the row_pin layout,
 * plus static helpers that inflate the layout or bind an existing view. The subclass passes the
 * views to the constructor and implements setPinData, and getPinData returns the stored value.
 * Overloads without a component use DataBindingUtil.getDefaultComponent().
 */
package com.db.mydreem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.db.mydreem.R;
import com.db.mydreem.pin.model.PinData;

public abstract class RowPinBinding extends ViewDataBinding {
  /**
   * The four view references are fixed at construction and marked non-null.
   */
  @NonNull
  public final TextView memberName;

  @NonNull
  public final TextView memberNumber;

  @NonNull
  public final TextView pendingText;

  @NonNull
  public final TextView successText;

  /**
   * Holds the last PinData given to setPinData; it is Bindable so pinData changes can be
   * announced.
   */
  @Bindable
  protected PinData mPinData;

  /**
   * The views must be passed in this order, which the subclass matches against its view array.
   */
  protected RowPinBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView memberName, TextView memberNumber, TextView pendingText, TextView successText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.memberName = memberName;
    this.memberNumber = memberNumber;
    this.pendingText = pendingText;
    this.successText = successText;
  }

  public abstract void setPinData(@Nullable PinData pinData);

  @Nullable
  public PinData getPinData() {
    return mPinData;
  }

  @NonNull
  public static RowPinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // If attachToRoot is false, the row is not added to root, although root still shapes its
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowPinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.row_pin and returns the binding as RowPinBinding.
    return ViewDataBinding.<RowPinBinding>inflateInternal(inflater, R.layout.row_pin, root, attachToRoot, component);
  }

  @NonNull
  public static RowPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowPinBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The row is inflated with no parent and is not attached.
    return ViewDataBinding.<RowPinBinding>inflateInternal(inflater, R.layout.row_pin, null, false, component);
  }

  @NonNull
  public static RowPinBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowPinBinding bind(@NonNull View view, @Nullable Object component) {
    // Binding is keyed to R.layout.row_pin, and the result is cast to this type.
    return (RowPinBinding)bind(component, view, R.layout.row_pin);
  }
}
