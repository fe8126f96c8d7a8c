/*
 * Defines three int constants numbered in order from 0 to 2.
 */
package com.alneria;

public class BR {
    public static final int _all = 0;
    public static final int property = 1;
    public static final int viewModel = 2;
}
