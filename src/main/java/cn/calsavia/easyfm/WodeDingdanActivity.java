/*
 * Shows the signed-in user's order list. onCreate builds the header and list, then upLoadData
 * posts the user's uid on a pool thread and hands that thread the handler `hand`. The handler
 * reacts to the message code: 404 and 100 turn the loading panel into an error notice, and 200
 * parses the JSON reply. When the reply has status 1 and holds items, the handler refills the
 * shared `list` that the adapter displays. The adapter holds that same list object, so the list is
 * changed in place and then notifyDataSetChanged is called.
 */
package cn.calsavia.easyfm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.calsavia.easyfm.adapter.WodeJifenDingdanAdapter;
import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.config.URLModel;
import cn.calsavia.easyfm.json.WodeDingdanJson;
import cn.calsavia.easyfm.network.HttpPostThread;
import cn.calsavia.easyfm.network.ThreadPoolUtils;
import cn.calsavia.easyfm.utils.CommonUtils;
import cn.calsavia.easyfm.view.OnMeasureListView;
import cn.calsavia.easyfm.vo.PostInfo;
import cn.calsavia.easyfm.vo.WodeDingdanInfo;

import com.pelvolio.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WodeDingdanActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ImageView Header_Layout_Back;
	private TextView Header_Layout_Title;
	private TextView Header_Layout_More;
	private LinearLayout loading_data_pro;
	private ProgressBar loading_data_pro_p;
	private TextView loading_data_pro_t;
	private OnMeasureListView Wode_Dingdan_ListView;
	/**
	 * The same instance is given to the adapter in initView, so it must be refilled rather than
	 * reassigned, or the adapter would keep showing the old object.
	 */
	private List<WodeDingdanInfo> list = new ArrayList<WodeDingdanInfo>();
	private WodeJifenDingdanAdapter adapter;
	private WodeDingdanJson myJson = new WodeDingdanJson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wode_dingdan);
		initView();
		// initView must run first, because the reply handler later uses the loading views and the
		// adapter that it assigns.
		upLoadData();
	}

	private void initView() {
		Header_Layout_Back = (ImageView) findViewById(R.id.Header_Layout_Back);
		Header_Layout_Title = (TextView) findViewById(R.id.Header_Layout_Title);
		Header_Layout_More = (TextView) findViewById(R.id.Header_Layout_More);
		Header_Layout_Title.setText("我的订单");
		Header_Layout_More.setText("编辑");
		// The edit button is hidden, so its click case in onClick only runs if it is made visible
		// again.
		Header_Layout_More.setVisibility(View.GONE);
		loading_data_pro = (LinearLayout) findViewById(R.id.loading_data_pro);
		loading_data_pro_p = (ProgressBar) findViewById(R.id.loading_data_pro_p);
		loading_data_pro_t = (TextView) findViewById(R.id.loading_data_pro_t);
		Header_Layout_More.setOnClickListener(this);
		Header_Layout_Back.setOnClickListener(this);
		Wode_Dingdan_ListView = (OnMeasureListView) findViewById(R.id.Wode_Dingdan_ListView);
		adapter = new WodeJifenDingdanAdapter(getApplicationContext(), list);
		Wode_Dingdan_ListView.setAdapter(adapter);
		Wode_Dingdan_ListView.setOnItemClickListener(this);
	}

	@SuppressLint("HandlerLeak")
	Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The message codes are 404 for a server error, 100 for no response and 200 for a
			// reply body in msg.obj.
			if (msg.what == 404) {
				CommonUtils.toast_Activity(getApplicationContext(), "请求失败，服务器故障");
				loading_data_pro_p.setVisibility(View.GONE);
				loading_data_pro_t.setText("请求失败，服务器故障~");
			} else if (msg.what == 100)// 无响应
			{
				CommonUtils.toast_Activity(getApplicationContext(), "服务器无响应");
				loading_data_pro_p.setVisibility(View.GONE);
				loading_data_pro_t.setText("服务器无响应~");
			} else if (msg.what == 200) {
				String result = (String) msg.obj;
				try {
					JSONObject job = new JSONObject(result);
					int status = job.getInt("status");
					if (status == 1) {
						List<WodeDingdanInfo> newList = myJson
								.getLiebiaoList(result);
						// Only a non-empty result replaces the entries and hides the whole loading
						// panel. An empty one keeps the panel, hides the spinner and shows the
						// no-orders text.
						if (newList.size() != 0) {
							// removeAll with the list itself as argument empties it, so the copy
							// below leaves exactly the new items, e.g. 3 old and 2 new entries
							// gives 2.
							list.removeAll(list);
							for (WodeDingdanInfo info : newList) {
								list.add(info);
							}
							loading_data_pro.setVisibility(View.GONE);
						} else {
							loading_data_pro_p.setVisibility(View.GONE);
							loading_data_pro_t.setText("您还没有订单哦小主~");
						}
						adapter.notifyDataSetChanged();
					} else if (status == 0) {
						loading_data_pro_p.setVisibility(View.GONE);
						loading_data_pro_t.setText("您还没有订单哦小主~");
					}
				} catch (JSONException e) {
					loading_data_pro_p.setVisibility(View.GONE);
					loading_data_pro_t.setText("请求失败了小主~");
					e.printStackTrace();
				}
			}
		};
	};

	private void upLoadData() {
		// This local list shadows the field and only carries the POST parameters.
		List<PostInfo> list = new ArrayList<PostInfo>();
		PostInfo info = new PostInfo();
		info.setKey("uid");
		// With no signed-in user the "uid" entry is still sent, just without a value set here.
		if (StaticModel.USERINFO != null) {
			info.setValue(StaticModel.USERINFO.getId() + "");
		}
		list.add(info);
		ThreadPoolUtils.execute(new HttpPostThread(hand, URLModel.WODEDINGDAN,
				list));
		// The panel is shown after the request is queued, and only a non-empty successful result
		// hides it completely.
		loading_data_pro.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		int mID = v.getId();
		switch (mID) {
		case R.id.Header_Layout_Back:
			finish();
			break;
		case R.id.Header_Layout_More:
			CommonUtils.toast_Activity(getApplicationContext(), "编辑被点击");
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
