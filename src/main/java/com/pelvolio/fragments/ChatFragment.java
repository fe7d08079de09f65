package com.pelvolio.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.pelvolio.ChatActivity;
import com.pelvolio.R;
import com.pelvolio.adapters.RecentMessageAdapter;
import com.pelvolio.model.ExpandConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息：最近的会话，点开进入聊天
 */
public class ChatFragment extends CompusFragment implements AdapterView.OnItemClickListener {

    private RecentMessageAdapter adapter;
    private List<EMConversation> conversations = new ArrayList<EMConversation>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment_layout, container, false);
        ListView list = (ListView) view.findViewById(R.id.list);
        adapter = new RecentMessageAdapter(getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        return view;
    }

    @Override
    public String getTitle() {
        return "消息";
    }

    @Override
    public void handleResume() {
        conversations = new ArrayList<EMConversation>();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) {
                conversations.add(conversation);
            }
        }
        // 最新的在前
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                return Long.valueOf(b.getLastMessage().getMsgTime()).compareTo(a.getLastMessage().getMsgTime());
            }
        });
        adapter.refresh(conversations);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EMConversation conversation = conversations.get(position);
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("chatType", conversation.getIsGroup() ? ChatActivity.CHATTYPE_GROUP : ChatActivity.CHATTYPE_SINGLE);
        intent.putExtra(conversation.getIsGroup() ? "groupId" : "userId", conversation.getUserName());
        intent.putExtra("label", ((ExpandConversation) adapter.getItem(position)).getNickName());
        startActivity(intent);
    }
}
