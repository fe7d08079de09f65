/*
 * Collects a sign-up form (name, phone, email, notes) for the activity and user ids passed in by
 * the launching Intent, checks it, and posts it to the server. A tap on the header's right-hand
 * text runs enterinfo. It copies the four fields into member strings and validates them. Only a
 * form that passes reaches openthread, whose background thread reads those same strings to build
 * the POST body. On a successful reply the screen opens the activity list and closes; on failure
 * it shows a toast and stays open.
 */
package cn.calsavia.easyfm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calsavia.easyfm.config.URLModel;
import cn.calsavia.easyfm.utils.CommonUtils;

import com.pelvolio.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 填写报名信息并提交到服务器
 */
public class EnterActivity extends Activity {
	
	@ViewInject(R.id.Header_Layout_Back)
	ImageView Header_Layout_Back;
	
	@ViewInject(R.id.Header_Layout_Title)
	TextView  Header_Layout_Title;
	
	@ViewInject(R.id.Header_Layout_More)
	TextView  Header_Layout_More;
	
	@ViewInject(R.id.show_play_info_enter_beizhu_edit)
	EditText show_play_info_enter_beizhu_edit;

	@ViewInject(R.id.show_play_info_enter_email_edit)
	EditText show_play_info_enter_email_edit;
	
	@ViewInject(R.id.show_play_info_enter_name_edit)
	EditText show_play_info_enter_name_edit;

	@ViewInject(R.id.show_play_info_enter_phone_edit)
	EditText show_play_info_enter_phone_edit;
	

	String mname;
	
	String mphone;
	
	String memail;
	
	/**
	 * Starts as an empty string, so the notes parameter is never null; the other inputs are set
	 * only when enterinfo runs.
	 */
	String minfo = "";
	
	String aid;
	
	String uid;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.play_info_enter_view);
		
		// Binds the @ViewInject fields and the @OnClick handler below against the layout just set.
		// It has to follow setContentView and come before any use of those fields.
		ViewUtils.inject(this);
		
		Intent intent = getIntent();
		// Both ids are read as Serializable and cast to String; LewanDetailActivity puts them with
		// String.valueOf, so the cast holds for that caller.
		aid = (String) intent.getSerializableExtra("aid");
		uid = (String) intent.getSerializableExtra("uid");

		Header_Layout_Title.setText("报名表");
		Header_Layout_More.setText("提交");
		
		Header_Layout_Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				EnterActivity.this.finish();
			}
		});
	}

	
	@OnClick(R.id.Header_Layout_More)
	protected void enterinfo_status(View view){
		enterinfo();
	}
	
	private void enterinfo() {
		
		mname = show_play_info_enter_name_edit.getText().toString();
		
		mphone = show_play_info_enter_phone_edit.getText().toString();
		
		memail = show_play_info_enter_email_edit.getText().toString();
		
		minfo = show_play_info_enter_beizhu_edit.getText().toString();
		
		if (!mname.isEmpty() && !mphone.isEmpty() && !memail.isEmpty()) {
			
			if(mname.length() < 2){
				CommonUtils.toast(this, "亲，名字不能少于两个字符哦");
			}else if(!memail.contains("@")){
				CommonUtils.toast(this, "亲，请输入正确的邮箱");
			}else if(!memail.contains(".com")){
				CommonUtils.toast(this, "亲，请输入正确的邮箱");
			}else{
				// The request runs on its own thread; the screen closes when the server accepts
				// the form.
				openthread();
			}
		} else {
			CommonUtils.toast(this, "亲，不能为空哦！");
		}
	}

	private void openthread() {
		new Thread(new Runnable(){
			@Override
			public void run() {
				RequestParams param = new RequestParams();
				
				param.addBodyParameter("aid", aid);
				
				param.addBodyParameter("uid", uid);
				
				param.addBodyParameter("mname", mname);
				
				param.addBodyParameter("mphone", mphone);
				
				param.addBodyParameter("memail", memail);
				
				param.addBodyParameter("minfo", minfo);
				
				HttpUtils http = new HttpUtils();
				// Any successful response counts as accepted, whatever its body holds.
				http.send(HttpRequest.HttpMethod.POST, URLModel.PlayInfo_Url, param,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								
								/*
								 * 提交失败
								 * 输出提示吐司
								 */
								
								CommonUtils.toast(EnterActivity.this, "亲，提交失败！");
							}
							
							@Override
							public void onSuccess(
									ResponseInfo<String> arg0) {
								
								CommonUtils.toast(EnterActivity.this, "亲，报名信息已提交，等待通知");
								
								Intent intent = new Intent(EnterActivity.this, LewanActivity.class);
								
								startActivity(intent);
								
								EnterActivity.this.finish();
							}
				});
			}
		}).start();
	}
}
