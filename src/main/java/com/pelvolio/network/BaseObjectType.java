/*
 * Response envelope that adds one typed data payload to the state and message header.
 */
package com.pelvolio.network;

public class BaseObjectType<T> extends BaseHeader {
    public T data;

    public T getObject() {
        return data;
    }
}
