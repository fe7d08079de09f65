// Stand-in for the Easemob 2.x chat SDK (com.easemob): connection listener (the in-memory client never disconnects).
package com.easemob;

public interface EMConnectionListener {
}
