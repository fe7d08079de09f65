/*
 * Shows a form for adding a new delivery address or editing an existing one, and posts it to the
 * server. The launch extra "open_status" picks the mode, which then decides the title, the request
 * URL, whether an "id" field is sent, and the result code. Tapping the header's right-hand text
 * first copies and checks the fields, then posts them on a pool thread and shows a blocking
 * progress dialog. The reply arrives in the main-thread handler, which rebuilds the Address from
 * the copied strings, returns it to the caller in the launching intent and finishes.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.config.URLModel;
import cn.calsavia.easyfm.network.HttpPostThread;
import cn.calsavia.easyfm.network.ThreadPoolUtils;
import cn.calsavia.easyfm.utils.ZhengZeUtils;
import cn.calsavia.easyfm.vo.Address;
import cn.calsavia.easyfm.vo.PostInfo;

import com.pelvolio.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WodeJifenAddAddressActivity extends Activity implements
		View.OnClickListener {

	/**
	 * The launching intent. After a successful submit it is reused to carry the "info" result back
	 * through setResult.
	 */
	private Intent intent;

	private ImageView Header_Layout_Back;
	private TextView Header_Layout_Title;
	private TextView Header_Layout_More;

	private EditText add_address_name;
	private EditText add_address_phonenum;
	private EditText add_address_shengfen;
	private EditText add_address_chengshi;
	private EditText add_address_quxian;
	private EditText add_address_youbian;
	private EditText add_address_xiangxi;

	private String name;
	private String phonenum;
	private String shengfen;
	private String chengshi;
	private String quxian;
	private String youbian;
	private String xiangxi;

	/**
	 * Mode string from the launch extra. Only "add" and "edit" are acted on anywhere in this
	 * class.
	 */
	private String open_status;
	/**
	 * Starts empty for add. In edit mode it is replaced by the Address passed in, and after a
	 * successful submit it is refilled from the form values.
	 */
	private Address info = new Address();

	private String url;
	/**
	 * Address id. It is set only in edit mode; in add mode it stays unset until the server returns
	 * one.
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wode_jifen_add_address);

		intent = this.getIntent();
		open_status = intent.getStringExtra("open_status");

		initView();

		// Only "edit" pre-fills the form, so any other mode opens with empty fields.
		if (!open_status.equals("add")) {
			if (open_status.equals("edit")) {
				// The caller must put a Bundle under "bundle" that holds a Serializable Address
				// under "info", or this lookup fails.
				Bundle bundle = getIntent().getBundleExtra("bundle") ;
				info = (Address) bundle.getSerializable("info");
				id = info.getId();
				initModel();
			}
		}

	}

	private void initView() {
		Header_Layout_Back = (ImageView) findViewById(R.id.Header_Layout_Back);
		Header_Layout_Title = (TextView) findViewById(R.id.Header_Layout_Title);
		Header_Layout_More = (TextView) findViewById(R.id.Header_Layout_More);

		add_address_name = (EditText) findViewById(R.id.add_address_name);
		add_address_phonenum = (EditText) findViewById(R.id.add_address_phonenum);
		add_address_shengfen = (EditText) findViewById(R.id.add_address_shengfen);
		add_address_chengshi = (EditText) findViewById(R.id.add_address_chengshi);
		add_address_quxian = (EditText) findViewById(R.id.add_address_quxian);
		add_address_youbian = (EditText) findViewById(R.id.add_address_youbian);
		add_address_xiangxi = (EditText) findViewById(R.id.add_address_xiangxi);

		if (open_status.equals("add")) {
			Header_Layout_Title.setText("添加收货地址");
		} else if (open_status.equals("edit")) {
			Header_Layout_Title.setText("修改收货地址");
		}

		// The header's right-hand text is the submit button for both modes.
		Header_Layout_More.setText("提交");
		Header_Layout_More.setOnClickListener(this);
		Header_Layout_Back.setOnClickListener(this);
	}

	/**
	 * Receives the HttpPostThread result on the main thread: 404 means a server fault, 100 means
	 * no response, and 200 carries the reply body in msg.obj.
	 */
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The dialog is shown only after a submit has started, so it may still be null here.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			if (msg.what == 404) {
				Toast.makeText(getApplicationContext(), "请求失败，服务器故障",
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 100) {
				Toast.makeText(getApplicationContext(), "服务器无响应",
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 200) {
				String result = (String) msg.obj;
				JSONObject jObject;
				try {
					jObject = new JSONObject(result);
					int status = jObject.getInt("status");
					// Only status 1 counts as success. Any other status, or a body that fails to
					// parse, leaves the form open with a failure toast.
					if (status == 1) {
						// Uses the strings captured by getEditAddress at submit time, not the
						// current text of the fields.
						info.setName(name);
						info.setAddress(xiangxi);
						info.setPhone(phonenum);
						info.setPostcode(youbian);
						// Province, city and district are stored as one string joined by "-", the
						// same format initModel splits apart.
						info.setProvince(shengfen + "-" + chengshi + "-"
								+ quxian);
						info.setId(id) ;

						if (open_status.equals("add")) {
							// In add mode the server-assigned id replaces the unset id stored just
							// above.
							info.setId(jObject.getString("id"));
							intent.putExtra("info", info);
							// The result code tells the caller the mode: 0 means a new address was
							// added, 1 means an existing one was edited.
							setResult(0, intent);
						} else if (open_status.equals("edit")) {
							intent.putExtra("info", info);
							setResult(1, intent);
						}
						finish();
					} else {
						Toast.makeText(getApplicationContext(), "提交失败了小主...",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "提交失败了小主...",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

	};

	private ProgressDialog progressDialog;

	/**
	 * Does nothing if validation fails. With no logged-in user it opens the login screen and sends
	 * nothing.
	 */
	private void moreBtnOnclick() {
		if (getEditAddress()) {
			List<PostInfo> list = new ArrayList<PostInfo>();
			PostInfo postInfo = new PostInfo();
			if (StaticModel.USERINFO != null) {
				postInfo.setKey("uid");
				postInfo.setValue(StaticModel.USERINFO.getId() + "");
				list.add(postInfo);

				PostInfo postInfo2 = new PostInfo();
				postInfo2.setKey("name");
				postInfo2.setValue(name);
				list.add(postInfo2);

				PostInfo postInfo3 = new PostInfo();
				postInfo3.setKey("phone");
				postInfo3.setValue(phonenum + "");
				list.add(postInfo3);

				PostInfo postInfo4 = new PostInfo();
				// For example, the three fields "A", "B" and "C" are sent as "A-B-C".
				String myAddres = shengfen + "-" + chengshi + "-" + quxian;
				postInfo4.setKey("province");
				postInfo4.setValue(myAddres);
				list.add(postInfo4);

				PostInfo postInfo5 = new PostInfo();
				postInfo5.setKey("postcode");
				postInfo5.setValue(youbian);
				list.add(postInfo5);

				PostInfo postInfo6 = new PostInfo();
				postInfo6.setKey("address");
				postInfo6.setValue(xiangxi);
				list.add(postInfo6);

				if (open_status.equals("add")) {
					url = URLModel.addAddress;
				} else if (open_status.equals("edit")) {
					// Edit requests also send the id of the address being changed, and go to a
					// different URL.
					PostInfo postInfo7 = new PostInfo();
					postInfo7.setKey("id");
					postInfo7.setValue(info.getId());
					list.add(postInfo7);
					url = URLModel.editAddress;
				}

				// The progress dialog is opened after the thread is queued, and the handler
				// dismisses it when the reply arrives.
				ThreadPoolUtils.execute(new HttpPostThread(hand, url, list));
				progressDialog = ProgressDialog.show(
						WodeJifenAddAddressActivity.this, "提交中",
						"小主请稍等，奴婢正在拼命提交修改中...", true);
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * Copies all seven fields into the member strings, then checks them in form order. It stops at
	 * the first bad field, shows one toast for it and returns false.
	 */
	private boolean getEditAddress() {
		boolean flag = false;

		name = add_address_name.getText().toString();
		phonenum = add_address_phonenum.getText().toString();
		shengfen = add_address_shengfen.getText().toString();
		chengshi = add_address_chengshi.getText().toString();
		quxian = add_address_quxian.getText().toString();
		youbian = add_address_youbian.getText().toString();
		xiangxi = add_address_xiangxi.getText().toString();

		if (name.equals("")) {
			Toast.makeText(getApplicationContext(), "姓名不能为空哦小主~",
					Toast.LENGTH_SHORT).show();
		} else if (!ZhengZeUtils.isMobileNO(phonenum)) {
			Toast.makeText(getApplicationContext(), "手机号不正确哦小主~",
					Toast.LENGTH_SHORT).show();
		} else if (shengfen.equals("")) {
			Toast.makeText(getApplicationContext(), "省份不能为空哦小主~",
					Toast.LENGTH_SHORT).show();
		} else if (chengshi.equals("")) {
			Toast.makeText(getApplicationContext(), "城市不能为空哦小主~",
					Toast.LENGTH_SHORT).show();
		} else if (quxian.equals("")) {
			Toast.makeText(getApplicationContext(), "区县不能为空哦小主~",
					Toast.LENGTH_SHORT).show();
		} else if (!ZhengZeUtils.isYoubian(youbian)) {
			Toast.makeText(getApplicationContext(), "邮编不正确哦小主~",
					Toast.LENGTH_SHORT).show();
		} else if (xiangxi.equals("")) {
			Toast.makeText(getApplicationContext(), "详细地址不能为空哦小主~",
					Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}

		return flag;
	}

	@Override
	public void onClick(View v) {
		int mID = v.getId();
		switch (mID) {
		case R.id.Header_Layout_Back:
			finish();
			break;
		case R.id.Header_Layout_More:
			moreBtnOnclick();
			break;

		default:
			break;
		}
	}

	/**
	 * Fills the form from the Address passed in.
	 */
	private void initModel() {
		String[] addredd = info.getProvince().split("-");

		add_address_name.setText(info.getName());
		add_address_phonenum.setText(info.getPhone());
		// The district fields are filled only if the combined string splits into exactly three
		// parts. For example, "A-B-C" fills all three, while "A-B" leaves all three empty.
		if (addredd.length == 3) {
			add_address_shengfen.setText(addredd[0]);
			add_address_chengshi.setText(addredd[1]);
			add_address_quxian.setText(addredd[2]);
		}
		add_address_youbian.setText(info.getPostcode());
		add_address_xiangxi.setText(info.getAddress());
	}

}
