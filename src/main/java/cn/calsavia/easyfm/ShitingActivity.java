/*
 * Shows a pull-to-refresh list of classes and child entries parsed from the SHITINGurl JSON, and
 * keeps a SQLite table of item positions. onCreate first posts a what=200, arg1=2 message to hand,
 * so the copy cached by CachePreferencesUtils appears right away. Fresh fetches come from
 * HttpGetThread, started by the connectivity receiver or by pull-to-refresh, and their replies
 * (arg1=1) are cached under the URL. hand parses each result twice: into titles and children for
 * the adapter through doIsConnected, and into random entries for myAdapter.setHoles. The static
 * database methods only work once initView has created the helper.
 */
package cn.calsavia.easyfm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.calsavia.easyfm.adapter.ShitingClassAdapter;
import cn.calsavia.easyfm.config.URLModel;
import cn.calsavia.easyfm.db.DatabaseHelpder;
import cn.calsavia.easyfm.json.ShiTingRandomSong;
import cn.calsavia.easyfm.json.ShitingJson;
import cn.calsavia.easyfm.network.HttpGetThread;
import cn.calsavia.easyfm.network.NetUtils;
import cn.calsavia.easyfm.network.ThreadPoolUtils;
import cn.calsavia.easyfm.utils.CachePreferencesUtils;
import cn.calsavia.easyfm.utils.CommonUtils;
import cn.calsavia.easyfm.view.MyShitingPullListView;
import cn.calsavia.easyfm.view.PullToRefreshLayout;
import cn.calsavia.easyfm.vo.Music;
import cn.calsavia.easyfm.vo.Position;
import cn.calsavia.easyfm.vo.RamdomHole;
import cn.calsavia.easyfm.vo.ShitingChildInfo;
import cn.calsavia.easyfm.vo.ShitingClassInfo;

import com.pelvolio.R;

import java.util.ArrayList;
import java.util.List;

public class ShitingActivity extends Activity implements PullToRefreshLayout.OnRefreshListener {

 
	public ShitingClassAdapter myAdapter;
	private PullToRefreshLayout pullToRefreshLayout;
	private MyShitingPullListView shiting_main_list;

	/**
	 * 1 means parsed lists are added to the adapter; every path here sets it to 1.
	 */
	private int loadOrRefresh = 1;

	/**
	 * False while a fetch is pending so pull-to-refresh cannot start another; doIsConnected sets
	 * it back to true.
	 */
	private boolean toLoadData = false;

	private List<ShitingClassInfo> titleList = new ArrayList<ShitingClassInfo>();
	private List<List<ShitingChildInfo>> list = new ArrayList<List<ShitingChildInfo>>();
	
	/**
	 * Registered in initView and unregistered in onDestroy.
	 */
	NetReceiver mReceiver = new NetReceiver();
	IntentFilter mFilter = new IntentFilter();
	
	ShitingJson myJson = new ShitingJson();

	/**
	 * Also used as the cache key for the last response.
	 */
	private String url = URLModel.SHITINGurl;
	/**
	 * Shared by the static SaveData, GetData and deleteData; null until initView runs.
	 */
	static SQLiteDatabase database;
	static DatabaseHelpder databaseHelpder;
	 ShiTingRandomSong randomSong=new ShiTingRandomSong();

