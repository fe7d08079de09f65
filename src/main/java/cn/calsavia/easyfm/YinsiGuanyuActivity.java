/*
 * Shows one of two fixed texts, the privacy terms or the about-us text, under a header whose title
 * comes from the launching intent. onCreate reads the extras, then initView binds the views and
 * applies the title, then initData picks the body string from the "open" extra. The back button
 * finishes the activity.
 */
package cn.calsavia.easyfm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolio.R;

/**
 * 隐私条款/关于我们
 */
public class YinsiGuanyuActivity extends Activity implements OnClickListener{

	
	private final static String TAG = YinsiGuanyuActivity.class.getSimpleName();
	/**
	 * A value of 1 selects the privacy terms; any other value, including the default 0 when the
	 * extra is absent, selects the about-us text.
	 */
	int open = 0;
	
	private ImageView Header_Layout_Back;
	private TextView Header_Layout_Title;
	private TextView Header_Layout_More;//更多
	private TextView YinshiGuanyuText;
	
	String title = "";
	String text = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity_yinsi_guanyu);
		Intent intent = getIntent();
		open = intent.getIntExtra("open", 0);
		title = intent.getStringExtra("title");
		// initView must run first, because initData writes into YinshiGuanyuText, which initView
		// looks up.
		initView();
		initData();
	}
	
	private void initData() {
		if (open == 1) {
			//隐私条款
			text = getResources().getString(R.string.yinsitiaokuan);
		} else {
			//关于我们
			text = getResources().getString(R.string.guanyuwomen);
		}
		YinshiGuanyuText.setText(text);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		Header_Layout_Back = (ImageView) findViewById(R.id.Header_Layout_Back);
		Header_Layout_Title = (TextView) findViewById(R.id.Header_Layout_Title);
		Header_Layout_More = (TextView) findViewById(R.id.Header_Layout_More);
		
		YinshiGuanyuText = (TextView) findViewById(R.id.YinshiGuanyuText);
		
		// The title is read in onCreate before initView is called, so it is already set here.
		Header_Layout_Title.setText(title);
		Header_Layout_More.setVisibility(View.GONE);
		Header_Layout_Back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.Header_Layout_Back) {
			finish();
		}
	}
	
}
