/*
 * Shows one in-site message passed in by WodeZhanneixinActivity. onCreate reads the ZhanNeiXin
 * from the "bund" Bundle extra under the key "info". initView then binds the header and the three
 * text views, and initModel writes the title, content and time into them. initModel must run after
 * both steps, since it uses info and the views.
 */
package cn.calsavia.easyfm;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calsavia.easyfm.utils.CommonUtils;
import cn.calsavia.easyfm.view.PaomadengTextView;
import cn.calsavia.easyfm.vo.ZhanNeiXin;

import com.pelvolio.R;

/**
 * 我的 站内信详情
 */
public class WodeZhanneixinDetailActivity extends Activity implements OnClickListener {

	private ImageView Header_Layout_Back;
	private TextView Header_Layout_Title;
	private TextView Header_Layout_More;
	private PaomadengTextView Zhanneixin_detail_title;
	private TextView Zhanneixin_detail_neirong;
	private TextView Zhanneixin_detail_time;
	private ZhanNeiXin info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wode_zhanneixin_detail);
		// If the "bund" extra is missing, getBundleExtra returns null and this line throws.
		info = (ZhanNeiXin) getIntent().getBundleExtra("bund").getSerializable("info");
		initView();
		initModel();
	}

	private void initView() {
		Header_Layout_Back = (ImageView) findViewById(R.id.Header_Layout_Back);
		Header_Layout_Title = (TextView) findViewById(R.id.Header_Layout_Title);
		Header_Layout_More = (TextView) findViewById(R.id.Header_Layout_More);
		Header_Layout_Title.setText("站内信详情");
		Header_Layout_More.setText("编辑");
		// The edit button is hidden, so onClick's Header_Layout_More case runs only if that view
		// is shown.
		Header_Layout_More.setVisibility(View.GONE);

		Header_Layout_More.setOnClickListener(this);
		Header_Layout_Back.setOnClickListener(this);

		Zhanneixin_detail_title = (PaomadengTextView) findViewById(R.id.Zhanneixin_detail_title);
		Zhanneixin_detail_neirong = (TextView) findViewById(R.id.Zhanneixin_detail_neirong);
		Zhanneixin_detail_time = (TextView) findViewById(R.id.Zhanneixin_detail_time);
	}

	/**
	 * 初始化 传递过来信息
	 */
	private void initModel() {
		Zhanneixin_detail_title.setText(info.getTitle());
		Zhanneixin_detail_neirong.setText(info.getContent());
		Zhanneixin_detail_time.setText(info.getTime());

	}

	@Override
	public void onClick(View v) {
		int mID = v.getId();
		switch (mID) {
		case R.id.Header_Layout_Back:
			finish();
			break;
		case R.id.Header_Layout_More:
			CommonUtils.toast_Activity(getApplicationContext(), "编辑被点击");
			break;
		}
	}
}
