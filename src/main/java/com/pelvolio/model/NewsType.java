/*
 * Serializable pair of a news type name and its system type id, both set through the constructor.
 */
package com.pelvolio.model;

import java.io.Serializable;

public class NewsType implements Serializable {
    public String newType;
    public String systemTypeId;

    public NewsType(String newType,String systemTypeId)
    {
        this.newType = newType;
        this.systemTypeId = systemTypeId;
    }
}
