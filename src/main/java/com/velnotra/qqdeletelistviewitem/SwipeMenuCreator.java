/*
 * Single-method callback that receives a SwipeMenu to build or configure.
 */
package com.velnotra.qqdeletelistviewitem;

import com.baoyz.swipemenulistview.SwipeMenu;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
