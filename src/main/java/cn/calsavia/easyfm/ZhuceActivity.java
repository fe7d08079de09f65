/*
 * Registers a new account from a five-field form: user name, nickname, email, password and
 * confirmation. Both submit views call Register, which trims the inputs into fields, runs isOK,
 * and only on success builds the form with getList and posts it on the thread pool while a
 * progress dialog is shown. hand closes the dialog, maps the server status to a toast, and on
 * success returns the user name and password to the caller with result code 1 before finishing.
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

import cn.calsavia.easyfm.config.URLModel;
import cn.calsavia.easyfm.network.HttpPostThread;
import cn.calsavia.easyfm.network.NetUtils;
import cn.calsavia.easyfm.network.ThreadPoolUtils;
import cn.calsavia.easyfm.utils.CommonUtils;
import cn.calsavia.easyfm.utils.ZhengZeUtils;
import cn.calsavia.easyfm.vo.PostInfo;

import com.pelvolio.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class ZhuceActivity extends Activity implements OnClickListener {

	private ImageView Header_Layout_Back;
	private TextView Header_Layout_Title;
	private TextView Header_Layout_More;
	// 用户名
	private EditText Zhuce_Input_UserName;
	// 昵称
	private EditText Zhuce_Input_Nicheng;
	// 邮箱
	private EditText Zhuce_Input_Youxiang;
	// 密码
	private EditText Zhuce_Input_PassWord;
	// 确认密码
	private EditText Zhuce_Input_QuerenPassWord;
	// 注册按键
	private TextView Zhuce_Button;
	/**
	 * These hold the trimmed values captured by Register. getList reads them to build the request,
	 * and hand reads userName and passWord again when the request succeeds.
	 */
	private String userName;
	private String niCheng;
	private String youXiang;
	private String passWord;
	// 提交注册dialog
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zhuce);
		initView();
	}

	// 初始化控件
	private void initView() {
		Header_Layout_Back = (ImageView) findViewById(R.id.Header_Layout_Back);
		Header_Layout_Title = (TextView) findViewById(R.id.Header_Layout_Title);
		Header_Layout_More = (TextView) findViewById(R.id.Header_Layout_More);
		Zhuce_Input_UserName = (EditText) findViewById(R.id.Zhuce_Input_UserName);
		Zhuce_Input_Nicheng = (EditText) findViewById(R.id.Zhuce_Input_Nicheng);
		Zhuce_Input_Youxiang = (EditText) findViewById(R.id.Zhuce_Input_Youxiang);
		Zhuce_Input_PassWord = (EditText) findViewById(R.id.Zhuce_Input_PassWord);
		Zhuce_Input_QuerenPassWord = (EditText) findViewById(R.id.Zhuce_Input_QuerenPassWord);
		
		Zhuce_Button = (TextView) findViewById(R.id.Zhuce_Button);
		
		Header_Layout_Title.setText("注册");
		Header_Layout_More.setText("提交");
		Header_Layout_Back.setOnClickListener(this);
		Header_Layout_More.setOnClickListener(this);
		// The register button is hidden, so the header's "提交" is the visible way to submit; both
		// route to Register.
		Zhuce_Button.setVisibility(View.GONE);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Header_Layout_Back: // 点击返回
			finish();
			break;
		case R.id.Header_Layout_More: // 提交
			Register();
			break;
		case R.id.Zhuce_Button: // 注册按键
			Register();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 注册
	 */
	private void Register() {
		userName = Zhuce_Input_UserName.getText().toString().trim();
		niCheng = Zhuce_Input_Nicheng.getText().toString().trim();
		youXiang = Zhuce_Input_Youxiang.getText().toString().trim();
		passWord = Zhuce_Input_PassWord.getText().toString().trim();
		// The confirmation is only compared in isOK, never sent, so it stays local.
		String Pass = Zhuce_Input_QuerenPassWord.getText().toString().trim();
		// isOK shows its own toast on each failure, so nothing further is needed here when it
		// returns false.
		boolean OK = isOK(userName, niCheng, youXiang, passWord, Pass);
		if (OK == true) {
			// getList must run after the fields above are assigned, since it reads them rather
			// than the views.
			List<PostInfo> list = getList();
			ThreadPoolUtils.execute(new HttpPostThread(hand , URLModel.ZHUCEURL , list));
			progressDialog = ProgressDialog.show(ZhuceActivity.this, "提交注册中","小主，奴婢正在拼命提交注册中...", true);
		}
	}

	public List<PostInfo> getList() {
		List<PostInfo> list = new ArrayList<PostInfo>();
		PostInfo post1 = new PostInfo();
		post1.setKey("user_name");
		post1.setValue(userName);
		list.add(post1);
		PostInfo post2 = new PostInfo();
		post2.setKey("nickname");
		post2.setValue(niCheng);
		list.add(post2);
		PostInfo post3 = new PostInfo();
		post3.setKey("email");
		post3.setValue(youXiang);
		list.add(post3);
		PostInfo post4 = new PostInfo();
		post4.setKey("password");
		post4.setValue(passWord);
		list.add(post4);
		return list;
	}


	/**
	 * 校验注册信息
	 */
	public boolean isOK(String userName, String niCheng, String YouXiang,String passWord, String Pass) {
		// The checks run in this order: blanks, email format, user-name length, password length,
		// password match, then network; the first failure toasts and returns false. A
		// three-character user name such as "abc" with a valid email stops at the user-name check,
		// before the password is looked at.
		if (userName.equals("") || niCheng.equals("") || YouXiang.equals("")
				|| passWord.equals("") || Pass.equals("")) {
			CommonUtils.toast_Activity(getApplicationContext(), "是不是还有没填的啊小主~");
			return false;
		} else {
			//判断邮箱格式是否正确
			boolean email = ZhengZeUtils.isEmail(YouXiang);
			if(!email){
				CommonUtils.toast_Activity(getApplicationContext(), "你确定邮箱格式正确吗小主？~~");
				return false;
			}
			//用户名6-16位
			if(userName.length() <6 || userName.length()>16){
				CommonUtils.toast_Activity(getApplicationContext(), "用户名必须在6-16位之间哦小主~");
				return false;
			}
			//密码6-16位
			if(passWord.length() <6 || passWord.length()>16){
				CommonUtils.toast_Activity(getApplicationContext(), "密码必须在6-16位之间哦小主~");
				return false;
			}
			//判断两次密码是否相同
			boolean isOK = passWord.equals(Pass);
			if (isOK == false) {
				CommonUtils.toast_Activity(getApplicationContext(), "两次密码不一样，你让臣妾怎么办~");
				return false;
			}
			//判断网络是否可用
			boolean networkConnected = NetUtils.isNetworkConnected(getApplicationContext());
			if(!networkConnected){
				CommonUtils.toast_Activity(getApplicationContext(), "没有网让我怎么注册啊小主~");
				return false;
			}
		}
		return true;
		
	}

	@SuppressLint("HandlerLeak") Handler hand = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed before any branch, so it closes for every message code.
			progressDialog.dismiss();
			if(msg.what == 404){
				CommonUtils.toast_Activity(getApplicationContext(), "请求失败，服务器故障");
			}else if (msg.what == 100) {
				CommonUtils.toast_Activity(getApplicationContext(), "服务器无响应");
			} else if(msg.what == 200){
				String result = (String)msg.obj;
				try {
					JSONObject job = new JSONObject(result);
					int status = job.getInt("status");
					if(status == 0){
						String error = job.getString("error");
						// Only this exact server error text is reported as a taken user name;
						// every other error gets the generic retry message.
						if(error.equals("用户名已存在！")){
							CommonUtils.toast_Activity(getApplicationContext(), "用户名被别人注册了小主~");
						}else{
							CommonUtils.toast_Activity(getApplicationContext(), "注册失败了小主,再试一下吧~");
						}
						
					}else{
						CommonUtils.toast_Activity(getApplicationContext(), "注册成功了小主，快登陆吧~");
						Intent intent = new Intent();
						// The caller receives the registered user name and password, so it can log
						// in without asking for them again.
						intent.putExtra("UserName", userName);
						intent.putExtra("PassWord", passWord);
						setResult(1, intent);
						finish();
					}
				} catch (JSONException e) {
					// A body that is not JSON is logged and the generic failure message is shown.
					e.printStackTrace();
					CommonUtils.toast_Activity(getApplicationContext(), "注册失败了小主,再试一下吧~");
				}
				
			}
		};
	};
}
