/*
 * Integer ids for bindable variables, compared in setVariable and passed to notifyPropertyChanged
 * by the binding classes.
 */
package com.db.mydreem;

public class BR {
  public static final int _all = 0;

  public static final int comissionData = 2;

  public static final int funData = 3;

  public static final int orderData = 4;

  public static final int pinData = 5;

  public static final int productModel = 1;

  public static final int downlineData = 6;
}
