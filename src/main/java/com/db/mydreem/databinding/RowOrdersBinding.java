/*
 * Declares the view references and the bindable OrdersData field for the row_orders layout, plus
 * static helpers that inflate that layout or bind an already inflated view and return the binding.
 * A subclass supplies the views through the constructor and implements setOrderData, while
 * getOrderData only returns the last value stored. Each helper without a component argument passes
 * DataBindingUtil.getDefaultComponent() to its component-taking overload.
 */
package com.db.mydreem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.db.mydreem.R;
import com.db.mydreem.orders.model.OrdersData;

public abstract class RowOrdersBinding extends ViewDataBinding {
  /**
   * All view references are set once in the constructor and marked non-null; callers can reach
   * them directly without findViewById.
   */
  @NonNull
  public final TextView dateText;

  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final TextView productDescriptionText;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView productNameText;

  @NonNull
  public final TextView productPriceText;

  @NonNull
  public final TextView productQtyText;

  @NonNull
  public final TextView statusText;

  /**
   * The field is marked Bindable so change notifications can be raised for orderData, and it is
   * written through setOrderData.
   */
  @Bindable
  protected OrdersData mOrderData;

  /**
   * The local field count tells the parent how many observable fields the binding watches, and the
   * views must arrive in exactly this parameter order.
   */
  protected RowOrdersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dateText, ConstraintLayout itemLayout, TextView productDescriptionText,
      ImageView productImage, TextView productNameText, TextView productPriceText,
      TextView productQtyText, TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateText = dateText;
    this.itemLayout = itemLayout;
    this.productDescriptionText = productDescriptionText;
    this.productImage = productImage;
    this.productNameText = productNameText;
    this.productPriceText = productPriceText;
    this.productQtyText = productQtyText;
    this.statusText = statusText;
  }

  public abstract void setOrderData(@Nullable OrdersData orderData);

  @Nullable
  public OrdersData getOrderData() {
    return mOrderData;
  }

  @NonNull
  public static RowOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the row is not added to root, though root still supplies layout
    // parameters for the inflated view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.row_orders and returns its binding typed as
    // RowOrdersBinding.
    return ViewDataBinding.<RowOrdersBinding>inflateInternal(inflater, R.layout.row_orders, root, attachToRoot, component);
  }

  @NonNull
  public static RowOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row is inflated detached and without parent layout parameters.
    return ViewDataBinding.<RowOrdersBinding>inflateInternal(inflater, R.layout.row_orders, null, false, component);
  }

  @NonNull
  public static RowOrdersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowOrdersBinding bind(@NonNull View view, @Nullable Object component) {
    // The library bind is keyed to R.layout.row_orders, and its result is cast to this type.
    return (RowOrdersBinding)bind(component, view, R.layout.row_orders);
  }
}
