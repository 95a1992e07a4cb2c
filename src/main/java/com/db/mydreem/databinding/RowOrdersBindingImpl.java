/*
 * Binds an OrdersData value to five text views of a card row: product name, description, final
 * price, final quantity and formatted date. Views are located once by mapBindings, some by binding
 * tag and some by id through sViewsWithIds. Setters and invalidateAll mark bits in mDirtyFlags and
 * request a rebind. executeBindings then reads every getter and rewrites all five texts whenever
 * either bit is set, and with no data set every one of those views receives null.
 */
package com.db.mydreem.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.db.mydreem.BR;
import com.db.mydreem.R;

public class RowOrdersBindingImpl extends RowOrdersBinding  {

    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static  {

        // Views with ids but no binding expression are mapped to fixed slots so mapBindings can
        // place itemLayout at 6, productImage at 7 and statusText at 8.
        sIncludes= null; sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.itemLayout, 6);
        sViewsWithIds.put(R.id.productImage, 7);
        sViewsWithIds.put(R.id.statusText, 8);
    }

    private final androidx.cardview.widget.CardView mboundView0;
    public RowOrdersBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array has 9 slots: 0 is the root card, 1 to 5 are the bound text views, and 6 to 8
        // are the views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9 , sIncludes,sViewsWithIds ));

    }
    private RowOrdersBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objects){
        // Slot order must match the parent constructor's parameters: 2 dateText, 6 itemLayout, 3
        // description, 7 image, 1 name, 4 price, 5 quantity, 8 status.
        super(bindingComponent, view, 0,(android.widget.TextView)objects[2] ,
                (androidx.constraintlayout.widget.ConstraintLayout)objects[6] ,
                (android.widget.TextView)objects[3] ,
                (android.widget.ImageView)objects[7],
                (android.widget.TextView)objects[1] ,
                (android.widget.TextView)objects[4] ,
                (android.widget.TextView)objects[5] ,
                (android.widget.TextView)objects[8]);

        // Only views found through binding tags have their tag cleared; itemLayout, productImage
        // and statusText keep theirs.
        this.dateText.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) objects[0];
        this.mboundView0.setTag(null);
        this.productDescriptionText.setTag(null);
        this.productNameText.setTag(null);
        this.productPriceText.setTag(null);
        this.productQtyText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone forces a full refresh, and the constructor calls this so the first
                // pass always writes the views.
                mDirtyFlags = 0x2;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A non-zero value means executeBindings still has a queued pass.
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
        if (BR.orderData == variableId) {
            setOrderData((com.db.mydreem.orders.model.OrdersData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    @Override
    public void setOrderData(@Nullable com.db.mydreem.orders.model.OrdersData OrderData) {
        this.mOrderData = OrderData;
        synchronized(this) {
            // Bit 0x1 marks the order value as changed, and OR keeps a pending 0x2 intact.
            mDirtyFlags |= 0x1;
        }
        // Listeners of orderData are told first, and then a pass is scheduled instead of writing
        // the views in this call.
        notifyPropertyChanged(BR.orderData);
        super.requestRebind();
    }
    /**
     * With no observable fields watched, no field change ever leads to a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String javaLangStringProductName= null;
        java.lang.String javaLangStringFinalPrice = null;
        java.lang.String javaLangStringFormattedDate = null;
        java.lang.String javaLangStringProductDescription = null;
        java.lang.String javaLangStringFinalqty= null;
        synchronized(this) {
            // Taking and zeroing the flags together under the lock keeps a concurrent setOrderData
            // from being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.db.mydreem.orders.model.OrdersData orderDataObj = mOrderData;

        if ((dirtyFlags & 0x3L) != 0) {



                // Null data leaves all five strings null, so the views are cleared rather than
                // keeping the previous order's text.
                if (orderDataObj != null) {
                    // read OrderData.product_name
                    javaLangStringProductName = orderDataObj.getProduct_name();
                    // read OrderData.finalPrice
                    javaLangStringFinalPrice = orderDataObj.getFinalPrice();
                    // read OrderData.FormattedDate
                    javaLangStringFormattedDate = orderDataObj.getFormattedDate();
                    // read OrderData.product_description
                    javaLangStringProductDescription = orderDataObj.getProduct_description();
                    // read OrderData.finalqty
                    javaLangStringFinalqty = orderDataObj.getFinalqty();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Both checks use mask 0x3, so a later setOrderData (flags 0x1) still rewrites all
            // five texts, not only the changed ones.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, javaLangStringFormattedDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productDescriptionText, javaLangStringProductDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productNameText, javaLangStringProductName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productPriceText, javaLangStringFinalPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productQtyText, javaLangStringFinalqty);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): OrderData
        flag 1 (0x2L): null
    flag mapping end*/
}
