package com.velnotra.qqdeletelistviewitem;

/**
 * Callers implement this to fill in the SwipeMenu passed to create.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
