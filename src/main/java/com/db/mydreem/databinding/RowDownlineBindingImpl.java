/*
 * Concrete binding that writes a DownlineData's member name, reference and user count into the
 * row_downline text views. mapBindings fills five slots: the CardView, the three text views found
 * by tag, and rootLayout, which sViewsWithIds places at index 4 because it is found by its id. The
 * constructor clears tags, tags the root and invalidates all. After that, setDownlineData sets
 * dirty bit 0x1 and invalidateAll sets bit 0x2, and both request a rebind. executeBindings swaps
 * the flags out under the lock and refreshes every text when either bit is set.
 */
package com.db.mydreem.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.db.mydreem.BR;
import com.db.mydreem.R;

public class RowDownlineBindingImpl extends RowDownlineBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // rootLayout has an id but no binding expression, so it is located by R.id and stored in slot
    // 4.
    sViewsWithIds.put(R.id.rootLayout, 4);
  }
  // views
  @NonNull
  private final androidx.cardview.widget.CardView mboundView0;

  public RowDownlineBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 slots: 0 the CardView, 1 memberName, 2 memberNumber, 3 userCount, 4 rootLayout.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private RowDownlineBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
        , (android.widget.TextView) bindings[3]
        );
    // rootLayout is left out of the tag resets below, since it was located through sViewsWithIds.
    this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
    this.mboundView0.setTag(null);
    this.memberName.setTag(null);
    this.memberNumber.setTag(null);
    this.userCount.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites the all-ones initial value with 0x2 so the first pass refreshes everything.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Accepts only BR.downlineData (6); any other id returns false without touching state.
    if (BR.downlineData == variableId) {
      setDownlineData((com.db.mydreem.downline.model.DownlineData) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setDownlineData(@Nullable com.db.mydreem.downline.model.DownlineData DownlineData) {
    // Assigning before setting the flag guarantees the pending pass reads this value; null is
    // accepted and clears the texts' source.
    this.mDownlineData = DownlineData;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.downlineData);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Flags are copied and zeroed together under the lock, so a setter running mid-pass marks a
      // fresh bit for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String downlineDataUserCount = null;
    java.lang.String downlineDataMemberName = null;
    com.db.mydreem.downline.model.DownlineData downlineData = mDownlineData;
    java.lang.String downlineDataReference = null;

    // Either the variable bit 0x1 or the invalidate bit 0x2 passes the 0x3 mask.
    if ((dirtyFlags & 0x3L) != 0) {



            // A null DownlineData leaves all three strings null, and those nulls are what setText
            // receives.
            if (downlineData != null) {
                // read downlineData.userCount
                downlineDataUserCount = downlineData.getUserCount();
                // read downlineData.memberName
                downlineDataMemberName = downlineData.getMemberName();
                // read downlineData.reference
                downlineDataReference = downlineData.getReference();
            }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.memberName, downlineDataMemberName);
        // memberNumber shows the model's reference value.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.memberNumber, downlineDataReference);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userCount, downlineDataUserCount);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): downlineData
      flag 1 (0x2L): null
    flag mapping end*/
}
