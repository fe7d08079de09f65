/*
 * Plain record of a version number held as a double and a download URL.
 */
package com.pelvolio.model;

public class Version {

    public double version;
    public String downUrl;
}
