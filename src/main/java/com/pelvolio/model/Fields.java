/*
 * Shared constants: a log tag, a page size, a login request code, and the type codes "1" to "6"
 * that Income.getName turns into labels.
 */
package com.pelvolio.model;

public class Fields {
    public static String TAG = "Campus";
    public static int PAGE_SIZE = 10;
    public static final int LOGIN_REQUEST_CODE = 100;
    public static final String TYPE_ONE = "1";
    public static final String TYPE_TWO = "2";
    public static final String TYPE_THREE = "3";
    public static final String TYPE_FOUR = "4";
    public static final String TYPE_FIVE = "5";
    public static final String TYPE_SIX = "6";

}
