/*
 * Serializable product record with a name, image, introduction, integer price, type and order
 * string.
 */
package com.pelvolio.model;

import java.io.Serializable;

public class Product implements Serializable {
    public String introduction;
    public int id;
    public String productImage;
    public String productName;
    public int productPrice;
    public String productOrder;
    public int productType;
}
