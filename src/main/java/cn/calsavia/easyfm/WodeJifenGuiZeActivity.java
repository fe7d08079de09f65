/*
 * Shows a static points-rules page whose only action is the back arrow, which closes it. The
 * shared header's right-hand "编辑" text is hidden, and its click listener does nothing.
 */
package cn.calsavia.easyfm;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolio.R;

public class WodeJifenGuiZeActivity extends Activity {
    private ImageView Header_Layout_Back;
    private TextView Header_Layout_Title;
    private TextView Header_Layout_More;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wode_jifen_gui_ze);

        initView() ;
    }

    private void initView() {
        Header_Layout_Back = (ImageView) findViewById(R.id.Header_Layout_Back);
        Header_Layout_Title = (TextView) findViewById(R.id.Header_Layout_Title);
        Header_Layout_More = (TextView) findViewById(R.id.Header_Layout_More);
        Header_Layout_Title.setText("积分规则");
        Header_Layout_More.setText("编辑");
        // The layout's shared header still gets its text set, but it is hidden because this page
        // has nothing to edit.
        Header_Layout_More.setVisibility(View.GONE);

        Header_Layout_More.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        Header_Layout_Back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