	@SuppressLint("HandlerLeak")
	Handler hand = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// what 200 is a reply, and 404 and 100 are errors. arg1 2 (from onCreate) or 0 reads
			// the cache, and 1 uses the response and caches it.
			if (msg.what == 200) {
				String result = "";
				if (msg.arg1==2||msg.arg1 == 0) {
					result = (String) CachePreferencesUtils.getParam(
							getApplicationContext(), url, "");
				} else if (msg.arg1 == 1) {
					result = (String) msg.obj;
					CachePreferencesUtils.setParam(getApplicationContext(), url,
							result);
				}
				if(result!=null){
					// The callback stores the parsed lists, then doIsConnected hands them to the
					// adapter.
					myJson.getShitingResult(result, new ShitingJson.ShitingCallBack() {
						
						@Override
						public void getList(List<ShitingClassInfo> MainTitle,
								List<List<ShitingChildInfo>> childLsit) {
							titleList=MainTitle;
							list=childLsit;
							doIsConnected(loadOrRefresh);
							
						}
					});
				}
				if(result!=null){
				// A second pass over the same JSON supplies the random entries shown by the
				// adapter.
				randomSong.randomResult(result, new ShiTingRandomSong.ShiCallBack() {
					
					@Override
					public void getList(List<RamdomHole> childLsit) {
						myAdapter.setHoles(childLsit);
						
					}
				});
				}
			} else if (msg.what == 404) {
				doIsConnected(404);
			} else if (msg.what == 100) {
				doIsConnected(100);
			}
		}
	};

	private MusicReceiver broadReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shiting);
		initView();
		Message msg=new Message();
		msg.arg1=2;
		msg.what=200;
		// Shows the cached result before any network reply arrives.
		hand.sendMessage(msg);
		broadReceiver = new MusicReceiver();
		IntentFilter filter = new IntentFilter();
		// Both actions go to MusicReceiver, which refreshes the child rows.
		filter.addAction("cn.cri.easyfm.MUSIC_RECEIVED_ACTION");
		filter.addAction("com.music.play.status");
		CommonUtils.registerPrivateReceiver(this, broadReceiver, filter);

	}

	private void initView() {
		pullToRefreshLayout=(PullToRefreshLayout) findViewById(R.id.allview_refresh_view);
		shiting_main_list=(MyShitingPullListView) findViewById(R.id.shiting_main_list);
		myAdapter = new ShitingClassAdapter(getApplicationContext(), titleList, list);
		shiting_main_list.setAdapter(myAdapter);
		pullToRefreshLayout.setOnRefreshListener(this);
		initListView();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// CONNECTIVITY_ACTION is sticky, so the receiver fires soon after registration and starts
		// a fetch if the network is up.
		registerReceiver(mReceiver, mFilter);
		
		databaseHelpder=new DatabaseHelpder(this,"Country");
		database=databaseHelpder.getReadableDatabase();
		database=databaseHelpder.getReadableDatabase();
	}

	private void initListView() {
	}

	/**
	 * Type 1 adds the lists to the adapter. Any other type except 404 and 100 only closes the
	 * spinners. Both branches allow the next refresh.
	 */
	private void doIsConnected(int mType) {
		if(mType!=404&&mType!=100){
			if(mType==1){
			myAdapter.addItemTop(list);
			myAdapter.addTitleText(titleList);
			}
			pullToRefreshLayout.refreshFinish(0);
			pullToRefreshLayout.loadmoreFinish(0);
			toLoadData = true;
		}else {
			CommonUtils.toast_Activity(getApplicationContext(), "网络好像是出错了~");
			pullToRefreshLayout.refreshFinish(0);
			toLoadData = true;
		}
	}

	

	/**
	 * Runs on each connectivity change that reports a network and blocks refresh until the reply
	 * is handled.
	 */
	private void isConnected() {
		ThreadPoolUtils.execute(new HttpGetThread(hand,url));
		toLoadData = false;
		loadOrRefresh=1;
	}

	
	/**
	 * If a fetch is already pending, the spinner is closed at once instead of starting another.
	 */
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		if (toLoadData) {
			loadOrRefresh = 1;
			ThreadPoolUtils.execute(new HttpGetThread(hand, URLModel.SHITINGurl));
			toLoadData = false;
		} else {
			pullToRefreshLayout.refreshFinish(0);
		}
	}

	/**
	 * There is no paging; the load-more spinner is closed after 1000 ms by a one-off Handler.
	 */
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 1000);
	}
	
	/**
	 * Inserts one row with item_id = po into item_posi; databaseHelpder must already be set by
	 * initView.
	 */
	public static void SaveData(int po){
		ContentValues values=new ContentValues();
		values.put("item_id", po);
		databaseHelpder.getWritableDatabase().insert("item_posi",null, values);
		
	}
	
	public static List<Position> GetData(Context context){
		List<Position> strings=new ArrayList<Position>();
		// Ordered by id descending, so the most recently saved position comes first.
		Cursor cursor=database.query("item_posi",new String[]{ "item_id"}, null, null, null, null, "id desc");
	
	
		if(cursor!=null){
			while(cursor.moveToNext()){
				int po=cursor.getInt(cursor.getColumnIndex("item_id"));
				Position position=new Position();
				position.setPosi(po);
				strings.add(position);
			}
			cursor.close();
		}
		return strings;
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	
	/**
	 * Removes every row of item_posi.
	 */
	public static void deleteData(){
		
			database.delete("item_posi", null, null);
		
	}
	
	public class NetReceiver extends BroadcastReceiver {

		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {

				boolean isconnected = NetUtils.isNetworkConnected(context);
				if (isconnected) {
					isConnected();
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		unregisterReceiver(broadReceiver);
		super.onDestroy();
	}

	public class MusicReceiver extends BroadcastReceiver {
/**
 * The last group id seen, starting at 0, so a MUSIC extra only refreshes the rows when the group
 * changes.
 */
private int gid; 
		private Music music;

		@Override
		public void onReceive(Context context, Intent intent) {
			music = (Music) intent
					.getSerializableExtra("MUSIC");
			if(music!=null&&music.getGropId()!=gid){
				myAdapter.notifyChildChanged();
				gid=music.getGropId();
			}
			// A status broadcast always refreshes; one that also carries a new group refreshes
			// twice.
			if (intent.getAction().equals("com.music.play.status")) {
				myAdapter.notifyChildChanged();
			}
			
		}
	}
}
