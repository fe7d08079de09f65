/*
 * Runs one conversation, single or group, chosen by the chatType extra; the peer's userId or the
 * group's groupId becomes the conversation key kept in username. ChatAdapter loads that
 * conversation's messages. A send goes through EChatTools, and on success the list refreshes,
 * scrolls to the last message and the input is cleared. While the activity is resumed it listens
 * for chat events: it refreshes on acks and offline messages, and on new messages only when they
 * belong to this conversation. Group chats also register a group-change listener that closes the
 * screen when the user is removed or the group is destroyed; onDestroy removes that listener.
 */
package com.pelvolio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.pelvolio.adapters.ChatAdapter;
import com.pelvolio.echat.EChatTools;
import com.pelvolio.interfaces.GroupRemoveListener;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;

public class ChatActivity extends HeaderActivity implements EMEventListener {
    /**
     * Values of the chatType extra; onCreate treats any value other than 0 as a group chat.
     */
    public static final int CHATTYPE_GROUP = 1;
    public static final int CHATTYPE_SINGLE = 0;
    private ChatAdapter adapter;
    private int chatType;
    public EMGroup group;
    /**
     * Set only for group chats; it stays null otherwise, which onDestroy checks before
     * unregistering.
     */
    private GroupListener groupListener;
    private EditText input;
    private ListView list;
    private InputMethodManager manager;
    private String nameLabel;
    private String username;

    class GroupListener extends GroupRemoveListener {
        GroupListener() {
        }

        /**
         * The work is posted to the UI thread because it shows a toast and finishes the activity.
         * The screen closes only when the event's group id equals this conversation's key.
         */
        public void onUserRemoved(String groupId, String groupName) {
            ChatActivity.this.runOnUiThread(new Runnable() {
                // The string is read when the Runnable is created, before it runs.
                String userRemovedText = ChatActivity.this.getResources().getString(R.string.you_are_group);

                public void run() {
                    if (ChatActivity.this.username.equals(groupId)) {
                        Toast.makeText(ChatActivity.this, this.userRemovedText, Toast.LENGTH_SHORT).show();
                        ChatActivity.this.finish();
                    }
                }
            });
        }

        public void onGroupDestroy(String groupId, String groupName) {
            ChatActivity.this.runOnUiThread(new Runnable() {
                String groupDestroyedText = ChatActivity.this.getResources().getString(R.string.the_current_group);

                public void run() {
                    if (ChatActivity.this.username.equals(groupId)) {
                        Toast.makeText(ChatActivity.this, this.groupDestroyedText, Toast.LENGTH_SHORT).show();
                        ChatActivity.this.finish();
                    }
                }
            });
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_message_layout);
        this.manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        this.list = (ListView) findViewById(R.id.list);
        // Defaults to 0, the single-chat type, when the extra is absent.
        this.chatType = getIntent().getIntExtra("chatType", 0);
        if (this.chatType == 0) {
            this.username = getIntent().getStringExtra("userId");
        } else {
            this.username = getIntent().getStringExtra("groupId");
            onGroupViewCreation();
        }
        this.nameLabel = getIntent().getStringExtra("label");
        this.adapter = new ChatAdapter(this, this.username);
        // Loads the messages before the adapter is attached, so the list shows them on first
        // layout.
        this.adapter.refresh();
        this.list.setAdapter(this.adapter);
        this.input = (EditText) findViewById(R.id.edit);
        findViewById(R.id.publish).setOnClickListener(this);
    }

    public void performClick(View view) {
        if (view.getId() == R.id.publish) {
            publish();
        }
    }

