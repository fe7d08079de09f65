/*
 * Serializable guide entry whose image and link ParamName maps to activityImages and activityUrl.
 */
package com.pelvolio.model;

import com.pelvolio.network.ParamName;

import java.io.Serializable;

public class Guide implements Serializable {
    public String id;
    @ParamName("activityImages")
    public String image;
    @ParamName("activityUrl")
    public String targUrl;
}
