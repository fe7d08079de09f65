/*
 * Shows the PlayToInfo entries for one PlayInfo, loaded on a background thread, and lets the owner
 * of an entry delete it with a long press. onCreate reads the intent extras into static fields,
 * raises the collect count for ids found in StaticModel.lewanzanList, binds an empty adapter and
 * calls openthread. openthread runs runnable, which fetches the entries and posts them to handler;
 * handler binds a new adapter and closes the progress dialog. A confirmed long press calls delete,
 * which drops the row at once and sends the delete request through ThreadPoolUtils. A result with
 * request 0 and result 1 raises the comment count and reloads.
 */
package cn.calsavia.easyfm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.calsavia.easyfm.adapter.PlayInfoAdapter;
import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.config.URLModel;
import cn.calsavia.easyfm.network.HttpPostThread;
import cn.calsavia.easyfm.network.MyServerRequest;
import cn.calsavia.easyfm.network.ThreadPoolUtils;
import cn.calsavia.easyfm.view.AlertDialog;
import cn.calsavia.easyfm.vo.PlayInfo;
import cn.calsavia.easyfm.vo.PlayToInfo;
import cn.calsavia.easyfm.vo.PostInfo;

import com.pelvolio.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class PlayInfoActivity extends Activity {
	/**
	 * Filled by ViewUtils.inject in onCreate and null before that call.
	 */
	@ViewInject(R.id.show_play_info_list_view)
	private ListView listView;
	private PlayInfoAdapter playInfoAdapter; 
	/**
	 * Replaced as a whole by handler; delete and the long-press check index into whichever list is
	 * current.
	 */
	private List<PlayToInfo> playToInfos=new ArrayList<PlayToInfo>();
	/**
	 * Set from the "list" extra; runnable reads its id and onActivityResult updates its comment
	 * count.
	 */
	public static PlayInfo playInfos;
	private ProgressDialog progressDialog;
	
	private ImageView Header_Layout_Back;	
	private TextView Header_Layout_Title,Header_Layout_More;
	
	/**
	 * Cleared in onDestroy only while it still points at the instance being destroyed, so a newer
	 * instance stays registered.
	 */
	public static PlayInfoActivity playInfoActivity;
	public static String lpic_image_url=null;
	public static String act_lpic_image_url=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.play_info_all_view);
		playInfoActivity=PlayInfoActivity.this;
		// The views are looked up in the content view, so this must follow setContentView.
		ViewUtils.inject(this);
		Intent intent = getIntent();
		playInfos =(PlayInfo) intent.getSerializableExtra("list");
		lpic_image_url=(String)intent.getSerializableExtra("list_image_ulpic");
		act_lpic_image_url=(String)intent.getSerializableExtra("list_image_user");
		
	    Header_Layout_Back = (ImageView)findViewById(R.id.Header_Layout_Back);
		Header_Layout_Title = (TextView)findViewById(R.id.Header_Layout_Title);
		Header_Layout_More = (TextView)findViewById(R.id.Header_Layout_More);	
		
		Header_Layout_Title.setText("举办活动");
		
		Header_Layout_More.setVisibility(View.GONE);
		Header_Layout_Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				
			}
			
		});
		// Each matching id adds one to act_collect, e.g. "5" becomes "6"; an id listed twice adds
		// two. A non-numeric count makes Integer.parseInt throw.
		for(int collectedId : StaticModel.lewanzanList ){
			if(collectedId==playInfos.getId()){
				playInfos.setAct_collect(String.valueOf(Integer.parseInt(playInfos.getAct_collect())+1));
			}
		}
		// The list starts empty so the ListView has an adapter before the fetch returns.
		playInfoAdapter=new PlayInfoAdapter(playToInfos, this);
		listView.setAdapter(playInfoAdapter);
		listView.setOnItemLongClickListener(new ListLongClick());
		openthread();
	}

	private class ListLongClick implements AdapterView.OnItemLongClickListener{
	
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
			// The dialog is only built when a user is logged in and their id, as a string, equals
			// the entry's uid; otherwise the press is consumed with no action.
			if(StaticModel.USERINFO!=null&&String.valueOf(StaticModel.USERINFO.getId()).equals(playToInfos.get(position).getUid())){
			final AlertDialog dialog = new AlertDialog(PlayInfoActivity.this).builder()
					.setMsg("您确定要删除该收藏吗？")
					.setNegativeButton("取消", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					});
			dialog.setPositiveButton("确认删除", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					delete(position);
					dialog.dismis();
				}
			});
			dialog.show();	
			}
			// Returning true consumes the long press in both branches.
			return true;
		}
		
	}

	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			// A null result keeps the previous list.
			List<PlayToInfo> result = (List<PlayToInfo>)msg.obj;
			if(result!=null){
				playToInfos = result;
				// A fresh adapter is bound because playToInfos now refers to a different list
				// object.
				playInfoAdapter=new PlayInfoAdapter(playToInfos, PlayInfoActivity.this);
				listView.setAdapter(playInfoAdapter);
			}
			progressDialog.dismiss();
		};
	};

	Runnable runnable=new Runnable() {
		@Override
		public void run() {
			// Runs on the worker thread. A message is always posted so handler closes the progress
			// dialog; a null result keeps the current list.
			List<PlayToInfo> result=MyServerRequest.PlayInfoRequest(playInfos.getId());
			Message me= new Message();
			me.obj=result;
			handler.sendMessage(me);
		}
	};
	/**
	 * The dialog is assigned before handler can run, because handler's message is only handled on
	 * the main thread after this call returns.
	 */
	private void openthread() {
		Thread thread = new Thread(runnable);
		thread.start();
		progressDialog = ProgressDialog.show(
				PlayInfoActivity.this, "亲，请稍后", "正在拼命加载中。。。", true);
	}
	
	
	/**
	 * Receives the reply to the delete request; only super is called, so the reply does not change
	 * the list.
	 */
	Handler handdelete = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
		};
	};

	/**
	 * Posts act=actcomment and id=<entry id>; an entry with id 42 sends id "42".
	 */
	protected void delete(int position) {
		List<PostInfo> postInfos = new ArrayList<PostInfo>();
		PostInfo postInfo3 = new PostInfo();
		postInfo3.setKey("act");
		postInfo3.setValue("actcomment");
		postInfos.add(postInfo3);
		PostInfo postInfo4 = new PostInfo();
		postInfo4.setKey("id");
		postInfo4.setValue(playToInfos.get(position).getId()+"");
		postInfos.add(postInfo4);
		// The id is read before the row is removed, and the row leaves the screen before the
		// server answers.
		playToInfos.remove(position);
		playInfoAdapter.notifyDataSetChanged();
		ThreadPoolUtils.execute(new HttpPostThread(handdelete, URLModel.pinglunshanchuURL,postInfos));
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// act_comment goes up by one, e.g. "3" becomes "4", then the list is fetched again.
		if(requestCode==0&&resultCode==1&&data!=null){
			playInfos.setAct_comment(String.valueOf(Integer.parseInt(playInfos.getAct_comment())+1));
			playInfoAdapter.notifyDataSetChanged();
			openthread();
			}
	}

	@Override
	protected void onDestroy() {
		if(playInfoActivity==this){
			playInfoActivity=null;
		}
		super.onDestroy();
	}
	

}
