/*
 * Plain record of a push notification's text, type, URL, badge count and auntId.
 */
package com.pelvolio.model;

public class PushMessage {
    public String alertMessage;
    public String messageType;
    public String messageUrl;
    public int badge;
    public int auntId;
}
