/*
 * Binds a ProductData value to three text views of a row: product name, description and final
 * price. The root here is a ConstraintLayout, separate from the itemLayout view. mapBindings fills
 * a six-slot array, finding itemLayout and productImage by id and the text views by binding tag.
 * Setters and invalidateAll mark mDirtyFlags and request a rebind, and executeBindings rewrites
 * all three texts whenever either dirty bit was set.
 */
package com.db.mydreem.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.db.mydreem.BR;
import com.db.mydreem.R;

public class RowProductsBindingImpl extends RowProductsBinding  {

    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static  {

        // itemLayout and productImage have no binding expression, so they are mapped by id to
        // slots 4 and 5.
        sIncludes= null; sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.itemLayout, 4);
        sViewsWithIds.put(R.id.productImage, 5);
    }

    private final ConstraintLayout mboundView0;
    public RowProductsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array has 6 slots: 0 is the root layout, 1 to 3 are the text views, and 4 and 5 are
        // the id-found views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6 , sIncludes,sViewsWithIds ));

    }
    private RowProductsBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objects){
        // Slot 4 becomes itemLayout, 2 description, 5 image, 1 name and 3 price, in the parent's
        // parameter order.
        super(bindingComponent, view, 0,(androidx.constraintlayout.widget.ConstraintLayout)objects[4] ,
                (android.widget.TextView)objects[2] ,
                (android.widget.ImageView)objects[5] ,
                (android.widget.TextView)objects[1] ,
                (android.widget.TextView)objects[3]);

        // The root at slot 0 is a different ConstraintLayout from itemLayout at slot 4.
        this.mboundView0 = (ConstraintLayout) objects[0];
        this.mboundView0.setTag(null);
        this.productDescriptionText.setTag(null);
        this.productNameText.setTag(null);
        this.productPriceText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone forces a full refresh and guarantees that the first pass writes
                // all three texts.
                mDirtyFlags = 0x2;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This returns true while any dirty bit is still waiting for executeBindings.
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
        if (BR.productModel == variableId) {
            setProductModel((com.db.mydreem.products.model.ProductData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    @Override
    public void setProductModel(@Nullable com.db.mydreem.products.model.ProductData ProductModel) {
        this.mProductModel = ProductModel;
        synchronized(this) {
            // Bit 0x1 marks a new product value, and OR keeps any pending 0x2.
            mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(BR.productModel);
        super.requestRebind();
    }
    /**
     * No observable fields are watched, so a field change never requests a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String javaLangStringFinalPrice= null;
        java.lang.String javaLangStringProductName = null;
        java.lang.String javaLangStringProductDescription = null;
        synchronized(this) {
            // Reading and zeroing the flags under the lock lets a setter that runs during the pass
            // queue the next one instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.db.mydreem.products.model.ProductData productModelObj = mProductModel;

        if ((dirtyFlags & 0x3L) != 0) {



                // Null data leaves all three strings null, which clears the views instead of
                // keeping an earlier product's text.
                if (productModelObj != null) {
                    // read ProductModel.finalPrice
                    javaLangStringFinalPrice = productModelObj.getFinalPrice();
                    // read ProductModel.product_name
                    javaLangStringProductName = productModelObj.getProduct_name();
                    // read ProductModel.product_description
                    javaLangStringProductDescription = productModelObj.getProduct_description();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Both checks use mask 0x3, so even a single setProductModel call (flags 0x1) rewrites
            // description, name and price together.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productDescriptionText, javaLangStringProductDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productNameText, javaLangStringProductName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productPriceText, javaLangStringFinalPrice);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ProductModel
        flag 1 (0x2L): null
    flag mapping end*/
}
