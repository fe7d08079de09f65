package cn.calsavia.easyfm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.calsavia.easyfm.adapter.DownLoadAdapter;
import cn.calsavia.easyfm.utils.CommonUtils;
import cn.calsavia.easyfm.vo.ShitingDetailInfo;

import com.pelvolio.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BitterDownMainActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ImageView Header_Layout_Back; // 返回
	private TextView Header_Layout_Title; // 标题
	private TextView Header_Layout_More; // 我的下载
	private Button xiazaiBtn;
	private Button quanxuanBtn;
	private ListView listview;
	private DownLoadAdapter adapter;
	/**
	 * Replaced in onCreate by the intent extra, so its positions match the adapter rows and the
	 * selection map keys.
	 */
	List<ShitingDetailInfo> myList = new ArrayList<ShitingDetailInfo>();
	List<ShitingDetailInfo> detailInfos = new ArrayList<ShitingDetailInfo>();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_layout_new);
		// The extra is expected to be a serialized List of ShitingDetailInfo, and the cast is
		// unchecked.
		myList = (List<ShitingDetailInfo>) getIntent()
				.getSerializableExtra("value");
		// The views have to exist before the adapter can be attached to listview below.
		initView();
		adapter = new DownLoadAdapter(getApplicationContext(), myList);
		listview.setAdapter(adapter);
	}

	private void initView() {
		Header_Layout_Back = (ImageView) findViewById(R.id.Header_Layout_Back);
		Header_Layout_Title = (TextView) findViewById(R.id.Header_Layout_Title);
		Header_Layout_More = (TextView) findViewById(R.id.Header_Layout_More);
		xiazaiBtn = (Button) findViewById(R.id.xiazai_btn_xiazai);
		quanxuanBtn = (Button) findViewById(R.id.xiazai_btn_quanxuan);
		listview = (ListView) findViewById(R.id.xiazai_list);
		Header_Layout_Title.setText("批量下载");
		Header_Layout_More.setText("我的下载");
		Header_Layout_More.setVisibility(View.VISIBLE);
		Header_Layout_More.setOnClickListener(this);
		Header_Layout_Back.setOnClickListener(this);
		xiazaiBtn.setOnClickListener(this);
		quanxuanBtn.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		Toast.makeText(getApplicationContext(), "建议在WIFI环境下进行下载功能",
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Walks selection keys 0 to size-1 and copies each selected myList entry, which relies on the
	 * map holding a key for every position. For example, with three items and positions 0 and 2
	 * ticked, num ends at 2 and detailInfos holds items 0 and 2 in that order.
	 */
	public void toDownLoad() {
		HashMap<Integer, Boolean> map = adapter.getIsSelected();
		int size = map.size(); // 总数
		int num = 0; // 查找选中的数量
		detailInfos.clear();
		for (int i = 0; i < size; i++) {
			if (map.get(i)) {
				num++;
				ShitingDetailInfo detailInfo = myList.get(i);
				detailInfos.add(detailInfo);
			}
		}
		if (num > 0) {
			Intent intent = new Intent();
			intent.setClass(this, BitterDownTableActivity.class);
			// true tells the table activity that a new selection comes under "value", while the
			// header link below sends false and no list.
			intent.putExtra("extra", true);
			intent.putExtra("value", (Serializable) detailInfos);
			startActivity(intent);
		} else {
			CommonUtils.toast_Activity(getApplicationContext(),
					"小主，怎么也得先选择一个再下载啊~");
		}
	}

	@Override
	public void onClick(View v) {
		final int mID = v.getId();
		if (mID == R.id.xiazai_btn_quanxuan) {
			selectAllItem();
		} else if (mID == R.id.xiazai_btn_xiazai) {
			toDownLoad();
		} else if (mID == R.id.Header_Layout_Back) {
			finish();
		} else if (mID == R.id.Header_Layout_More) {
			Intent intent = new Intent();
			intent.setClass(this, BitterDownTableActivity.class);
			intent.putExtra("extra", false);
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row tag is the adapter's holder. Toggling its check box and storing the new state
		// keeps the view and the selection map in step.
		DownLoadAdapter.DownLoadHolder holder = (DownLoadAdapter.DownLoadHolder) view.getTag();
		holder.checkBox.toggle();
		adapter.getIsSelected().put(position, holder.checkBox.isChecked());
	}

	// 全选
	public void selectAllItem() {
		int size = myList.size(); // 总数
		for (int i = 0; i < size; i++) {
			adapter.getIsSelected().put(i, true);
		}
		// Redraws the rows so their check boxes show the updated map.
		adapter.notifyDataSetChanged();
	}

}
