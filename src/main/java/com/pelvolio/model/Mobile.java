/*
 * Business location record whose coordinates ParamName maps to Latitude and Longitude, with an
 * integer distance.
 */
package com.pelvolio.model;

import com.pelvolio.network.ParamName;

public class Mobile  {
    @ParamName("Latitude")
    public double latitude;
    public String id;
    @ParamName("Longitude")
    public double longitude;
    public String businessName;
    public String businessAddress;
    public int distance;
}
