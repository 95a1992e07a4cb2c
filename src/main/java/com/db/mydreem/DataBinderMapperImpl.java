/*
 * Resolves the six row layouts of this module to their generated binding classes, and resolves
 * layout tags and variable ids in the other direction. getDataBinder turns an R.layout id into a
 * private constant from 1 to 6 through INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root
 * view's tag equals the expected "layout/<name>_0" string and builds the matching Impl.
 * getLayoutId maps a tag back to an R.layout id through InnerLayoutIdLookup, and
 * convertBrIdToString maps a BR id to its variable name through InnerBrLookup. A layout must
 * appear in every table, with the same tag string in both places, or one of the lookups misses it.
 */
package com.db.mydreem;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.db.mydreem.databinding.RowComissionDataBindingImpl;
import com.db.mydreem.databinding.RowDownlineBindingImpl;
import com.db.mydreem.databinding.RowFunDataBindingImpl;
import com.db.mydreem.databinding.RowOrdersBindingImpl;
import com.db.mydreem.databinding.RowPinBindingImpl;
import com.db.mydreem.databinding.RowProductsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ROWCOMISSIONDATA = 1;

  private static final int LAYOUT_ROWDOWNLINE = 2;

  private static final int LAYOUT_ROWFUNDATA = 3;

  private static final int LAYOUT_ROWORDERS = 4;

  private static final int LAYOUT_ROWPIN = 5;

  private static final int LAYOUT_ROWPRODUCTS = 6;

  /**
   * SparseIntArray.get yields 0 for an absent key, so the local constants start at 1 and 0 means
   * "not one of these layouts".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_comission_data, LAYOUT_ROWCOMISSIONDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_downline, LAYOUT_ROWDOWNLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_fun_data, LAYOUT_ROWFUNDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_orders, LAYOUT_ROWORDERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_pin, LAYOUT_ROWPIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_products, LAYOUT_ROWPRODUCTS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.row_pin yields 5 and takes the LAYOUT_ROWPIN branch; any other layout id
    // yields 0, skips the block and falls through to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root lacks a tag fails loudly here instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ROWCOMISSIONDATA: {
          // The tag must match exactly; a root view inflated from some other layout but passed
          // with this id ends in the IllegalArgumentException below, which reports the tag it
          // received.
          if ("layout/row_comission_data_0".equals(tag)) {
            return new RowComissionDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_comission_data is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWDOWNLINE: {
          if ("layout/row_downline_0".equals(tag)) {
            return new RowDownlineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_downline is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWFUNDATA: {
          if ("layout/row_fun_data_0".equals(tag)) {
            return new RowFunDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_fun_data is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWORDERS: {
          if ("layout/row_orders_0".equals(tag)) {
            return new RowOrdersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_orders is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWPIN: {
          if ("layout/row_pin_0".equals(tag)) {
            return new RowPinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_pin is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWPRODUCTS: {
          if ("layout/row_products_0".equals(tag)) {
            return new RowProductsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_products is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller this mapper has no binding for the id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] is only read when at least
    // one view exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; whatever the id, this method then returns null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The boxed value is unboxed only when present; for example, "layout/row_orders_0" gives
    // R.layout.row_orders, and a tag not in the map gives 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id not stored; for example, 5 gives "pinData" and 7
    // gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The androidx base adapters mapper is listed as a dependency, so layouts and ids it knows can
    // be resolved together with this module's.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keys must equal the values in BR, with 0 reserved for "_all", or a name lookup returns the
   * wrong string or null.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "productModel");
      sKeys.put(2, "comissionData");
      sKeys.put(3, "funData");
      sKeys.put(4, "orderData");
      sKeys.put(5, "pinData");
      sKeys.put(6, "downlineData");
    }
  }

  /**
   * Keys must be the same tag strings that getDataBinder compares against, so a tag that resolves
   * here also passes the check there.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/row_comission_data_0", R.layout.row_comission_data);
      sKeys.put("layout/row_downline_0", R.layout.row_downline);
      sKeys.put("layout/row_fun_data_0", R.layout.row_fun_data);
      sKeys.put("layout/row_orders_0", R.layout.row_orders);
      sKeys.put("layout/row_pin_0", R.layout.row_pin);
      sKeys.put("layout/row_products_0", R.layout.row_products);
    }
  }
}
