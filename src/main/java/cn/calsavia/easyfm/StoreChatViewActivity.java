/*
 * Lets the user write a comment for the item whose id arrives as the shop_id extra, then posts it
 * to the server's comment-add path. The header's More text works as the submit button: it captures
 * the text field and starts a background thread. That thread sends act, cont_id, content and uid
 * as POST body fields through xUtils HttpUtils. On success the screen returns result code 1 with a
 * result extra to its caller and closes.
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

import cn.calsavia.easyfm.config.StaticModel;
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

/**
 * 添加评论页面
 */
public class StoreChatViewActivity extends Activity{
	
	@ViewInject(R.id.show_store_send_content)private EditText show_store_send_content;
	private TextView Header_Layout_Title;
	private TextView Header_Layout_More;
	private ImageView Header_Layout_Back;
	private String uid;//用户id
	private String content = "";//评论
	private String cont_id;//评论点ID
	/**
	 * Sent as the act body field on every submit.
	 */
	private String stocomment = "stocomment";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.store_chat_view);
		ViewUtils.inject(this);

		Intent intent = getIntent();
		// Reads the id from StaticModel.USERINFO, which must already be filled in by a login
		// before this screen opens.
		uid = String.valueOf(StaticModel.USERINFO.getId());
		cont_id = (String) intent.getSerializableExtra("shop_id");
		
		Header_Layout_Back = (ImageView) findViewById(R.id.Header_Layout_Back);
		Header_Layout_Title = (TextView) findViewById(R.id.Header_Layout_Title);
		Header_Layout_More = (TextView) findViewById(R.id.Header_Layout_More);
		Header_Layout_Title.setText("评论");
		Header_Layout_More.setText("提交评论");

		Header_Layout_Back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Header_Layout_More.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is read on the UI thread before the worker starts, so the request sends
				// this snapshot; an empty field is still submitted.
				content = show_store_send_content.getText().toString();
				openthread();
			}
		});
	}

	private void openthread() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				RequestParams params = new RequestParams();
				params.addBodyParameter("act", stocomment);
				params.addBodyParameter("cont_id", cont_id);
				params.addBodyParameter("content", content);
				params.addBodyParameter("uid", uid);
				HttpUtils utils = new HttpUtils();
				// The path is appended to URLModel.Main; the response body is never inspected, so
				// any successful HTTP reply counts as a submitted comment.
				utils.send(HttpRequest.HttpMethod.POST, URLModel.Main + "/index.php?m=comment&a=add", params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								CommonUtils.toast(StoreChatViewActivity.this,
										"亲，提交失败！");
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								CommonUtils.toast(StoreChatViewActivity.this,
										"亲，提交成功，静候佳音");
								// Result code 1 and the result extra tell the caller that the
								// comment was posted before this screen finishes.
								Intent intent = new Intent();
								intent.putExtra("result", "成功");
								// 设置返回数据
								setResult(1, intent);
								// 关闭Activity
								finish();
							}
						});
			}
		}).start();
	}
	
}