    /**
     * Empty input only shows a toast and sends nothing. The input is cleared only after a
     * successful send, so the text stays in the box when sending fails.
     */
    public void publish() {
        String msg = this.input.getText().toString();
        if (TextUtils.isEmpty(msg)) {
            Toast.makeText(this, "发送内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            new EChatTools().sendTextMessage(this.chatType, this.username, msg, new EMCallBack() {

                class SentRunnable implements Runnable {
                    SentRunnable() {
                    }

                    public void run() {
                        ChatActivity.this.hideKeyboard();
                        ChatActivity.this.adapter.refreshSelectLast();
                        ChatActivity.this.input.setText("");
                    }
                }

                public void onSuccess() {
                    ChatActivity.this.runOnUiThread(new SentRunnable());
                }

                public void onProgress(int progress, String status) {
                }

                public void onError(int code, String message) {
                    ChatActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(ChatActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
    }

    /**
     * Delivery acks, read acks and offline messages refresh the whole list whatever conversation
     * they concern. A new message refreshes and scrolls only when its key matches this
     * conversation.
     */
    public void onEvent(EMNotifierEvent event) {
        switch (event.getEvent()) {
            case EventNewMessage:
                EMMessage message = (EMMessage) event.getData();
                String username = null;
                // group and chat room messages are keyed by their target, single chats by their sender
                if (message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom) {
                    username = message.getTo();
                } else {
                    username = message.getFrom();
                }
                if (username.equals(this.username)) {
                    refreshUIWithNewMessage();
                    return;
                }
                return;
            case EventDeliveryAck:
                EMMessage deliveredMessage = (EMMessage) event.getData();
                refreshUI();
                return;
            case EventReadAck:
                EMMessage readMessage = (EMMessage) event.getData();
                refreshUI();
                return;
            case EventOfflineMessage:
                refreshUI();
                return;
            default:
                return;
        }
    }

    private void refreshUIWithNewMessage() {
        if (this.adapter != null) {
            runOnUiThread(new Runnable() {
                public void run() {
                    ChatActivity.this.adapter.refreshSelectLast();
                }
            });
        }
    }

    private void refreshUI() {
        if (this.adapter != null) {
            runOnUiThread(new Runnable() {
                public void run() {
                    ChatActivity.this.adapter.refresh();
                }
            });
        }
    }

    private void hideKeyboard() {
        // 2 is SOFT_INPUT_STATE_HIDDEN, so nothing happens when the window already asks for a
        // hidden keyboard; the focused view must exist to supply a window token, and flag 2 is
        // HIDE_NOT_ALWAYS.
        if (getWindow().getAttributes().softInputMode != 2 && getCurrentFocus() != null) {
            this.manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
        }
    }

    /**
     * The listener is removed in onStop but added in onResume, so events that arrive between pause
     * and stop still reach onEvent.
     */
    protected void onStop() {
        EMChatManager.getInstance().unregisterEventListener(this);
        super.onStop();
    }

    /**
     * Refreshes first so that messages which arrived while the screen was stopped appear. It then
     * registers for exactly the four event types that onEvent handles.
     */
    public void onResume() {
        super.onResume();
        if (this.adapter != null) {
            this.adapter.refresh();
        }
        EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventDeliveryAck, EMNotifierEvent.Event.EventReadAck});
    }

    public ListView getListView() {
        return this.list;
    }

    /**
     * The group lookup uses the conversation key. When it returns null the header has only the
     * left button; otherwise the right button shows the group flag and opens the group info
     * screen.
     */
    protected void onStart() {
        super.onStart();
        this.group = EMGroupManager.getInstance().getGroup(this.username);
        if (this.group != null) {
            this.right.setImageResource(R.mipmap.chat_group_flag);
            initHeaderStyle(HeaderStyle.BOTH, "与" + this.nameLabel + "聊天");
            return;
        }
        initHeaderStyle(HeaderStyle.LEFT, "与" + this.nameLabel + "聊天");
    }

    protected void onRightClick(View view) {
        super.onRightClick(view);
        startActivity(new Intent(this, ChatGroupInfoActivity.class));
    }

    /**
     * Called from onCreate only for group chats, before the adapter is built.
     */
    protected void onGroupViewCreation() {
        this.groupListener = new GroupListener();
        EMGroupManager.getInstance().addGroupChangeListener(this.groupListener);
    }

    protected void onDestroy() {
        if (this.groupListener != null) {
            EMGroupManager.getInstance().removeGroupChangeListener(this.groupListener);
        }
        super.onDestroy();
    }
}
