/*
 * Concrete binding that copies a ComissionData's member name, date and commission amount into the
 * row_comission_data views. The constructor collects four views into a bindings array, keeps them,
 * clears their tags, tags the root and invalidates everything. Later calls then go through
 * mDirtyFlags: setComissionData sets bit 0x1, invalidateAll sets 0x2, and each calls
 * requestRebind. executeBindings takes and clears the flags under the object lock, then rewrites
 * all three texts when either bit is set. The flags are always read and written inside
 * synchronized(this), so a setter call during a pass sets bits again for the next pass.
 */
package com.db.mydreem.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.db.mydreem.BR;

public class RowComissionDataBindingImpl extends RowComissionDataBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final androidx.cardview.widget.CardView mboundView0;

  public RowComissionDataBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 4 is the number of view slots in the layout; there are no included layouts and no id-only
    // views, so both tables are null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private RowComissionDataBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot order is fixed by mapBindings: bindings[1] is nameText, bindings[2] dateText and
    // bindings[3] priceText; the constructor parameter order differs, so the indices must not be
    // reordered.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[3]
        );
    // The tags have served their purpose once the views are in the array; only the root keeps a
    // tag, set by setRootTag, so the binding can be found from its view.
    this.dateText.setTag(null);
    this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
    this.mboundView0.setTag(null);
    this.nameText.setTag(null);
    this.priceText.setTag(null);
    setRootTag(root);
    // Schedules a first pass so the texts are set even before any data is supplied.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the all-ones start value with the single "everything" bit 0x2.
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
    // Only BR.comissionData (2) is accepted; any other id, such as BR.pinData (5), returns false
    // and leaves the binding unchanged.
    boolean variableSet = true;
    if (BR.comissionData == variableId) {
      setComissionData((com.db.mydreem.wallet.model.ComissionData) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setComissionData(@Nullable com.db.mydreem.wallet.model.ComissionData ComissionData) {
    // The field is stored before the flag is set, so the pass that the flag triggers sees the new
    // value; a null argument is stored as well.
    this.mComissionData = ComissionData;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.comissionData);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Taking a snapshot and zeroing the flags under the lock means changes made during this pass
    // are not lost but trigger another one.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String javaLangStringRupeeCommissionAmount = null;
    java.lang.String commissionDataReferenceMemberName = null;
    com.db.mydreem.wallet.model.ComissionData comissionData = mComissionData;
    java.lang.String commissionDataFormattedDate = null;

    // Mask 0x3 covers both the variable bit and the invalidate bit, so either one recomputes all
    // three strings.
    if ((dirtyFlags & 0x3L) != 0) {



            // With a null model the three locals keep their null start values before the price
            // prefix below.
            if (comissionData != null) {
                // read commissionData.reference_member_name
                commissionDataReferenceMemberName = comissionData.getReference_member_name();
                // read commissionData.commission_amount
                javaLangStringRupeeCommissionAmount = comissionData.getCommission_amount();
                // read commissionData.getFormattedDate()
                commissionDataFormattedDate = comissionData.getFormattedDate();
            }


            // read ("\u20b9") + (commissionData.commission_amount)
            javaLangStringRupeeCommissionAmount = ("\u20b9") + (javaLangStringRupeeCommissionAmount);
    }
    if ((dirtyFlags & 0x3L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, commissionDataFormattedDate);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, commissionDataReferenceMemberName);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, javaLangStringRupeeCommissionAmount);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): comissionData
      flag 1 (0x2L): null
    flag mapping end*/
}
