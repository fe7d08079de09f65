package com.pelvolio.network;

public class BaseHeader {

    /**
     * state : false
     * message : String
     */

    public boolean state;
    public String message;

}
