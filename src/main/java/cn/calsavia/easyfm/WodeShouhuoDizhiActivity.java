/*
 * Shows the signed-in user's delivery addresses in a list. onCreate posts the user id to the
 * address-list endpoint on a pool thread. The handler hand gets the reply on the main thread and
 * passes it to initModel, which fills resultList, the list the adapter also shows. The header's
 * add action and the long-press dialog's edit action open WodeJifenAddAddressActivity for a
 * result, and onActivityResult then appends or replaces the returned Address. Delete posts the
 * row's id and drops the row from the list at once.
 */
package cn.calsavia.easyfm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.calsavia.easyfm.adapter.WodeShouhuoDizhiAdapter;
import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.config.URLModel;
import cn.calsavia.easyfm.network.HttpPostThread;
import cn.calsavia.easyfm.network.ThreadPoolUtils;
import cn.calsavia.easyfm.utils.CommonUtils;
import cn.calsavia.easyfm.view.AlertDialog;
import cn.calsavia.easyfm.view.OnMeasureListView;
import cn.calsavia.easyfm.vo.Address;
import cn.calsavia.easyfm.vo.PostInfo;

import com.pelvolio.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址
 */
public class WodeShouhuoDizhiActivity extends Activity {
	private ImageView Header_Layout_Back;
	private TextView Header_Layout_Title;
	private TextView Header_Layout_More;
	private OnMeasureListView Wode_ShouhuoDizhi_ListView;
	private WodeShouhuoDizhiAdapter adapter;
	private LinearLayout loading_data_pro;
	private ProgressBar loading_data_pro_p;
	private TextView loading_data_pro_t;

