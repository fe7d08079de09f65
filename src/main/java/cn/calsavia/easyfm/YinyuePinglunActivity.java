/*
 * Lets a logged-in user post a comment on one content item, identified by the "cont_id" extra.
 * initView reuses the feedback layout and attaches a watcher that keeps the remaining-character
 * count current and caps the text at num characters. On send, onClick either opens the login
 * screen or builds a four-field form and runs an HttpPostThread on the pool with hand as the reply
 * target. hand closes the progress dialog that onClick opened, reacts to codes 404, 100 and 200,
 * and on a successful status returns the raw response to the caller.
 */
package cn.calsavia.easyfm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
 * 音乐评论
 */
public class YinyuePinglunActivity extends Activity implements OnClickListener {

	private ImageView Header_Layout_Back;
	private TextView Header_Layout_Title;
	private TextView Header_Layout_More;// 更多
	
	private EditText YijianFankui_editText;
	private TextView text01;
	private TextView text02;
	/**
	 * This is the id of the item being commented on; it is 0 when the extra is missing, and it is
	 * sent as the "cont_id" form value.
	 */
	private int cont_id;
	
	private ProgressDialog progressDialog;
	
	/**
	 * The remaining count shown in text01 is num minus the text length, so 250 typed characters
	 * show 5.
	 */
	int num = 255;// 定义最多字符个数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_yijian_fankui);
		Intent intent = getIntent();
		cont_id = intent.getIntExtra("cont_id", 0);
		initView();
	}

	// 初始化控件
	private void initView() {
		Header_Layout_Back = (ImageView) findViewById(R.id.Header_Layout_Back);
		Header_Layout_Title = (TextView) findViewById(R.id.Header_Layout_Title);
		Header_Layout_More = (TextView) findViewById(R.id.Header_Layout_More);

		YijianFankui_editText = (EditText) findViewById(R.id.YijianFankui_editText);

		text01 = (TextView) findViewById(R.id.text01);
		text02 = (TextView) findViewById(R.id.text02);
		
		Header_Layout_Title.setText("发送评论");
		Header_Layout_More.setText("发送");
		YijianFankui_editText.setHint("请输入你要评论的信息");
		Header_Layout_Back.setOnClickListener(this);
		Header_Layout_More.setOnClickListener(this);
		YijianFankui_editText.addTextChangedListener(
				new TextWatcher() {
					// onTextChanged stores the latest text here, and afterTextChanged checks its
					// length against num.
					private CharSequence temp;
					private int selectionStart;
					private int selectionEnd;
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						temp = s;
						System.out.println("s=" + s);
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// The count can briefly read -1 when a 256th character arrives, before the
						// trimming below runs.
						int number = num - s.length();
						text01.setText("" + number);
						selectionStart = YijianFankui_editText.getSelectionStart();
						selectionEnd = YijianFankui_editText.getSelectionEnd();
						// Over the limit, the range from one before the cursor to the selection
						// end is deleted. Typing a 256th character at the end with the cursor at
						// 256 removes index 255 and leaves the cursor at 255, clamped to the text
						// length.
						if (temp.length() > num) {// 如果输入的字符大于最大字符个数
							s.delete(selectionStart - 1, selectionEnd);
							int tempSelection = selectionStart - 1;
							YijianFankui_editText.setText(s);
							YijianFankui_editText.setSelection(Math.min(tempSelection, YijianFankui_editText.length()));// 恢复光标位置
						}
					}
				});
	}
	

	@Override
	public void onClick(View v) {
		int mID = v.getId();
		if (mID == R.id.Header_Layout_Back) {//返回
			finish();
		} else if (mID == R.id.Header_Layout_More) {//发送
			// With no stored user, nothing is sent; the login screen opens and the typed text
			// stays in the field.
			if(StaticModel.USERINFO == null){
				startActivity(new Intent(YinyuePinglunActivity.this, LoginActivity.class));
			}else{
				String str = YijianFankui_editText.getText().toString();
				// The form carries act, cont_id, content and uid, in that order; the content is
				// sent untrimmed.
				List<PostInfo> list = new ArrayList<PostInfo>();
				PostInfo post1 = new PostInfo();
				post1.setKey("act");
				post1.setValue("seecomment");
				list.add(post1);
				PostInfo post2 = new PostInfo();
				post2.setKey("cont_id");
				post2.setValue(cont_id + "");
				list.add(post2);
				PostInfo post3 = new PostInfo();
				post3.setKey("content");
				post3.setValue(str);
				list.add(post3);
				PostInfo post4 = new PostInfo();
				post4.setKey("uid");
				post4.setValue(StaticModel.USERINFO.getId() + "");
				list.add(post4);
				// hand was created with the activity, and its handleMessage below is where the
				// codes 404, 100 and 200 are read.
				ThreadPoolUtils.execute(new HttpPostThread(hand , URLModel.PINGLUN , list));
				// The dialog opens after the task is queued; every message that reaches hand
				// dismisses it.
				progressDialog = ProgressDialog.show(YinyuePinglunActivity.this, "提交中" ,"小主请稍等，奴婢正在拼命提交中...",true);
			}
			
		} 
	}
	
	@SuppressLint("HandlerLeak")
	Handler hand = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissing comes before the branches, so a code other than 404, 100 or 200 still
			// closes the dialog and shows nothing else.
			progressDialog.dismiss();
			if(msg.what == 404){
				CommonUtils.toast_Activity(getApplicationContext(), "请求失败，服务器故障");
			}else if (msg.what == 100) {
				CommonUtils.toast_Activity(getApplicationContext(), "服务器无响应");
			} else if(msg.what == 200){
				String result = (String)msg.obj;
				// An empty or null body counts as a failed comment.
				if(result != null && !result.equals("")){
					try {
						JSONObject job = new JSONObject(result);
						int status = job.getInt("status");
						// A status of 0 shows the same failure toast whatever the error text says;
						// any other status counts as success.
						if(status == 0){
							String error = job.getString("error");
							CommonUtils.toast_Activity(getApplicationContext(), "评论失败了小主...");
						}else{
							CommonUtils.toast_Activity(getApplicationContext(), "评论成功了小主~");
							// The caller gets the full response JSON under "result", with result
							// code 1, and this screen then closes.
							Intent intent = new Intent();
							intent.putExtra("result", result);
							setResult(1, intent);
							finish();
						}
					} catch (JSONException e) {
						// A body that is not JSON is logged and treated as a failed comment.
						e.printStackTrace();
						CommonUtils.toast_Activity(getApplicationContext(), "评论失败了小主...");
					}
				}else{
					CommonUtils.toast_Activity(getApplicationContext(), "评论失败了小主...");
				}
			}
		};
	};
}
