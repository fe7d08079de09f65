/*
 * Sends user feedback. The header's send action checks the text length, posts the text under the
 * key content to the feedback endpoint on a pool thread and shows a progress dialog. The handler
 * hand closes that dialog and reports the result. The activity closes itself only when the reply
 * parses and its status is non-zero. On any failure the typed text stays in place for another try.
 */
package cn.calsavia.easyfm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
 * 设置 反馈意见 界面
 */
public class YijianFankuiActivity extends Activity implements OnClickListener {
	private ImageView Header_Layout_Back;
	private TextView Header_Layout_Title;
	private TextView Header_Layout_More;
	private EditText YijianFankui_editText;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_yijian_fankui);
		initView();

	}

	private void initView() {
		Header_Layout_Back = (ImageView) findViewById(R.id.Header_Layout_Back);
		Header_Layout_Title = (TextView) findViewById(R.id.Header_Layout_Title);
		Header_Layout_More = (TextView) findViewById(R.id.Header_Layout_More);
		YijianFankui_editText = (EditText) findViewById(R.id.YijianFankui_editText);
		Header_Layout_Title.setText("意见反馈");
		Header_Layout_More.setText("发送");
		Header_Layout_Back.setOnClickListener(this);
		Header_Layout_More.setOnClickListener(this);
	}

	@SuppressLint("HandlerLeak")
	Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// progressDialog is only created in onClick when a request starts, so this handler
			// relies on every message coming from that request.
			progressDialog.dismiss();
			if (msg.what == 404) {
				CommonUtils.toast_Activity(getApplicationContext(), "请求失败，服务器故障");
			} else if (msg.what == 100) {
				CommonUtils.toast_Activity(getApplicationContext(), "服务器无响应");
			} else if (msg.what == 200) {
				String result = (String) msg.obj;
				JSONObject job;
				try {
					job = new JSONObject(result);
					int status = job.getInt("status");
					// Status 0 is failure, with or without an "error" key.
					if (status == 0) {
						CommonUtils.toast_Activity(getApplicationContext(), "反馈失败了小主...");
					} else {
						CommonUtils.toast_Activity(getApplicationContext(), "反馈成功了小主，谢谢小主提交的宝贵意见~");
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					CommonUtils.toast_Activity(getApplicationContext(), "反馈失败了小主...");
				}

			}
		}
	};

	@Override
	public void onClick(View v) {
		int mID = v.getId();
		if (mID == R.id.Header_Layout_Back) {
			finish();
		} else if (mID == R.id.Header_Layout_More) {
			String str = YijianFankui_editText.getText().toString();
			// Length counts UTF-16 chars, so each Chinese character counts as one. Nine characters
			// are rejected, 10 to 1000 are sent, and 1001 are rejected.
			if (str.length() < 10) {
				CommonUtils.toast_Activity(getApplicationContext(), "小主，请把信息填写的详细点吧~");
			} else if (str.length() > 1000) {
				CommonUtils.toast_Activity(getApplicationContext(), "小主，你写这么多信息多累啊，少写点吧~");
			} else {

				List<PostInfo> list = new ArrayList<PostInfo>();
				PostInfo info = new PostInfo();
				info.setKey("content");
				info.setValue(str);
				list.add(info);
				ThreadPoolUtils.execute(new HttpPostThread(hand, URLModel.YIJIANFANKUI, list));
				// The dialog is shown after the request is queued; the reply is handled only after
				// onClick returns, so the handler finds it assigned.
				progressDialog = ProgressDialog.show(YijianFankuiActivity.this, "提交中", "小主请稍等，奴婢正在拼命提交中...", true);
			}

		}
	}
}
