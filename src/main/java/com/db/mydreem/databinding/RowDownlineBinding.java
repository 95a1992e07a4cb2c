/*
 * Abstract binding for the row_downline layout, holding three TextViews, a ConstraintLayout and
 * the DownlineData they show. Subclasses implement setDownlineData, which writes mDownlineData and
 * schedules a rebind. Each static inflate or bind overload ends in ViewDataBinding.inflateInternal
 * or bind with R.layout.row_downline. When no component is given, the default component is used.
 * Casting the result assumes the mapper returns RowDownlineBindingImpl for this layout id.
 */
package com.db.mydreem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.db.mydreem.R;
import com.db.mydreem.downline.model.DownlineData;

public abstract class RowDownlineBinding extends ViewDataBinding {
  @NonNull
  public final TextView memberName;

  @NonNull
  public final TextView memberNumber;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView userCount;

  /**
   * Returned by getDownlineData and read by the subclass during binding; it stays null until the
   * setter runs.
   */
  @Bindable
  protected DownlineData mDownlineData;

  /**
   * rootLayout is stored next to the text views although no data is written to it, so callers can
   * reach it directly, for example to attach a click listener.
   */
  protected RowDownlineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView memberName, TextView memberNumber, ConstraintLayout rootLayout, TextView userCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.memberName = memberName;
    this.memberNumber = memberNumber;
    this.rootLayout = rootLayout;
    this.userCount = userCount;
  }

  public abstract void setDownlineData(@Nullable DownlineData downlineData);

  @Nullable
  public DownlineData getDownlineData() {
    return mDownlineData;
  }

  /**
   * When attachToRoot is false, root is used only to size the inflated card and the card is not
   * added to it.
   */
  @NonNull
  public static RowDownlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowDownlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (RowDownlineBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_downline, root, attachToRoot, component);
  }

  @NonNull
  public static RowDownlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent is supplied, so the caller must attach the returned root view.
   */
  @Deprecated
  @NonNull
  public static RowDownlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (RowDownlineBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_downline, null, false, component);
  }

  public static RowDownlineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowDownlineBinding bind(@NonNull View view, @Nullable Object component) {
    // Routes through the mapper, which throws IllegalArgumentException when the view's tag is not
    // "layout/row_downline_0".
    return (RowDownlineBinding)bind(component, view, R.layout.row_downline);
  }
}
