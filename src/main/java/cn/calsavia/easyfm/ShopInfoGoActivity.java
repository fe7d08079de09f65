/*
 * Shows the confirmation after an order is submitted. It reads the JSON string passed under
 * result, parses it with ShopResultJson and fills in the order number, the total points and the
 * title. Both the header back button and the hardware back key start FrameActivity.
 */
package cn.calsavia.easyfm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calsavia.easyfm.json.ShopResultJson;
import cn.calsavia.easyfm.view.PaomadengTextView;
import cn.calsavia.easyfm.vo.ShopResult;

import com.pelvolio.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ShopInfoGoActivity extends Activity {
    @ViewInject(R.id.wodedingdan_item_dingdanhao)
    private PaomadengTextView show_shop_info_dindan_num;//订单号

    @ViewInject(R.id.wodedingdan_item_zongjifen)
    private PaomadengTextView show_shop_info_grade_num;//总计分

    @ViewInject(R.id.wodedingdan_item_title)
    private PaomadengTextView show_shop_info_name_title;//标题

    private ImageView Header_Layout_Back;
    private TextView Header_Layout_Title;
    private TextView Header_Layout_More;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shop_info_go);
        ViewUtils.inject(this);


        Header_Layout_Back = (ImageView) findViewById(R.id.Header_Layout_Back);
        Header_Layout_Title = (TextView) findViewById(R.id.Header_Layout_Title);
        Header_Layout_More = (TextView) findViewById(R.id.Header_Layout_More);
        Header_Layout_Title.setText("成功提交");
        Header_Layout_More.setVisibility(View.GONE);
        Header_Layout_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // Starts FrameActivity without finishing this screen.
             Intent intent=new Intent(ShopInfoGoActivity.this,FrameActivity.class);
                startActivity(intent);
            }
        });

     // The extra is read as a Serializable and cast to String, so the caller must put a String
     // under result.
     String String_json=(String)getIntent().getSerializableExtra("result");
     ShopResult shopResult=ShopResultJson.getShopResultToInfo(String_json);
     show_shop_info_dindan_num.setText(shopResult.getOrder_number());
     show_shop_info_grade_num.setText(shopResult.getSumintegral());
     show_shop_info_name_title.setText(shopResult.getContent());

    }

    /**
     * 按返回键触发的操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the first back press (repeat count 0) FrameActivity is started, and the key is still
        // passed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            startActivity(new Intent(this,FrameActivity.class));
        }
        return super.onKeyDown(keyCode, event);
    }
}
