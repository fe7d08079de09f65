/*
 * Wraps the chat SDK calls the app uses: login, logout, registration, sending text, contacts,
 * groups and new-message notifications. login chains several SDK setup steps and reports to the
 * caller only after all of them succeed. addUser, createGroup and addMemberToGroup each run the
 * blocking SDK call on a new thread and invoke their listener on that thread, not on the UI
 * thread. registerMessageReceived and unRegisterMessageReceived share the msgReceiver field and
 * must be paired on the same Context. msgReceiver turns each new-message broadcast into a single
 * replaceable notification that opens ChatActivity.
 */
package com.pelvolio.echat;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.Toast;

import com.pelvolio.ChatActivity;
import com.pelvolio.R;
import com.pelvolio.model.Fields;
import com.pelvolio.network.DRApplication;
import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EChatTools {

    /**
     * On success, loads groups and conversations, resets contacts and disables auto-login. If any
     * of these throws, it logs out on the UI thread and returns without calling either onSuccess
     * or onError on the caller's callback. Progress events are not forwarded.
     */
    public void login(final Activity activity, final String currentUsername, String currentPassword, final com.easemob.EMCallBack callBack) {
        EMChatManager.getInstance().login(currentUsername, currentPassword, new com.easemob.EMCallBack() {
            @Override
            public void onSuccess() {
                try {
                    EMGroupManager.getInstance().loadAllGroups();
                    EMChatManager.getInstance().loadAllConversations();

                    initializeContacts();
                    initSetting();
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            logout(true, null);
                        }
                    });
                    // The return skips the nickname update and the success callback.
                    return;
                }

                // The nickname comes from the application's current client. A failed update is
                // only logged and does not stop onSuccess.
                boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(DRApplication.getInstance().getClient().name);
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }

                if (callBack != null)
                    callBack.onSuccess();
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                if (callBack != null)
                    callBack.onError(code, message);

            }
        });
    }

    /**
     * Always builds an empty map, so the in-memory contact list is set empty and
     * UserDao.saveContactList receives an empty list. The DAO uses the application's current
     * activity as its context.
     */
    private void initializeContacts() {
        Map<String, User> userlist = new HashMap<String, User>();

        // 存入内存
        ((DemoHXSDKHelper) HXSDKHelper.getInstance()).setContactList(userlist);
        // 存入db
        UserDao dao = new UserDao(DRApplication.getInstance().getActivity());
        List<User> users = new ArrayList<User>(userlist.values());
        dao.saveContactList(users);
    }

    /**
     * Each callback event is forwarded only when callBack is non-null, so passing null logs out
     * silently.
     */
    public void logout(boolean isGCM, final com.easemob.EMCallBack callBack) {
        EMChatManager.getInstance().logout(isGCM, new com.easemob.EMCallBack() {

            @Override
            public void onSuccess() {
                if (callBack != null)
                    callBack.onSuccess();
            }

            @Override
            public void onError(int code, String message) {
                if (callBack != null)
                    callBack.onError(code, message);

            }

            @Override
            public void onProgress(int progress, String status) {
                if (callBack != null)
                    callBack.onProgress(progress, status);
            }
        });
    }

    /**
     * createAccountOnServer blocks on the calling thread. On success the callback runs on that
     * thread; failures are reported on the UI thread.
     */
    public void register(Activity activity, String username, String pwd, com.easemob.EMCallBack callBack) {
        try {
            EMChatManager.getInstance().createAccountOnServer(username, pwd);
            if (callBack != null)
                callBack.onSuccess();
        } catch (final com.easemob.exceptions.EaseMobException e) {
            // 注册失败
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int errorCode = e.getErrorCode();
                    // Each known error code picks a fixed toast text; any other code shows the
                    // exception message after a generic prefix.
                    if (errorCode == -1001) {
                        Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show();

                    } else if (errorCode == -1015) {
                        Toast.makeText(activity, "用户已存在", Toast.LENGTH_SHORT).show();

                    } else if (errorCode == -1021) {
                        Toast.makeText(activity, "注册失败，无权限！", Toast.LENGTH_SHORT).show();

                    } else if (errorCode == -1025) {
                        Toast.makeText(activity, "用户名不合法", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(activity, "注册失败:" + e.getMessage(), Toast.LENGTH_SHORT).show();

                    }

                    // The caller hears of the failure only after the toast has been queued.
                    if (callBack != null)
                        callBack.onError(errorCode, e.getMessage());
                }
            });
        }
    }

    public void sendTextMessage(int isGroup, String toUserId, String message, com.easemob.EMCallBack callBack) {
        // 获取到与聊天人的会话对象。参数为聊天人的userid或者groupid
        EMConversation conversation = EMChatManager.getInstance().getConversation(toUserId);

        // 创建一条文本消息
        EMMessage message1 = EMMessage.createSendMessage(EMMessage.Type.TXT);

        // 0 selects a one-to-one chat; any other value sends to a group.
        if (isGroup == 0) {
            // 设置消息会话类型为单聊天
            message1.setChatType(EMMessage.ChatType.Chat);
        } else {
            // 如果是群聊，设置chattype
            message1.setChatType(EMMessage.ChatType.GroupChat);
        }

        // 创建文本消息实体
        TextMessageBody txtBody = new TextMessageBody(message);

        // 设置消息内容
        message1.addBody(txtBody);

        // 设置消息的接收者为参数中指定的userId或者groupid
        message1.setReceipt(toUserId);

        // 把消息加到此会话对象中
        conversation.addMessage(message1);

        // 发送消息
        EMChatManager.getInstance().sendMessage(message1, callBack);
    }

    /**
     * For a request (isResponse false), the invitation is accepted automatically on a new thread;
     * a failed accept is only printed. For a reply, the event is only logged.
     */
    private BroadcastReceiver contactInviteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String reason = intent.getStringExtra("reason");
            boolean isResponse = intent.getBooleanExtra("isResponse", false);
            final String from = intent.getStringExtra("username");

            if (!isResponse) {// 是邀请信息
                Log.d(Fields.TAG, from + "请求加你为好友,reason: " + reason);
                // 同意加好友
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            EMChatManager.getInstance().acceptInvitation(from);
                        } catch (EaseMobException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else {// 邀请回复信息
                Log.d(Fields.TAG, from + "同意了你的好友请求");
            }
        }

    };

    public interface OnOnlyStateListener {
        void onState(boolean isSuc);
    }

    public void addUser(final String username, final OnOnlyStateListener listener) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The request is sent with an empty reason text.
                    EMContactManager.getInstance().addContact(username, "");
                    if (listener != null)
                        listener.onState(true);
                } catch (EaseMobException e) {
                    e.printStackTrace();
                    if (listener != null)
                        listener.onState(false);
                }
            }
        }).start();
    }

    /**
     * 关闭自动登陆
     */
    public void initSetting() {
        EMChat.getInstance().setAutoLogin(false);
    }

    /**
     * Looks up the message by the id in the broadcast and posts a notification whose tap opens
     * ChatActivity on that chat.
     */
    private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msgId = intent.getStringExtra("msgid");
            String msgFrom = intent.getStringExtra("from");
            int msgType = intent.getIntExtra("type", 0);
            Log.d("main", "new message id:" + msgId + " from:"
                    + msgFrom + " type:" + msgType);

            // msg可能是username 可能是groupid
            EMMessage message = EMChatManager.getInstance()
                    .getMessage(msgId);
            NotificationManager conmanager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent1 = new Intent(context, ChatActivity.class);
            boolean isGroupMsg = message.getChatType() == EMMessage.ChatType.GroupChat;
            // A group message is keyed by its recipient (the group id); a direct message is keyed
            // by its sender. For example, a message from "bob" to group "g1" opens chat "g1" with
            // chatType 1.
            String chatId = isGroupMsg ? message.getTo() : message.getFrom();
            intent1.putExtra("chatType", isGroupMsg ? 1 : 0);
            // 聊天人或群id
            intent1.putExtra(isGroupMsg ? "groupId" : "userId", chatId);
            intent1.putExtra("label", chatId);
            // With request code 0 and FLAG_UPDATE_CURRENT, the extras of any earlier pending
            // intent are replaced, so the notification always opens the latest chat.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notify1 = new Notification();
            notify1.icon = R.drawable.ic_launcher;
            notify1.tickerText = message.getBody().toString();
            notify1.when = System.currentTimeMillis();
            // The sender id is used as the title, even for group messages.
            notify1.setLatestEventInfo(context, msgFrom,
                    message.getBody().toString(), pendingIntent);
            notify1.number = 1;
            notify1.flags |= Notification.FLAG_AUTO_CANCEL;
            // The fixed id 1 makes each new message replace the previous notification instead of
            // stacking.
            conmanager.notify(1, notify1);
        }
    };

    /**
     * 注册消息通知
     */
    public void registerMessageReceived(Context mContext) {
        // 注册一个接收消息的BroadcastReceiver
        IntentFilter intentFilter = new IntentFilter(EMChatManager
                .getInstance().getNewMessageBroadcastAction());
        // Priority 3 places this receiver ahead of default-priority receivers when the broadcast
        // is delivered in order.
        intentFilter.setPriority(3);
        mContext.registerReceiver(msgReceiver, intentFilter);

        // Tells the SDK the app is ready only after the receiver is in place, so new-message
        // broadcasts have a listener.
        EMChat.getInstance().setAppInited();
    }

    public void unRegisterMessageReceived(Context mContext) {
        // Android throws IllegalArgumentException if msgReceiver was not registered on this
        // Context.
        mContext.unregisterReceiver(msgReceiver);
    }


    public interface OnStateListener {
        void onState(EMGroup emGroup, boolean isSuc);
    }

    public void createGroup(final String groupName, final String msg, final OnStateListener listener) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Creates a public group with no initial members. On failure the listener gets
                    // a null group and false.
                    EMGroup group = EMGroupManager.getInstance().createPublicGroup(
                            groupName, msg, null, false);
                    if (listener != null)
                        listener.onState(group, true);
                } catch (EaseMobException e) {
                    e.printStackTrace();
                    if (listener != null)
                        listener.onState(null, false);
                }
            }
        }).start();
    }

    public void addMemberToGroup(final String groupId, final String[] newmembers, final OnOnlyStateListener listener) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // All the given ids are added in one call, so the listener reports a single
                    // success or failure for the whole array.
                    EMGroupManager.getInstance().addUsersToGroup(groupId, newmembers);
                    if (listener != null)
                        listener.onState(true);
                } catch (EaseMobException e) {
                    e.printStackTrace();
                    if (listener != null)
                        listener.onState(false);
                }
            }
        }).start();
    }

    public void reconnect(EMConnectionListener connectionListener){
        // Every call adds another listener, and nothing shown here removes one.
        EMChatManager.getInstance().addConnectionListener(connectionListener);
    }
}
