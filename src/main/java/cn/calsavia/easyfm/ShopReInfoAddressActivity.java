/*
 * Lets the user edit an existing delivery address. The Address passed in the intent fills the
 * form, and the submit listener reads the fields back, validates them and posts them with the
 * address and user ids to URLModel.Shop_Info_Url. On success it opens the exchange basket and
 * closes itself; on failure it only shows a toast. The form values live in activity fields that
 * the listener writes and the posting thread reads.
 */
package cn.calsavia.easyfm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calsavia.easyfm.config.URLModel;
import cn.calsavia.easyfm.utils.CommonUtils;
import cn.calsavia.easyfm.vo.Address;

import com.pelvolio.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ShopReInfoAddressActivity extends Activity {

	@ViewInject(R.id.show_reinfo_name_value)//信息
	private EditText show_reinfo_name_value;
	@ViewInject(R.id.show_reinfo_phone_value)
	private EditText show_reinfo_phone_value;
	@ViewInject(R.id.show_reinfo_country_value)//市
	private EditText show_reinfo_country_value;
	@ViewInject(R.id.show_reinfo_email_value)
	private EditText show_reinfo_email_value;
	@ViewInject(R.id.show_reinfo_address_value)//详细
	private EditText show_reinfo_address_value;
	@ViewInject(R.id.show_reinfo_go_btn)//提交
	private Button    show_reinfo_go_btn;

	private ImageView Header_Layout_Back;
	private TextView  Header_Layout_More,Header_Layout_Title;
    /**
     * Working copies of the form. They are set from the Address in initData, overwritten from the
     * inputs on each submit, and then read by the posting thread. postcard holds the postcode.
     */
    private String    name,address,phone,province,postcard,id,uid;
	private Address  addresse_list = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reinfo_address_view);
		ViewUtils.inject(this);

		// initData fills the injected views, so it must stay after ViewUtils.inject.
		initData();
		//头部
		Header_Layout_Back	   = (ImageView) findViewById(R.id.Header_Layout_Back);
		Header_Layout_Title    = (TextView) findViewById(R.id.Header_Layout_Title);
		Header_Layout_More    = (TextView) findViewById(R.id.Header_Layout_More);
		Header_Layout_Title.setText("修改地址");
		Header_Layout_More.setText("添加");
		Header_Layout_More.setVisibility(View.GONE);
		Header_Layout_Back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void initData() {
		// The caller must supply an Address under this key, because the getters below are called
		// on it directly.
		addresse_list = (Address) getIntent().getSerializableExtra("addresse_list");

		id = addresse_list.getId();
		uid = addresse_list.getUid();
		name = addresse_list.getName();
		phone = addresse_list.getPhone();
		// Province is shown in the country field and read back from that same field on submit.
		province = addresse_list.getProvince();
		postcard = addresse_list.getPostcode();
		address = addresse_list.getAddress();

		show_reinfo_name_value.setText(name);
		show_reinfo_phone_value.setText(phone);
		show_reinfo_country_value.setText(province);
		// The postcode is shown in, and read back from, the field injected as the email input.
		show_reinfo_email_value.setText(postcard);
		show_reinfo_address_value.setText(address);
		// This is the inner OnClickListener class declared below, not View.OnClickListener itself.
		show_reinfo_go_btn.setOnClickListener(new OnClickListener());

	}

	//修改送货地址的点击监听类
	class OnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			name = show_reinfo_name_value.getText().toString();
			phone = show_reinfo_phone_value.getText().toString();
			province = show_reinfo_country_value.getText().toString();
			postcard = show_reinfo_email_value.getText().toString();
			address = show_reinfo_address_value.getText().toString();

			// Province is not among the required fields, so an empty province is posted as is.
			// Example: name "A" with the other fields filled passes this check and is then
			// rejected by the 2-character rule.
			if(name.length()>0&&phone.length()>0&&postcard.length()>0&&address.length()>0){
				if (name.length() < 2) {
					CommonUtils.toast(ShopReInfoAddressActivity.this, "小主,姓名至少2个字符");
				}else if (postcard == null) {
					CommonUtils.toast(ShopReInfoAddressActivity.this, "小主,邮编格式错误哦");
				}else if (address == null || address.length() < 5) {
					CommonUtils.toast(ShopReInfoAddressActivity.this, "小主,地址书写错误");
				}else {
					reInfoAddress();
				}
			}else{
				CommonUtils.toast(ShopReInfoAddressActivity.this, "小主，信息不能为空哦");
			}

		}
	}

	//修改送货地址方法
	private void reInfoAddress() {
		// The request is built on a new thread, and the parameters take the shared fields' values
		// at that moment.
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestParams params=new RequestParams();
				params.addBodyParameter("id", id);
				params.addBodyParameter("uid", uid);
				params.addBodyParameter("name", name);
				params.addBodyParameter("phone", phone);
				params.addBodyParameter("province", province);
				params.addBodyParameter("postcode", postcard);
				params.addBodyParameter("address", address);

				HttpUtils utils=new HttpUtils();
				// Both callbacks show their message through CommonUtils, using this activity as
				// the context.
				utils.send(HttpRequest.HttpMethod.POST, URLModel.Shop_Info_Url, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						CommonUtils.toast(ShopReInfoAddressActivity.this, "亲，提交失败！");
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						CommonUtils.toast(ShopReInfoAddressActivity.this, "亲，提交成功，静候佳音");
						//跳转到兑换篮页面
						Intent intent = new Intent(ShopReInfoAddressActivity.this,ShopPoolActivity.class);
						startActivity(intent);
						finish();
					}
				});

			}
		}).start();
	}
}
