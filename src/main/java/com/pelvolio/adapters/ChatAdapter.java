/*
 * Rebuilds the message list of one conversation, found by the username given at construction, and
 * lays out each row by the message's direction. refresh wraps every EMMessage from the chat
 * manager in an ExpandMessage and notifies the list. refreshSelectLast then scrolls the activity's
 * list view to the newest row.
 */
package com.pelvolio.adapters;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.pelvolio.ChatActivity;
import com.pelvolio.R;
import com.pelvolio.model.ExpandMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one conversation (user or group id), own ones on the right.
 */
public class ChatAdapter extends BaseAdapter {

    private ChatActivity activity;
    private String username;
    private List<ExpandMessage> messages = new ArrayList<ExpandMessage>();

    public ChatAdapter(ChatActivity activity, String username) {
        this.activity = activity;
        this.username = username;
    }

    /**
     * The list is cleared before reloading, so calling this again replaces the rows instead of
     * duplicating them. The conversation's message order is kept as given.
     */
    public void refresh() {
        messages.clear();
        for (EMMessage message : EMChatManager.getInstance().getConversation(username).getAllMessages()) {
            messages.add(new ExpandMessage(message));
        }
        notifyDataSetChanged();
    }

    public void refreshSelectLast() {
        refresh();
        // This runs after refresh so that messages.size() counts the reloaded rows. With 5
        // messages it selects index 4, the last row.
        activity.getListView().setSelection(messages.size() - 1);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int i) {
        return messages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.chat_item_layout, viewGroup, false);
        }
        ExpandMessage message = messages.get(i);
        ((LinearLayout) view).setGravity(message.getDirect() == EMMessage.Direct.SEND ? Gravity.RIGHT : Gravity.LEFT);
        ((TextView) view.findViewById(R.id.name)).setText(message.getFrom() + "  " + message.getLastTime());
        ((TextView) view.findViewById(R.id.message)).setText(message.getLastMessage());
        return view;
    }
}
