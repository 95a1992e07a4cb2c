/*
 * Declares an empty class whose only member is an explicit no-argument constructor.
 */
package com.solbetor.android;

public class DataBindingInfo {


    public DataBindingInfo() {
    }
}
