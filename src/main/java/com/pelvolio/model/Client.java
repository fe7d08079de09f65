/*
 * Serializable base record with an id and a phone field mapped by ParamName to loginAccount.
 */
package com.pelvolio.model;

import com.pelvolio.network.ParamName;

import java.io.Serializable;

public class Client implements Serializable {
    public String id;
    @ParamName("loginAccount")
    public String phone;
}
