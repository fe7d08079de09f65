/*
 * Lists the video category. onCreate binds an adapter to an initially empty list and runs a GET
 * for category 290 on the thread pool. The handler receives the result on the main thread, parses
 * the JSON, and hands the "data" list to the adapter. Error codes show a toast.
 */
package cn.rallera.ezfm.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import cn.calsavia.easyfm.network.HttpGetThread;
import cn.calsavia.easyfm.network.ThreadPoolUtils;
import cn.calsavia.easyfm.utils.CommonUtils;
import cn.calsavia.easyfm.view.JsonHelper;
import cn.rallera.ezfm.adpter.VideoListAdpter;

import com.pelvolio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 视频分类的列表（和 AudioActivity 同一个接口，另一个 cid），点一行由 VideoListAdpter 打开 VideoViewActivity。
 */
public class VideoActivity extends Activity {
	private ListView mListView;
	private VideoListAdpter mAdapter;

	/**
	 * Starts empty so the adapter has a valid, zero-row list before any response arrives.
	 */
	private List<Map<String, Object>> videoData = new ArrayList<Map<String, Object>>();

	@SuppressLint("HandlerLeak")
	Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {
				// arg1 为 0 的开始消息没有 obj
				String result = (String) msg.obj;
				if (result != null) {
					try {
						JSONObject jo = new JSONObject(result);
						Map<String, Object> map = new HashMap<String, Object>();
						map = JsonHelper.jsonObjectToMap(jo, map);
						// Replaces the field with the parsed list. The adapter sees it only
						// through changeData on the next line.
						videoData = (List<Map<String, Object>>) map.get("data");
						mAdapter.changeData(videoData);
					} catch (Exception e) {
						// Any parse failure, including a missing or non-list "data" entry, ends in
						// the same toast and leaves the old rows showing.
						CommonUtils.toast_Activity(getApplicationContext(), "网络好像是出错了~");
					}
				}
			} else if (msg.what == 404 || msg.what == 100) {
				CommonUtils.toast_Activity(getApplicationContext(), "网络好像是出错了~");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);

		mListView = (ListView) findViewById(R.id.video_converstaion_list);
		mAdapter = new VideoListAdpter(this, videoData);
		mListView.setAdapter(mAdapter);

		// The base address comes from the "rallera.server" system property, with a built-in
		// fallback. cid selects the category.
		String url = System.getProperty("rallera.server", "http://203.0.113.10") + "/org1/sb/ChinaRadio/CRIgetCategory?m=index&a=cat_list&cid=290&client_id=YOUR_CLIENT_ID";
		// The request runs off the main thread. Its result comes back only through hander.
		ThreadPoolUtils.execute(new HttpGetThread(hander, url));
	}
}
