/*
 * Shows the chat tab as two views switched by the recent and org buttons: recent conversations
 * with the newest first, and a container for OrgMessageChatFragment. handleResume rebuilds the
 * conversation list from the chat manager and hands it to RecentMessageAdapter. It runs on resume
 * while the fragment is visible and whenever the recent view is chosen. Tapping a conversation
 * opens ChatActivity for a single or group chat, and the title bar's right button opens
 * QueryFriendsActivity.
 */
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
import com.pelvolio.QueryFriendsActivity;
import com.pelvolio.R;
import com.pelvolio.adapters.RecentMessageAdapter;
import com.pelvolio.model.ExpandConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息：最近的会话，点开进入聊天；组织：所在的群（OrgMessageChatFragment）；右上角添加好友
 */
public class ChatFragment extends CompusFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private RecentMessageAdapter adapter;
    /**
     * Holds the conversations in the same order they were given to the adapter, so onItemClick can
     * index it by the adapter's position.
     */
    private List<EMConversation> conversations = new ArrayList<EMConversation>();
    private View recent;
    private View org;
    private ListView list;
    private View orgContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment_layout, container, false);
        list = (ListView) view.findViewById(R.id.list);
        adapter = new RecentMessageAdapter(getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        orgContainer = view.findViewById(R.id.org_container);
        recent = view.findViewById(R.id.recent);
        org = view.findViewById(R.id.org);
        recent.setOnClickListener(this);
        org.setOnClickListener(this);
        // Only the recent button starts out selected; onClick then flips the selected state of
        // both buttons together.
        recent.setSelected(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment skips the reload, so only the visible tab rebuilds its conversations.
        if (!isHidden()) {
            handleResume();
        }
    }

    /**
     * 切换 消息 / 组织。组织页放在本页里，由界面的 FragmentManager 加入（本页随 Tab 常驻，不用子 FragmentManager）
     */
    @Override
    public void onClick(View v) {
        // Any click that is not from the org button, meaning the recent button, selects the recent
        // view.
        boolean showOrg = v.getId() == R.id.org;
        recent.setSelected(!showOrg);
        org.setSelected(showOrg);
        list.setVisibility(showOrg ? View.GONE : View.VISIBLE);
        orgContainer.setVisibility(showOrg ? View.VISIBLE : View.GONE);
        OrgMessageChatFragment orgFragment = OrgMessageChatFragment.newInstance();
        if (showOrg && !orgFragment.isAdded()) {
            getFragmentManager().beginTransaction().add(R.id.org_container, orgFragment).commit();
        } else if (!showOrg) {
            // Going back to the recent view reloads the conversations, so messages that arrived
            // while the org view was shown appear.
            handleResume();
        }
    }

    @Override
    public String getTitle() {
        return "消息";
    }

    @Override
    public boolean isRight() {
        return true;
    }

    @Override
    public int getRightResource() {
        return R.drawable.ic_add;
    }

    @Override
    public void onRightClick(View view) {
        startActivity(new Intent(getActivity(), QueryFriendsActivity.class));
    }

    @Override
    public void handleResume() {
        // A new list is built instead of clearing the old one. Conversations with no last message
        // are left out, which the comparator below needs because it reads each last message's
        // time.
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
                // Comparing b to a sorts by descending time: last messages at 200 and 100 put the
                // 200 conversation first.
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
        // The label comes from the adapter's item at the same position, cast to
        // ExpandConversation, so the adapter's items must line up with conversations.
        intent.putExtra("label", ((ExpandConversation) adapter.getItem(position)).getNickName());
        startActivity(intent);
    }
}
