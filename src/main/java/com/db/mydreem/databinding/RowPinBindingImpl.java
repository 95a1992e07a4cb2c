/*
 * Shows a PinData value in a card row by writing its pin to memberName and its pin amount to
 * memberNumber. mapBindings fills a five-slot view array, with pendingText and successText found
 * by id and the other views found by binding tag. Setters and invalidateAll set bits in
 * mDirtyFlags and request a rebind, and executeBindings clears the bits under the lock and
 * rewrites both texts if either bit was set.
 */
package com.db.mydreem.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.db.mydreem.BR;
import com.db.mydreem.R;

public class RowPinBindingImpl extends RowPinBinding  {

    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static  {

        // pendingText and successText have no binding expression, so they are found by id and
        // placed in slots 3 and 4.
        sIncludes= null; sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.pendingText, 3);
        sViewsWithIds.put(R.id.successText, 4);
    }

    private final androidx.cardview.widget.CardView mboundView0;
    public RowPinBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array has 5 slots: 0 is the root card, 1 and 2 are the bound texts, and 3 and 4 are
        // the views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5 , sIncludes,sViewsWithIds ));

    }
    private RowPinBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objects){
        // Slot 1 becomes memberName, 2 memberNumber, 3 pendingText and 4 successText, in the order
        // the parent constructor expects.
        super(bindingComponent, view, 0,(android.widget.TextView)objects[1] ,
                (android.widget.TextView)objects[2] ,
                (android.widget.TextView)objects[3] ,
                (android.widget.TextView)objects[4]);

        this.mboundView0 = (androidx.cardview.widget.CardView) objects[0];
        this.mboundView0.setTag(null);
        // Only the two tag-found text views have their tag cleared; the id-found views keep
        // theirs.
        this.memberName.setTag(null);
        this.memberNumber.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone requests a full refresh; the constructor relies on this so the
                // first pass fills both views.
                mDirtyFlags = 0x2;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Other ids return false.
        if (BR.pinData == variableId) {
            setPinData((com.db.mydreem.pin.model.PinData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    @Override
    public void setPinData(@Nullable com.db.mydreem.pin.model.PinData PinData) {
        this.mPinData = PinData;
        synchronized(this) {
            // Bit 0x1 records a new pin value, and OR preserves any pending 0x2.
            mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(BR.pinData);
        super.requestRebind();
    }
    /**
     * No observable fields are tracked, so this always declines to rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String javaLangStringPin= null;
        java.lang.String javaLangStringPinAmount = null;
        synchronized(this) {
            // Copying and zeroing the flags together under the lock means a setPinData call during
            // the pass schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.db.mydreem.pin.model.PinData pinDataObj = mPinData;

        if ((dirtyFlags & 0x3L) != 0) {



                // With null data both strings stay null, so both views are cleared.
                if (pinDataObj != null) {
                    // read PinData.pin
                    javaLangStringPin = pinDataObj.getPin();
                    // read PinData.pin_amount
                    javaLangStringPinAmount = pinDataObj.getPin_amount();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // memberName receives the pin and memberNumber the pin amount, and both are written
            // together whenever bit 0x1 or 0x2 was set.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.memberName, javaLangStringPin);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.memberNumber, javaLangStringPinAmount);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): PinData
        flag 1 (0x2L): null
    flag mapping end*/
}
