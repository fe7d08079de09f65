package com.pelvolio.model;

/**
 * An item of the app market: its name, icon, description and download address.
 */
public class App {
    public String appName;
    public String appImage;
    public String appInfo;
    public String appUrl;
}
