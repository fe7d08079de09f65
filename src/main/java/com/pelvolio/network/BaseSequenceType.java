/*
 * Generic list reply: the header fields inherited from BaseHeader plus a data array of T.
 */
package com.pelvolio.network;

import java.util.List;

/**
 * 列表应答：data 为对象数组
 */
public class BaseSequenceType<T> extends BaseHeader {

    public List<T> data;

    public List<T> getList() {
        return data;
    }

    public int getSize() {
        // A null data list counts as size 0.
        return data == null ? 0 : data.size();
    }
}
