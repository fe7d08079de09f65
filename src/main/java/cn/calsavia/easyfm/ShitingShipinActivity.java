/*
 * Shows the detail entries of one ShitingChildInfo, fetched from SHITINGXIANGQINGURL plus that
 * child's id. onCreate takes the child from bundle "Value" before initView, which uses its class
 * name as the title, and then builds url and starts the request. hand parses the fresh or cached
 * JSON with ShitingDetailJson, refills list in place and calls doIsConnected to stop the XListView
 * refresh. Tapping a row opens VideoPlayerActivity for a result, with the row's list index as the
 * request code, and onActivityResult puts the returned entry back at that index.
 */
package cn.calsavia.easyfm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.calsavia.easyfm.adapter.ShitingShipinAdapter;
import cn.calsavia.easyfm.config.URLModel;
import cn.calsavia.easyfm.json.ShitingDetailJson;
import cn.calsavia.easyfm.network.HttpGetThread;
import cn.calsavia.easyfm.network.ThreadPoolUtils;
import cn.calsavia.easyfm.utils.CachePreferencesUtils;
import cn.calsavia.easyfm.utils.CommonUtils;
import cn.calsavia.easyfm.view.PullToRefreshLayout;
import cn.calsavia.easyfm.view.XListView;
import cn.calsavia.easyfm.vo.ShitingChildInfo;
import cn.calsavia.easyfm.vo.ShitingDetailInfo;

import com.pelvolio.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShitingShipinActivity extends Activity implements PullToRefreshLayout.OnRefreshListener {

	private ImageView Header_Layout_Back;
	private TextView Header_Layout_Title,Header_Layout_More;
	private XListView Viedo_List;
	private ShitingShipinAdapter myAdapter;
	
	/**
	 * Must be set before initView, which reads its class name.
	 */
	private ShitingChildInfo info;
	private ShitingDetailJson myJson= new ShitingDetailJson();
	/**
	 * Refilled in place and followed by notifyDataSetChanged, so it stays the same object that was
	 * handed to the adapter.
	 */
	private List<ShitingDetailInfo> list=new ArrayList<ShitingDetailInfo>();
	private LinearLayout loading_data_pro;
	private ProgressBar loading_data_pro_p;
	private TextView loading_data_pro_t;
	/**
	 * False while a fetch is pending; doIsConnected sets it back to true.
	 */
	private boolean toLoadData=false;
	private int loadOrRefresh =1;
	/**
	 * Also the cache key; empty until onCreate builds it after initView.
	 */
	private String url="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shiting_shipin);
		// The intent must carry a "Value" bundle with a "ShitingDetail" entry.
		Bundle b=getIntent().getBundleExtra("Value");
		info=(ShitingChildInfo) b.getSerializable("ShitingDetail");
		initView();
		url=URLModel.SHITINGXIANGQINGURL+info.getId();
		ThreadPoolUtils.execute(new HttpGetThread(hand, url));
	}

	private void initView() {
		Viedo_List = (XListView) findViewById(R.id.Viedo_List);
		Header_Layout_Back = (ImageView)findViewById(R.id.Header_Layout_Back);
		Header_Layout_Title = (TextView) findViewById(R.id.Header_Layout_Title);
		Header_Layout_Title.setText(info.getClassname());
		Header_Layout_More = (TextView)findViewById(R.id.Header_Layout_More);
		Header_Layout_More.setVisibility(View.GONE);
		loading_data_pro=(LinearLayout) findViewById(R.id.loading_data_pro);
		loading_data_pro_p=(ProgressBar)findViewById(R.id.loading_data_pro_p);		
		loading_data_pro_t=(TextView) findViewById(R.id.loading_data_pro_t);	
		myAdapter=new ShitingShipinAdapter(getApplicationContext(), list);
		Viedo_List.setAdapter(myAdapter);
		
		Header_Layout_Back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Viedo_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ShitingShipinActivity.this,
						VideoPlayerActivity.class);

				Bundle bund = new Bundle();
				bund.putInt("open", 1);
				// Positions here are one above list indices: position 1 maps to list.get(0).
				bund.putSerializable("ShitingDetail", (Serializable) list.get(position-1));
				intent.putExtra("value", bund);
				// The request code is the list index that onActivityResult replaces.
				startActivityForResult(intent, position-1);

			}
		});
		Viedo_List.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				Log.e("onRefreshTag::", String.valueOf(toLoadData));
				if (toLoadData) {
					loadOrRefresh=1;
					ThreadPoolUtils.execute(new HttpGetThread(hand, url));
					toLoadData=false;
				}
			}

			@Override
			public void onLoadMore() {
				
			}
		});
		Viedo_List.FooterView(false);
	}
	
	/**
	 * The refresh is always stopped and a new refresh allowed; the adapter is only notified on
	 * success.
	 */
	private void doIsConnected(int mType) {
		Viedo_List.stopRefresh();
		toLoadData = true;
		if (mType == 404 || mType == 100) {
			CommonUtils
			.toast_Activity(getApplicationContext(), "网络好像是出错了~");
		} else {
			myAdapter.notifyDataSetChanged();
		}
			
		
	}
	
	
	/**
	 * Callback for PullToRefreshLayout; the XListView listener above applies the same toLoadData
	 * guard.
	 */
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		if (toLoadData) {
			loadOrRefresh=1;
			ThreadPoolUtils.execute(new HttpGetThread(hand, url));
			toLoadData=false;
		}else
			pullToRefreshLayout.refreshFinish(0);
	}
	

	@SuppressLint("HandlerLeak")
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {
				String result="";
				// Other arg1 values leave result as the initial string.
				if(msg.arg1==0){
					result = (String) CachePreferencesUtils.getParam(
							getApplicationContext(), url, "");
				}else if(msg.arg1==1){
					result=(String) msg.obj;
					CachePreferencesUtils.setParam(getApplicationContext(),
							url, result);
					}
				if(result!=null){
					List<ShitingDetailInfo> myList=myJson.getLiebiaoList(result);
					// A non-empty parse replaces the list and hides the loading panel. An empty
					// parse keeps the old rows and shows the empty-data text.
					if(myList.size()!=0){
						// removeAll with the list itself empties it.
						list.removeAll(list);
						for(ShitingDetailInfo s:myList){
							list.add(s);
						}
						loading_data_pro.setVisibility(View.GONE);
					}
					else {
						loading_data_pro_p.setVisibility(View.GONE);
						loading_data_pro_t.setText("还没有数据呢小主~");
					}
					doIsConnected(1);
				}else {
					loading_data_pro_p.setVisibility(View.GONE);
					loading_data_pro_t.setText("还没有数据呢小主~");
				}
			}
			else if (msg.what == 404) {
				doIsConnected(404);
				loading_data_pro_p.setVisibility(View.GONE);
				loading_data_pro_t.setText("访问出错了小主~");
			} else if (msg.what == 100) {
				doIsConnected(100);
				loading_data_pro_p.setVisibility(View.GONE);
				loading_data_pro_t.setText("访问出错了小主~");
			}
		};
	};



	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 1 with a "bundle" extra holding "info" counts. requestCode is the list index
		// chosen in onItemClick, and the adapter is notified once that entry is replaced.
		if(data != null && resultCode == 1){
			Bundle bundle = data.getBundleExtra("bundle");
			if(bundle != null){
				ShitingDetailInfo resultPlayInfo = (ShitingDetailInfo) bundle.getSerializable("info");
				if(list != null){
					list.set(requestCode, resultPlayInfo);
					myAdapter.notifyDataSetChanged();
				}
			}
		}
	}
}
