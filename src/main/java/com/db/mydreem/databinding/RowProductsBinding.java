/*
 * Declares the view references and the bindable ProductData field for the row_products layout,
 * plus static helpers that inflate that layout or bind an existing view and return the typed
 * binding. The subclass provides the views through the constructor and implements setProductModel,
 * while getProductModel returns the value last stored. Helpers without a component argument
 * forward DataBindingUtil.getDefaultComponent() to the overloads that take one.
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
import com.db.mydreem.products.model.ProductData;

public abstract class RowProductsBinding extends ViewDataBinding {
  /**
   * The view references are assigned once in the constructor and marked non-null, so callers can
   * use them directly.
   */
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

  /**
   * Holds the product last passed to setProductModel and is marked Bindable so productModel
   * changes can be announced.
   */
  @Bindable
  protected ProductData mProductModel;

  /**
   * The views must be supplied in this parameter order, which the subclass maps from its view
   * array.
   */
  protected RowProductsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout itemLayout, TextView productDescriptionText, ImageView productImage,
      TextView productNameText, TextView productPriceText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemLayout = itemLayout;
    this.productDescriptionText = productDescriptionText;
    this.productImage = productImage;
    this.productNameText = productNameText;
    this.productPriceText = productPriceText;
  }

  public abstract void setProductModel(@Nullable ProductData productModel);

  @Nullable
  public ProductData getProductModel() {
    return mProductModel;
  }

  @NonNull
  public static RowProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only provides layout parameters and the row is not added to
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.row_products and returns its binding as RowProductsBinding.
    return ViewDataBinding.<RowProductsBinding>inflateInternal(inflater, R.layout.row_products, root, attachToRoot, component);
  }

  @NonNull
  public static RowProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The row is inflated with no parent and left unattached.
    return ViewDataBinding.<RowProductsBinding>inflateInternal(inflater, R.layout.row_products, null, false, component);
  }

  @NonNull
  public static RowProductsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowProductsBinding bind(@NonNull View view, @Nullable Object component) {
    // The library bind is keyed to R.layout.row_products, and its result is cast to this type.
    return (RowProductsBinding)bind(component, view, R.layout.row_products);
  }
}