	/**
	 * The adapter is given this same list object in initView, so it is changed in place and
	 * followed by notifyDataSetChanged rather than replaced.
	 */
	private List<Address> resultList = new ArrayList<Address>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wode_shouhuo_dizhi);
		initView();

		List<PostInfo> list = new ArrayList<PostInfo>();
		PostInfo info = new PostInfo();
		info.setKey("uid");
		// With no user signed in, uid goes out as an empty string and the server's reply decides
		// what is shown.
		if (StaticModel.USERINFO != null) {
			info.setValue(StaticModel.USERINFO.getId() + "");
		} else {
			info.setValue("");
		}
		list.add(info);

		// initView has already run, so the views and adapter that the reply touches exist; hand is
		// a field initializer and is set before onCreate.
		ThreadPoolUtils.execute(new HttpPostThread(hand, URLModel.ADDRESSLIST, list));
		// The loading panel stays visible until a status-1 reply hides it; the failure branches
		// keep it up to show their message.
		loading_data_pro.setVisibility(View.VISIBLE);

	}

	private void initView() {
		Header_Layout_Back = (ImageView) findViewById(R.id.Header_Layout_Back);
		Header_Layout_Title = (TextView) findViewById(R.id.Header_Layout_Title);
		Header_Layout_More = (TextView) findViewById(R.id.Header_Layout_More);
		Header_Layout_Title.setText("我的收货地址");
		Header_Layout_More.setText("添加");
		Header_Layout_More.setVisibility(View.VISIBLE);

		loading_data_pro = (LinearLayout) findViewById(R.id.loading_data_pro);
		loading_data_pro_p = (ProgressBar) findViewById(R.id.loading_data_pro_p);
		loading_data_pro_t = (TextView) findViewById(R.id.loading_data_pro_t);

		Header_Layout_More.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WodeShouhuoDizhiActivity.this, WodeJifenAddAddressActivity.class);
				intent.putExtra("open_status", "add");
				// Request code 0 marks an add; edits pass the row position instead, so
				// onActivityResult can tell which row to replace.
				startActivityForResult(intent, 0);
			}
		});
		Header_Layout_Back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Wode_ShouhuoDizhi_ListView = (OnMeasureListView) findViewById(R.id.Wode_ShouhuoDizhi_ListView);

		adapter = new WodeShouhuoDizhiAdapter(WodeShouhuoDizhiActivity.this, resultList);
		Wode_ShouhuoDizhi_ListView.setAdapter(adapter);

		Wode_ShouhuoDizhi_ListView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				showMsgLongClick(position);
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}

	/**
	 * 初始化对话框
	 * 
	 * @param position
	 */
	public void showMsgLongClick(final int position) {
		// A new dialog is built for each long press, and position is captured so each button acts
		// on the row that was pressed.
		final AlertDialog dialog = new AlertDialog(WodeShouhuoDizhiActivity.this).builder().setTitle("选择操作");
		View view = View.inflate(getApplicationContext(), R.layout.wode_shouhuo_dialog, null);
		view.findViewById(R.id.show_Dialog_btn_edit).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WodeShouhuoDizhiActivity.this, WodeJifenAddAddressActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", resultList.get(position));
				intent.putExtra("bundle", bundle);
				intent.putExtra("open_status", "edit");
				// For example, editing the third row uses request code 2, and a result with
				// resultCode 1 then replaces resultList index 2.
				startActivityForResult(intent, position);
				dialog.dismis();
			}
		});

		view.findViewById(R.id.show_Dialog_btn_delete).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				List<PostInfo> list = new ArrayList<PostInfo>();
				PostInfo postInfo = new PostInfo();
				postInfo.setKey("id");
				postInfo.setValue(resultList.get(position).getId());
				list.add(postInfo);
				// The reply goes to a fresh Handler that nothing reads, so the row is removed
				// below whatever the server answers.
				ThreadPoolUtils.execute(new HttpPostThread(new Handler(), URLModel.deleteAddress, list));
				// Removing shifts the later rows down one index.
				resultList.remove(position);
				adapter.notifyDataSetChanged();
				dialog.dismis();
			}
		});

		view.findViewById(R.id.show_Dialog_btn_cancle).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismis();
			}
		});

		dialog.setView(view);
		dialog.show();
	}

	@SuppressLint("HandlerLeak")
	Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both failure codes hide the spinner but keep the panel, so its text replaces the
			// loading message.
			if (msg.what == 404) {
				CommonUtils.toast_Activity(getApplicationContext(), "请求失败，服务器故障");
				loading_data_pro_p.setVisibility(View.GONE);
				loading_data_pro_t.setText("请求失败，服务器故障~");
			} else if (msg.what == 100) {
				CommonUtils.toast_Activity(getApplicationContext(), "服务器无响应");
				loading_data_pro_p.setVisibility(View.GONE);
				loading_data_pro_t.setText("服务器无响应~");
			} else if (msg.what == 200) {
				String result = (String) msg.obj;
				initModel(result);
			}
		}
	};

	/**
	 * 初始化解析
	 * 
	 * @param result
	 */
	private void initModel(String result) {
		// Status 0 shows the empty-list message and status 1 parses the data array; any other
		// status changes nothing and leaves the loader showing.
		JSONObject job;
		try {
			job = new JSONObject(result);
			int status = job.getInt("status");
			if (status == 0) {
				CommonUtils.toast_Activity(getApplicationContext(), "小主，您还没有添加收货地址哦~");
				loading_data_pro_p.setVisibility(View.GONE);
				loading_data_pro_t.setText("小主，您还没有添加收货地址哦~");
			} else if (status == 1) {
				JSONArray jay = job.getJSONArray("data");
				int lenth = jay.length();
				for (int i = 0; i < lenth; i++) {
					Address address = new Address();
					JSONObject job1 = jay.getJSONObject(i);
					// Each key is read with getString, so a missing key throws JSONException. Rows
					// parsed before it stay in resultList, but the panel is not hidden and the
					// adapter is not notified.
					address.setAddress(job1.getString("address"));
					address.setDefault_d(job1.getString("default"));
					address.setId(job1.getString("id"));
					address.setName(job1.getString("name"));
					address.setPhone(job1.getString("phone"));
					address.setPostcode(job1.getString("postcode"));
					address.setProvince(job1.getString("province"));
					address.setRecycle(job1.getString("recycle"));
					address.setUid(job1.getString("uid"));
					address.setUpdate_time(job1.getString("update_time"));
					resultList.add(address);
				}

				loading_data_pro.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data intent skips everything, including the super call.
		if (data != null) {
			Address info = (Address) data.getSerializableExtra("info");
			// resultCode 0 appends a new address and 1 replaces the row at requestCode; any other
			// code only refreshes the list.
			if (resultCode == 0) {
				resultList.add(info);

			} else if (resultCode == 1) {
				resultList.set(requestCode, info);
			}
			adapter.notifyDataSetChanged();
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
