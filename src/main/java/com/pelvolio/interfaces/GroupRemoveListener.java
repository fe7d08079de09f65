package com.pelvolio.interfaces;

import com.easemob.chat.GroupChangeListener;

/**
 * Listens for being removed from a group and for its dissolution.
 */
public abstract class GroupRemoveListener implements GroupChangeListener {
}
