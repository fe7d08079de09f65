package com.baoyz.swipemenulistview;

/**
 * Working replacement for the SwipeMenuListView library's SwipeMenuCreator. The tree already holds
 * this interface as com.velnotra.qqdeletelistviewitem.SwipeMenuCreator (create(SwipeMenu)); this
 * name only carries it over, so the one definition stays there.
 */
public interface SwipeMenuCreator extends com.velnotra.qqdeletelistviewitem.SwipeMenuCreator {
}
