/*
 * Serializable holder of a searched keyword, its address text and its latitude and longitude.
 */
package com.pelvolio.model;

import java.io.Serializable;

public class Address implements Serializable {
    public String keyword;
    public String address;
    public  double lat;
    public double lng;
}
