/*
 * Keeps two text views of a card row in step with one FundData value: the formatted date goes to
 * nameText and the request amount, with a fixed prefix, goes to priceText. Setting the value or
 * invalidating sets a bit in mDirtyFlags and asks for a rebind. executeBindings later takes and
 * clears those bits under the object's lock, reads the getters and writes both views when either
 * bit is set. The views are pulled from the root by mapBindings once, in the constructor, before
 * any binding runs.
 */
package com.db.mydreem.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.db.mydreem.BR;

public class RowFunDataBindingImpl extends RowFunDataBinding  {

    
    /**
     * Both are null because the layout has no included layouts and no views found only by id, so
     * all three bound views are located by their binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static  {

        sIncludes= null; sViewsWithIds = null;
    }

    private final androidx.cardview.widget.CardView mboundView0;
    public RowFunDataBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 3 is the size of the view array: slot 0 is the root card and slots 1 and 2 are the
        // text views, matching the order the private constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3 , sIncludes,sViewsWithIds ));

    }
    private RowFunDataBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objects){
        super(bindingComponent, view, 0,(android.widget.TextView)objects[1] ,
                (android.widget.TextView)objects[2]);

        this.mboundView0 = (androidx.cardview.widget.CardView) objects[0];
        // Clearing these tags removes the markers mapBindings used to find the views; setRootTag
        // then records this binding on the root view.
        this.mboundView0.setTag(null);
        this.nameText.setTag(null);
        this.priceText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs; bit 0x2 alone means refresh everything, and a
                // pending 0x1 is still covered because executeBindings tests both bits together.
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
        if (BR.funData == variableId) {
            setFunData((com.db.mydreem.wallet.model.FundData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    @Override
    public void setFunData(@Nullable com.db.mydreem.wallet.model.FundData FunData) {
        this.mFunData = FunData;
        synchronized(this) {
            // Bit 0x1 marks the data value as changed, and OR keeps any pending 0x2; for example,
            // a set before the first pass turns the constructor's 0x2 into 0x3.
            mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(BR.funData);
        super.requestRebind();
    }
    /**
     * No observable fields are watched (the parent gets a local field count of 0), so this never
     * triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String javaLangStringRequestFundAmount= null;
        java.lang.String javaLangStringFormattedDate = null;
        synchronized(this) {
            // The flags are read and reset under the lock so that a setter running during this
            // pass sets bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.db.mydreem.wallet.model.FundData funDataObj = mFunData;

        if ((dirtyFlags & 0x3L) != 0) {



                if (funDataObj != null) {
                    // read FunData.request_fund_amount
                    javaLangStringRequestFundAmount = funDataObj.getRequest_fund_amount();
                    // read FunData.FormattedDate
                    javaLangStringFormattedDate = funDataObj.getFormattedDate();
                }


                javaLangStringRequestFundAmount = ("\u20b9" + javaLangStringRequestFundAmount);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, javaLangStringFormattedDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, javaLangStringRequestFundAmount);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): FunData
        flag 1 (0x2L): null
    flag mapping end*/
}
