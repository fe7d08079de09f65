/*
 * Lets the user pick contacts to invite into a group whose id arrives in the intent under
 * "groupId". The contact list is read on a background thread and handed to the adapter on the UI
 * thread. Submitting passes the selected members to EChatTools, whose result is posted to the
 * Handler as 0 or 1. Failure, the menu button and the back key all leave and delete the group on a
 * background thread before the screen closes.
 */
package com.pelvolio;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.pelvolio.adapters.InviteAdapter;
import com.pelvolio.echat.EChatTools;
import com.pelvolio.model.ExpandUser;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InviteMemberActivity extends TextHeaderActivity {

	private ListView list;
	private InviteAdapter adapter;
	private String groupId;
	/**
	 * what 0 means the members were added; any other value shows a failure message and deletes the
	 * group.
	 */
	private Handler handler  = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				Toast.makeText(InviteMemberActivity.this, "创建成功", Toast.LENGTH_SHORT).show();
				finish();
			}else{
				Toast.makeText(InviteMemberActivity.this, "创建失败", Toast.LENGTH_SHORT).show();
				// The group removal is a network call, so it runs off the UI thread; finish is
				// posted back whether it succeeds or throws.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							EMGroupManager.getInstance().exitAndDeleteGroup(groupId);
							runOnUiThread(new Runnable() {
								public void run() {
									finish();
								}
							});
						} catch (EaseMobException e) {
							e.printStackTrace();
							runOnUiThread(new Runnable() {
								public void run() {
									finish();
								}
							});
						}
					}
				}).start();
				
			}
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_member_layout);
		groupId = getIntent().getStringExtra("groupId");
		list = (ListView)findViewById(R.id.list);
		adapter = new InviteAdapter(this);
		list.setAdapter(adapter);
		findViewById(R.id.create).setOnClickListener(this);
		query();
	}

	/**
	 * Builds the list off the UI thread and hands it to the adapter via runOnUiThread.
	 */
	public void query() {
		new Thread(new Runnable() {
			public void run() {
				final List<ExpandUser> friendses = new ArrayList<ExpandUser>();
				Map<String, User> users = ((DemoHXSDKHelper) HXSDKHelper
						.getInstance()).getContactList();
				Iterator<Map.Entry<String, User>> iterator = users.entrySet()
						.iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, User> entry = iterator.next();
					// Skips the two entries keyed item_new_friends and item_groups, which are not
					// real contacts.
					if (!entry.getKey().equals(
							"item_new_friends")
							&& !entry.getKey().equals(
									"item_groups")) {
						friendses.add(new ExpandUser(entry.getValue()));
					}
				}
				runOnUiThread(new Runnable() {
					public void run() {
						adapter.update(friendses);
					}
				});
			}
		}).start();
	}

	@Override
	protected void onStart() {
		super.onStart();
		initHeaderStyle(HeaderStyle.BOTH,getResources().getString(R.string.invite_member_title),"取消","全选");
	}
	@Override
	protected void onRightClick(View v) {
		super.onRightClick(v);
		adapter.selectAllFriends();
	}

	@Override
	public void performClick(View v) {
		String[] members = adapter.getSelectMember();
		// Requires at least one selected member; an empty or null selection stops before any group
		// call.
		if(members == null || members.length == 0) {
			Toast.makeText(this, "请选择好友", Toast.LENGTH_SHORT).show();
			return;
		}
		
		new EChatTools().addMemberToGroup(groupId, adapter.getSelectMember(), new EChatTools.OnOnlyStateListener() {
			
			@Override
			public void onState(boolean state) {
				Message msg = Message.obtain();
				// The callback's thread is not known here, so the result is sent to the Handler,
				// which runs its UI work on the main thread.
				msg.what = state ?0:1;
				handler.sendMessage(msg);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The menu button discards the group before closing; all other clicks go to the parent
		// handling.
		if(v.getId() == R.id.menu) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						EMGroupManager.getInstance().exitAndDeleteGroup(groupId);
						runOnUiThread(new Runnable() {
							public void run() {
								finish();
							}
						});
					} catch (EaseMobException e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							public void run() {
								finish();
							}
						});
					}
				}
			}).start();
		}else
			super.onClick(v);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Unlike the other cleanup paths, finish here runs only when deletion
					// succeeds; the exception is only logged.
					EMGroupManager.getInstance().exitAndDeleteGroup(groupId);
					runOnUiThread(new Runnable() {
						public void run() {
							finish();
						}
					});
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
