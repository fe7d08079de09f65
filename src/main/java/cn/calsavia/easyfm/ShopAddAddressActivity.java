/*
 * Collects a shipping address from a form, checks it field by field and posts it to the server.
 * onCreate inflates the layout, binds the annotated views with ViewUtils.inject, wires the header
 * back button and then calls Method to attach the save handler. A save click copies the current
 * form text into the String fields, and dataQuery reads those fields and stops at the first failed
 * check with a toast. Only when every check passes does openThread send the POST. On success the
 * activity finishes and opens ShopPoolActivity.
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

import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.config.URLModel;
import cn.calsavia.easyfm.utils.CommonUtils;
import cn.calsavia.easyfm.utils.ZhengZeUtils;

import com.pelvolio.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ShopAddAddressActivity extends Activity {
    /**
     * Snapshot of the form, filled by the save click and then read by dataQuery and openThread;
     * these hold nothing until the first click.
     */
    private String name_id;
    private String name;
    private String phone;
    private String country;
    private String city;
    private String mail;
    private String address;
    /**
     * Form views are assigned by ViewUtils.inject from these annotations and stay null until
     * inject runs in onCreate.
     */
    @ViewInject(R.id.show_mypage_info_name_value_view)
    private EditText show_mypage_info_name_value_view;
    @ViewInject(R.id.show_mypage_info_phone_value_view)
    private EditText show_mypage_info_phone_value_view;
    @ViewInject(R.id.show_mypage_info_country_value_view)
    private EditText show_mypage_info_country_value_view;
    @ViewInject(R.id.show_mypage_info_xian_value_view)
    private EditText show_mypage_info_xian_value_view;
    @ViewInject(R.id.show_mypage_info_city_value_view)
    private EditText show_mypage_info_city_value_view;
    @ViewInject(R.id.show_mypage_info_email_value_view)
    private EditText show_mypage_info_email_value_view;
    @ViewInject(R.id.show_mypage_info_address_value_view)
    private EditText show_mypage_info_address_value_view;
    @ViewInject(R.id.show_mypage_info_btn_view)
    private Button show_mypage_info_btn_view;
    /**
     * Header views are looked up by hand with findViewById instead of being injected.
     */
    private ImageView Header_Layout_Back;
    private TextView Header_Layout_Title;
    private TextView Header_Layout_More;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.show_add_address_view);
        // inject looks up the annotated ids in the inflated layout, so it has to come after
        // setContentView.
        ViewUtils.inject(this);
        Header_Layout_Back = (ImageView) findViewById(R.id.Header_Layout_Back);
        Header_Layout_Title = (TextView) findViewById(R.id.Header_Layout_Title);
        Header_Layout_More = (TextView) findViewById(R.id.Header_Layout_More);
        Header_Layout_Title.setText("\ufffd\ufffd\u04f5\ufffd\u05b7");
        Header_Layout_More.setText("\ufffd\ufffd\ufffd");
        // The right-hand header action is hidden on this screen even though its text is set just
        // above.
        Header_Layout_More.setVisibility(View.GONE);
        Header_Layout_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopAddAddressActivity.this.finish();
            }
        });
    // Runs after inject, so the save button field is already bound when the listener is attached.
    Method();
    }

    /**
     * Reads the form fields on save, validates them and submits the address.
     */
    private void Method(){
        show_mypage_info_btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the logged-in user's id; StaticModel.USERINFO has to be set before the
                // button is pressed, because getId is called on it directly.
                name_id = String.valueOf(StaticModel.USERINFO.getId());
                name = show_mypage_info_name_value_view.getText().toString();
                phone = show_mypage_info_phone_value_view.getText().toString();
                country = show_mypage_info_country_value_view.getText().toString();
                city = show_mypage_info_city_value_view.getText().toString();
                mail = show_mypage_info_email_value_view.getText().toString();
                address = show_mypage_info_address_value_view.getText().toString();
                dataQuery();
            }
        });
    }
    /**
     * Checks the captured fields in a fixed order and shows one toast for the first failure, so a
     * later field is only checked once the earlier ones pass. The minimum lengths are 2 characters
     * for name, province and city and 5 for the address; for example, a 4-character address stops
     * here with a toast and no request is sent.
     */
    public void dataQuery(){
        if(name==null){
            CommonUtils.toast(this, "\u5c0f\u4e3b,\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a\u54e6");
        }else if(name.length()<2){
            CommonUtils.toast(this,"\u5c0f\u4e3b,\u59d3\u540d\u81f3\u5c112\u4e2a\u5b57\u7b26");
        }else if(!ZhengZeUtils.isMobileNO(phone)){
            CommonUtils.toast(this,"\u5c0f\u4e3b,\u624b\u673a\u4e0d\u80fd\u4e3a\u7a7a\uff0c\u8bb0\u5f9711\u4f4d\u54e6");
        }else if(country==null || country.length() < 2){
            CommonUtils.toast(this,"\u5c0f\u4e3b,\u7701\u4efd\u4e0d\u80fd\u4e3a\u7a7a\uff01");
        }else if(city==null || city.length() < 2){
            CommonUtils.toast(this,"\u5c0f\u4e3b,\u57ce\u5e02\u4e0d\u80fd\u4e3a\u7a7a\uff01");
        }else if(mail==null){
            CommonUtils.toast(this,"\u5c0f\u4e3b,\u90ae\u7f16\u683c\u5f0f\u9519\u8bef\u54e6");
        }else if(address==null || address.length() < 5){
            CommonUtils.toast(this,"\u5c0f\u4e3b,\u5730\u5740\u4e66\u5199\u9519\u8bef");
        }else{
            openThread();
        }
    }
    /**
     * Posts the captured fields as form body parameters to the goods maddress endpoint under
     * URLModel.Main; the country field is sent as province and mail as postcode.
     */
    public void openThread(){
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", name_id);
        params.addBodyParameter("name", name);
        params.addBodyParameter("phone",phone);
        params.addBodyParameter("province", country);
        params.addBodyParameter("postcode", mail);
        params.addBodyParameter("address", address);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, URLModel.Main+"/index.php?m=goods&a=maddress",
                params,new RequestCallBack<String>(){
                    @Override
                    public void onFailure(HttpException e, String s) {
                         CommonUtils.toast(ShopAddAddressActivity.this, "\u0421\ufffd\ufffd,\ufffd\u1f7b\u02a7\ufffd\ufffd");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        CommonUtils.toast(ShopAddAddressActivity.this, "\u0421\ufffd\ufffd,\ufffd\u1f7b\ufffd\u0279\ufffd");
                        // finish runs before ShopPoolActivity starts, so this form leaves the back
                        // stack and pressing back on the pool screen does not return to it.
                        finish();
                        Intent intent=new Intent(ShopAddAddressActivity.this,ShopPoolActivity.class);
                        startActivity(intent);
                    }
                });
    }
}
