/*
 * Integer ids for binding-expression properties: _all is zero and each named property has its own
 * constant.
 */
package com.landerex.activity;

/**
 * A utility class that is expected to be used in the binding expressions.
 */
public class BR {
    public static final int _all = 0;

    public static final int entity = 1;

    public static final int totalPrice = 2;

}
