// Stand-in for the Easemob 2.x chat SDK (com.easemob): listener of chat events.
package com.easemob;

public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
