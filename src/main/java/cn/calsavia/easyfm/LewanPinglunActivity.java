/*
 * Lets the user send a comment for the item whose "aid" comes from the launching intent. Tapping
 * the header send label opens the login screen if StaticModel.USERINFO is null. Otherwise it
 * checks the text length, builds form fields and queues an HTTP POST on the thread pool while a
 * progress dialog is shown. The hand field receives the reply, dismisses the dialog and, on a JSON
 * status other than 0, returns the raw reply to the caller and closes.
 */
package cn.calsavia.easyfm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.config.URLModel;
import cn.calsavia.easyfm.network.HttpPostThread;
import cn.calsavia.easyfm.network.ThreadPoolUtils;
import cn.calsavia.easyfm.utils.CommonUtils;
import cn.calsavia.easyfm.vo.PostInfo;

import com.pelvolio.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 乐玩--评论
 * 
 */
public class LewanPinglunActivity extends Activity implements OnClickListener {
	private TextView Header_Layout_More, Header_Layout_Title;
	private ImageView Header_Layout_Back;
	private EditText YijianFankui_editText;
	String uid, aid;
	private ProgressDialog progressDialog;
	String minfo = "";
	String mname, memail, mphone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_yijian_fankui);
		Intent intent = getIntent();
		// Both extras are cast to String, so an extra of another type throws ClassCastException
		// here.
		aid = (String) intent.getSerializableExtra("aid");
		uid = (String) intent.getSerializableExtra("uid");
		initView();
	}

	/**
	 * Reuses the feedback layout and relabels its title, action text and hint for commenting.
	 */
	private void initView() {
		Header_Layout_Back = (ImageView) findViewById(R.id.Header_Layout_Back);
		Header_Layout_Title = (TextView) findViewById(R.id.Header_Layout_Title);
		Header_Layout_More = (TextView) findViewById(R.id.Header_Layout_More);
		YijianFankui_editText = (EditText) findViewById(R.id.YijianFankui_editText);

		Header_Layout_Title.setText("发送评论");
		Header_Layout_More.setText("发送");
		YijianFankui_editText.setHint("请输入你要评论的信息");

		Header_Layout_Back.setOnClickListener(this);
		Header_Layout_More.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int mID = v.getId();
		if (mID == R.id.Header_Layout_Back) {
			finish();
		} else if (mID == R.id.Header_Layout_More) {
			if (StaticModel.USERINFO == null) {
				startActivity(new Intent(LewanPinglunActivity.this,
						LoginActivity.class));
			} else {
				String str = YijianFankui_editText.getText().toString();
				// Accepted lengths are 5 to 99 UTF-16 chars, counted untrimmed so spaces count; 4
				// chars or 100 chars are rejected with a toast.
				if (str.length() < 5) {
					CommonUtils.toast_Activity(getApplicationContext(),
							"小主，请把评论填写的详细点吧~");
				} else if (str.length() > 99) {
					CommonUtils.toast_Activity(getApplicationContext(),
							"小主，你写这么多信息多累啊，少写点吧~");
				} else {

					// The fields are posted in the order act, cont_id, content, uid; aid + ""
					// turns a null aid into the text "null".
					List<PostInfo> list = new ArrayList<>();
					PostInfo info0 = new PostInfo();
					info0.setKey("act");
					info0.setValue("actcomment");
					list.add(info0);
					PostInfo info4 = new PostInfo();
					info4.setKey("cont_id");
					info4.setValue(aid + "");
					list.add(info4);

					PostInfo info5 = new PostInfo();
					info5.setKey("content");
					info5.setValue(str);
					list.add(info5);
					PostInfo info6 = new PostInfo();
					info6.setKey("uid");
					info6.setValue(StaticModel.USERINFO.getId() + "");
					list.add(info6);
					// The POST runs off the UI thread and reports back only through hand.
					ThreadPoolUtils.execute(new HttpPostThread(hand,
							URLModel.PINGLUN, list));
					// The dialog is shown after the task is queued, which is why the handler
					// checks it for null and visibility before dismissing.
					progressDialog = ProgressDialog.show(
							LewanPinglunActivity.this, "提交中", "小主请稍等，奴婢正在拼命提交中...", true);
				}
			}
		}
	}

	/**
	 * The Handler is built as a field on the UI thread, so handleMessage runs there; what is 404,
	 * 100 or 200 from HttpPostThread.
	 */
	@SuppressLint("HandlerLeak")
	Handler hand = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (msg.what == 404) {
				CommonUtils.toast_Activity(getApplicationContext(),
						"请求失败，服务器故障");
			} else if (msg.what == 100) {
				CommonUtils.toast_Activity(getApplicationContext(),
						"服务器无响应");
			} else if (msg.what == 200) {
				String result = (String) msg.obj;
				// A null or empty body counts as a failed comment.
				if (result == null || result.equals("")) {
					CommonUtils.toast_Activity(getApplicationContext(),
							"评论失败了小主...");
				} else {
					try {
						JSONObject jstatus = new JSONObject(result);
						// A missing or non-numeric status makes getInt throw, which falls into the
						// catch as a failure; any nonzero status, such as 1 or 2, counts as
						// success.
						int status = jstatus.getInt("status");
						if (status == 0) {// 0：失败
							CommonUtils.toast_Activity(getApplicationContext(),
									"评论失败了小主...");
						} else {
							CommonUtils.toast_Activity(getApplicationContext(),
									"评论成功了小主~");
							Intent intent = new Intent();
							intent.putExtra("result", result);
							// Result code 1 with the raw reply string is what the calling activity
							// receives in onActivityResult.
							LewanPinglunActivity.this.setResult(1, intent);
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						CommonUtils.toast_Activity(getApplicationContext(),
								"评论失败了小主...");
					}

				}
			}
		}
	};

}
