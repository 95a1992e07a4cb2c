/*
 * Abstract binding for the row_comission_data layout, holding its three TextViews and the
 * ComissionData shown in them. Subclasses supply setComissionData, which stores into
 * mComissionData and schedules a rebind. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.row_comission_data. When no component is
 * passed, the default component is used. The cast on each result relies on the mapper returning
 * RowComissionDataBindingImpl for this layout.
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
import com.db.mydreem.wallet.model.ComissionData;

public abstract class RowComissionDataBinding extends ViewDataBinding {
  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView priceText;

  /**
   * Read by getComissionData and by the subclass's executeBindings; it is only assigned through
   * the subclass setter, so it stays null until that is called.
   */
  @Bindable
  protected ComissionData mComissionData;

  /**
   * The view references come from the subclass after mapBindings has located them;
   * _localFieldCount is forwarded to the base, and the Impl passes 0.
   */
  protected RowComissionDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dateText, TextView nameText, TextView priceText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateText = dateText;
    this.nameText = nameText;
    this.priceText = priceText;
  }

  public abstract void setComissionData(@Nullable ComissionData comissionData);

  @Nullable
  public ComissionData getComissionData() {
    return mComissionData;
  }

  /**
   * With attachToRoot false, root only supplies layout params and the inflated card is not added
   * to it.
   */
  @NonNull
  public static RowComissionDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowComissionDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (RowComissionDataBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_comission_data, root, attachToRoot, component);
  }

  @NonNull
  public static RowComissionDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attachment, so the caller adds the root view somewhere itself.
   */
  @Deprecated
  @NonNull
  public static RowComissionDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (RowComissionDataBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_comission_data, null, false, component);
  }

  public static RowComissionDataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowComissionDataBinding bind(@NonNull View view, @Nullable Object component) {
    // The mapper checks the view's tag, so a view whose tag is not "layout/row_comission_data_0"
    // makes this throw IllegalArgumentException.
    return (RowComissionDataBinding)bind(component, view, R.layout.row_comission_data);
  }
}
