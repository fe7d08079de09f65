/*
 * Lists the logged-in user's favourites in a swipe-menu list, loaded once from onCreate by posting
 * uid and act=a_collect on a pool thread. The field Handler hand expects what 200 with the
 * response string, or 404 or 100 on failure. It refills shoucangList in place or shows a status
 * text in the loading panel. Swiping a row and tapping its delete item removes the row at once and
 * sends a delete request whose failure is caught by a separate local Handler. Tapping a row copies
 * it into a ShitingChildInfo and opens the detail screen with it.
 */
package cn.calsavia.easyfm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.calsavia.easyfm.adapter.WodeShoucangAdapter;
import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.config.URLModel;
import cn.calsavia.easyfm.json.WodeShoucangJson;
import cn.calsavia.easyfm.network.HttpPostThread;
import cn.calsavia.easyfm.network.ThreadPoolUtils;
import cn.calsavia.easyfm.vo.MainPullInfo;
import cn.calsavia.easyfm.vo.PostInfo;
import cn.calsavia.easyfm.vo.ShitingChildInfo;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.pelvolio.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WodeShoucangActivity extends Activity implements OnClickListener, OnItemClickListener{

	private ImageView Header_Layout_Back;
	private TextView Header_Layout_Title;
	private TextView Header_Layout_More;
	private SwipeMenuListView Wode_Shuocang_ListView;
	private WodeShoucangAdapter shoucangAdapter;
	/**
	 * The adapter holds this exact list instance, so it is only ever mutated in place and never
	 * reassigned; otherwise notifyDataSetChanged would show stale rows.
	 */
	private List<MainPullInfo> shoucangList= new ArrayList<MainPullInfo>();
	private LinearLayout loading_data_pro;
	private ProgressBar loading_data_pro_p;
	private TextView loading_data_pro_t;
	private WodeShoucangJson myJson = new WodeShoucangJson();
	@SuppressLint("HandlerLeak")
	Handler hand = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==404){
				Toast.makeText(getApplicationContext(), "请求失败，服务器故障", Toast.LENGTH_SHORT).show();
				loading_data_pro_p.setVisibility(View.GONE);
				loading_data_pro_t.setText("请求失败，服务器故障~");
			}else if(msg.what==100){
				Toast.makeText(getApplicationContext(), "服务器无响应", Toast.LENGTH_SHORT).show();
				loading_data_pro_p.setVisibility(View.GONE);
				loading_data_pro_t.setText("服务器无响应~");
			}else if(msg.what==200){
				String res = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(res);
					// Any status other than 1 is treated the same as an empty favourites list.
					int status = json.getInt("status");
					if(status==1){
						List<MainPullInfo> shoucang = myJson.getLiebiaoList(res);
						if(shoucang.size()!=0){
							// Removing the list from itself empties it, so a reply replaces the
							// rows instead of appending to them.
							shoucangList.removeAll(shoucangList);
							for(MainPullInfo info : shoucang){
								shoucangList.add(info);
							}
							// The whole loading panel is hidden only when there are rows to show;
							// in every other case the panel stays and only its spinner is hidden.
							loading_data_pro.setVisibility(View.GONE);
							shoucangAdapter.notifyDataSetChanged();
						}else{
							loading_data_pro_p.setVisibility(View.GONE);
							loading_data_pro_t.setText("您还没有收藏哦小主~");
						}
					}else{
						loading_data_pro_p.setVisibility(View.GONE);
						loading_data_pro_t.setText("您还没有收藏哦小主~");
					}
				} catch (JSONException e) {
					loading_data_pro_p.setVisibility(View.GONE);
					loading_data_pro_t.setText("请求失败了小主~");
					e.printStackTrace();
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wode_shoucang);
		getIntent();
		initView();
		// Must follow initView, because upLoadData shows loading_data_pro, which initView looks
		// up.
		upLoadData();
	}

	/**
	 * 请求收藏列表
	 */
	private void upLoadData() {
		List<PostInfo> info = new ArrayList<PostInfo>();
		PostInfo input = new PostInfo();
		input.setKey("uid");
		// StaticModel.USERINFO must be set before this screen opens, since its id is read with no
		// null check.
		input.setValue(StaticModel.USERINFO.getId()+"");
		info.add(input);
		PostInfo input1 = new PostInfo();
		input1.setKey("act");
		input1.setValue("a_collect");
		info.add(input1);
		ThreadPoolUtils.execute(new HttpPostThread(hand,URLModel.HUIYUANSHOUCANG,info));
		// Runs after the request is queued, but the reply can only be handled once this UI-thread
		// call has returned, so the panel is always visible before any reply hides it.
		loading_data_pro.setVisibility(View.VISIBLE);
		
	}

	private void initView() {
		Header_Layout_Back = (ImageView) findViewById(R.id.Header_Layout_Back);
		Header_Layout_Title = (TextView) findViewById(R.id.Header_Layout_Title);
		Header_Layout_More = (TextView) findViewById(R.id.Header_Layout_More);
		Header_Layout_More.setText("编辑");
		Header_Layout_More.setVisibility(View.GONE);
		Header_Layout_More.setOnClickListener(this);
		Header_Layout_Back.setOnClickListener(this);
		Wode_Shuocang_ListView = (SwipeMenuListView) findViewById(R.id.Wode_Shuocang_ListView);
		Header_Layout_Title.setText("我的收藏");
		shoucangAdapter = new WodeShoucangAdapter(getApplicationContext(), shoucangList);
		Wode_Shuocang_ListView.setAdapter(shoucangAdapter);
		loading_data_pro = (LinearLayout)findViewById(R.id.loading_data_pro);
		loading_data_pro_p = (ProgressBar)findViewById(R.id.loading_data_pro_p);
		loading_data_pro_t = (TextView)findViewById(R.id.loading_data_pro_t);
		Wode_Shuocang_ListView.setOnItemClickListener(this);
		// step 1. create a MenuCreator 
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(100));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		Wode_Shuocang_ListView.setMenuCreator(creator);
		
		// step 2. listener item click event
		Wode_Shuocang_ListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The item index is ignored; each menu holds only the delete item.
				delete(position);
			}
		});
	}
	
	/**
	 * Removes the row and the cached favourite id locally before the server answers. A server
	 * error or no response puts them back.
	 */
	protected void delete(int position) {
		List<PostInfo> info = new ArrayList<PostInfo>();
		PostInfo input = new PostInfo();
		input.setKey("uid");
		input.setValue(StaticModel.USERINFO.getId()+"");
		info.add(input);
		// Remembered so the rollback re-adds the id to the user's cached favourites only if it was
		// there before.
		final boolean hadId = StaticModel.USERINFO.getA_collect().contains(shoucangList.get(position).getId());
		if (hadId){
			// Boxing the id makes it match as a stored value.
			StaticModel.USERINFO.getA_collect().remove(Integer.valueOf(shoucangList.get(position).getId()));
		}
		PostInfo input1 = new PostInfo();
		input1.setKey("act");
		input1.setValue("a_collect");
		info.add(input1);
		PostInfo input2 = new PostInfo();
		input2.setKey("id");
		// All reads of shoucangList.get(position) come before the removal on the next lines, which
		// would shift the indexes.
		input2.setValue(shoucangList.get(position).getId()+"");
		info.add(input2);
		final int pos = position;
		final MainPullInfo removed = shoucangList.remove(position);
		shoucangAdapter.notifyDataSetChanged();
		// A separate Handler keeps the delete reply away from hand, whose 200 branch would
		// treat it as a list response.
		@SuppressLint("HandlerLeak")
		Handler hand = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Any other code, including 200, leaves the local removal in place.
				if(msg.what==404||msg.what==100){
					Toast.makeText(getApplicationContext(), msg.what==404 ? "请求失败，服务器故障" : "服务器无响应", Toast.LENGTH_SHORT).show();
					// The list may have shrunk by the time the reply arrives; if the row came from
					// index 4 and only 3 rows remain, it goes back at index 3, the end.
					shoucangList.add(Math.min(pos, shoucangList.size()), removed);
					if (hadId){
						StaticModel.USERINFO.getA_collect().add(Integer.valueOf(removed.getId()));
					}
					// Also hides the loading panel in case it was still showing.
					loading_data_pro.setVisibility(View.GONE);
					shoucangAdapter.notifyDataSetChanged();
				}
			}
		};
		// The local handler is passed here, so the delete reply never reaches the field hand.
		ThreadPoolUtils.execute(new HttpPostThread(hand,URLModel.DELETESHOUCANG,info));
		
	}

	@Override
	public void onClick(View v) {
		int mID = v.getId();
		switch (mID) {
		case R.id.Header_Layout_Back:
			finish();
			break;
		case R.id.Header_Layout_More:
			Toast.makeText(getApplicationContext(), "编辑被点击", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id){
		Intent intent = new Intent(getApplicationContext(), ShitingXiangqingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Copies only the fields the detail screen needs from the list model into its own type.
		MainPullInfo oldInfo = shoucangList.get(position);
		ShitingChildInfo newInfo = new ShitingChildInfo();
		newInfo.setA_lpic(oldInfo.getA_lpic());
		newInfo.setBrief(oldInfo.getBrief());
		newInfo.setClassname(oldInfo.getClassname());
		newInfo.setCompere(oldInfo.getCompere());
		newInfo.setId(oldInfo.getId());
		// Every row on this screen is a favourite, so the flag is set to 1 instead of being
		// copied.
		newInfo.setIscollect(1);
		newInfo.setLpic(oldInfo.getLpic());
		newInfo.setOpen_status(oldInfo.getOpen_status());
		Bundle bund = new Bundle();
		bund.putSerializable("ShitingDetail", newInfo);
		// The detail object travels as a Serializable named "ShitingDetail" inside a Bundle stored
		// under "Value".
		intent.putExtra("Value", bund);
		startActivity(intent);
	}
	
	private int dp2px(int dp) {
		// Converts using the screen density: 100 dp at density 2.0 gives 200 px, and the int cast
		// drops any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}
	
}
