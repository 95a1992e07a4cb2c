/*
 * Abstract binding for the row_fun_data layout, holding a name TextView, a price TextView and the
 * FundData they display under the variable name funData. Subclasses implement setFunData. Every
 * static inflate and bind overload calls ViewDataBinding.inflateInternal or bind with
 * R.layout.row_fun_data, and uses the default component when none is passed. The mapper's tag
 * check on "layout/row_fun_data_0" decides whether bind succeeds.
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
import com.db.mydreem.wallet.model.FundData;

public abstract class RowFunDataBinding extends ViewDataBinding {
  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView priceText;

  /**
   * The field is typed FundData but named for BR.funData (3), the id that setVariable must match;
   * getFunData returns it and it stays null until set.
   */
  @Bindable
  protected FundData mFunData;

  /**
   * The view references come from the subclass's mapBindings result; _localFieldCount is passed
   * through to ViewDataBinding.
   */
  protected RowFunDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nameText, TextView priceText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.priceText = priceText;
  }

  public abstract void setFunData(@Nullable FundData funData);

  @Nullable
  public FundData getFunData() {
    return mFunData;
  }

  /**
   * With attachToRoot false, the new row is only measured against root and is not added to it.
   */
  @NonNull
  public static RowFunDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowFunDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (RowFunDataBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_fun_data, root, attachToRoot, component);
  }

  @NonNull
  public static RowFunDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Uses a null parent and no attachment, leaving placement of the returned root to the caller.
   */
  @Deprecated
  @NonNull
  public static RowFunDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (RowFunDataBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_fun_data, null, false, component);
  }

  public static RowFunDataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowFunDataBinding bind(@NonNull View view, @Nullable Object component) {
    // A view without the "layout/row_fun_data_0" tag makes the mapper throw
    // IllegalArgumentException instead of returning a binding.
    return (RowFunDataBinding)bind(component, view, R.layout.row_fun_data);
  }
}
