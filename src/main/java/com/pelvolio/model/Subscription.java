/*
 * Plain record of one subscription type plus a boolean check flag.
 */
package com.pelvolio.model;

public class Subscription {

    public String typeCreateTime;
    public String id;
    public String typleBelong;
    public String typeInfo;
    public int hasTypeId;
    public String typeName;
    public boolean check;
}
