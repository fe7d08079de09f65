/*
 * Lists the user's chat groups fetched from the EaseMob server and opens a group chat when one is
 * tapped; a create button opens CreateOrgActivity. onResume triggers loadGroups, which makes the
 * blocking server call on a new thread and hands the result to the adapter on the UI thread.
 * newInstance hands out one shared instance, and onDestroy clears it so that the next request
 * builds a new one.
 */
package com.pelvolio.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvolio.ChatActivity;
import com.pelvolio.CreateOrgActivity;
import com.pelvolio.R;
import com.pelvolio.adapters.OrgMessageAdapter;
import com.pelvolio.model.Fields;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

import java.util.List;

public class OrgMessageChatFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{

    private ListView list;

    /**
     * Cached object returned by newInstance; being static, it outlives any one activity until
     * onDestroy clears it.
     */
    private static OrgMessageChatFragment instance;
    private OrgMessageAdapter messageAdapter;
    /**
     * Read in onResume: the group list reloads on resume only while this is false.
     */
    private boolean hidden;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.org_message_chat_layout,null);
        list = (ListView) view.findViewById(R.id.list);
        messageAdapter = new OrgMessageAdapter(getActivity());
        list.setAdapter(messageAdapter);
        list.setOnItemClickListener(this);
        view.findViewById(R.id.create).setOnClickListener(this);
        return view;
    }


    /**
     * Public entry point that reloads the group list.
     */
    public void refresh(){
        loadGroups();
    }

    @Override
    public void onResume() {
        super.onResume();

        if(!hidden){
            refresh();
        }
    }

    /**
     * getGroupsFromServer blocks, so it runs on a new thread, and the adapter is updated through
     * runOnUiThread because views may only change on the main thread. If the fragment has lost its
     * activity by the time the list arrives, the result is dropped. An EaseMobException is only
     * printed, and the list keeps its previous content.
     */
    private void loadGroups(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<EMGroup> grouplist = EMGroupManager.getInstance().getGroupsFromServer();
                    Log.d(Fields.TAG,grouplist.size()+" size");
                    //获取到组列表了
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            messageAdapter.refresh(grouplist);
                        }
                    });
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Returns the same object from creation until it is destroyed, so every caller shares one
     * fragment.
     */
    public static OrgMessageChatFragment newInstance() {
        if(instance == null){
            instance = new OrgMessageChatFragment();
        }
        return instance;
    }

    /**
     * Clears the static reference only when it points to this object, so destroying an older
     * instance cannot drop a newer cached one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Within this class only the create button uses this listener, so a click opens
     * CreateOrgActivity.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), CreateOrgActivity.class);
        startActivity(intent);
    }

    /**
     * Opens ChatActivity for the tapped group, passing chatType 1, the group's name as label and
     * its id as groupId.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("chatType", 1);

        EMGroup group = (EMGroup)messageAdapter.getItem(position);
        intent.putExtra("label", group.getGroupName());
        intent.putExtra("groupId", group.getGroupId());
        startActivity(intent);
    }
}
