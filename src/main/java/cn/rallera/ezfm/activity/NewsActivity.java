/*
 * Shows a paged news list with pull-to-refresh and load-more through XListView. onCreate and
 * onRefresh request the first page, and onLoadMore requests the next one. Each request runs
 * HttpGetThread on the pool and reports to the handler. The handler reads a cached body (arg1 0)
 * or a fresh one (arg1 1), then replaces or extends datalist according to loadOrRefresh. The url
 * field is both the request address and the cache key, so the key used is always the last url
 * assigned.
 */
package cn.rallera.ezfm.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.calsavia.easyfm.json.ShitingDetailJson;
import cn.calsavia.easyfm.network.HttpGetThread;
import cn.calsavia.easyfm.network.ThreadPoolUtils;
import cn.calsavia.easyfm.utils.CachePreferencesUtils;
import cn.calsavia.easyfm.utils.CommonUtils;
import cn.calsavia.easyfm.view.JsonHelper;
import cn.calsavia.easyfm.view.XListView;
import cn.rallera.ezfm.adpter.InforListAdpter;
import cn.rallera.ezfm.adpter.NetUtils;

import com.pelvolio.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NewsActivity extends Activity implements XListView.IXListViewListener {
	private XListView mListView;

	private List<Map<String, Object>> datalist = new ArrayList<Map<String, Object>>();

	private int page = 0;
	private int index = 0;
	private String url = "";
	// 指示点
	private ImageView[] dots;

	private ShitingDetailJson myJson = new ShitingDetailJson();
	private boolean toLoadData = false;

	private int pageIndex = 1;
	private int pagesize = 10;
	/**
	 * 1 means the next result replaces the list and 2 means it is appended; starting at 1 makes
	 * the first load replace.
	 */
	private int loadOrRefresh = 1;

	private TextView mHeaderTimeView;

	private InforListAdpter listAdpter;

	@SuppressLint("HandlerLeak")
	Handler hander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {
				String result = "";
				if (msg.arg1 == 0) {
					// A cached next page would be appended again by the fresh one.
					if (loadOrRefresh == 2) {
						return;
					}
					// The key is the url field when the message is handled, so a cached body
					// belongs to the last request made.
					result = (String) CachePreferencesUtils.getParam(
							getApplicationContext(), url, "");
				} else if (msg.arg1 == 1) {
					result = (String) msg.obj;
					// A fresh body is stored before parsing, whether or not it parses.
					CachePreferencesUtils.setParam(getApplicationContext(),
							url, result);
				}

				if (result != null) {
					try {
						JSONObject jo = new JSONObject(result);
						Map<String, Object> map = new HashMap<String, Object>();
						map = JsonHelper.jsonObjectToMap(jo, map);

							List<Map<String, Object>> data = (List<Map<String, Object>>) map
									.get("data");
							if (data == null) {
								data = new ArrayList<Map<String, Object>>();
							}
							if (loadOrRefresh == 2) {
								datalist.addAll(data);
								// pageIndex moves up only after a successful append, so a failed
								// load-more asks for the same page again; after page 2 arrives it
								// becomes 2 and the next request asks for page 3.
								pageIndex++;
							} else {
								// A refresh starts a new list from the parsed page instead of
								// adding to the old rows.
								datalist = new ArrayList<Map<String, Object>>(data);
							}

						// Both indicators stop whichever action ran, so neither keeps spinning.
						mListView.stopLoadMore();
						mListView.stopRefresh();

						listAdpter.changeData(datalist);
					} catch (Exception e) {
						// An empty cache is no error; a fresh body that does not parse is.
						if (msg.arg1 == 1) {
							mListView.stopLoadMore();
							mListView.stopRefresh();
							doIsConnected(100);
						}
						return;
					}
					// Runs for any 200 with a non-null body that parsed successfully. It
					// sets toLoadData.
					doIsConnected(1);
				}
			} else if (msg.what == 404) {
				mListView.stopLoadMore();
				mListView.stopRefresh();
				doIsConnected(404);
			} else if (msg.what == 100) {
				mListView.stopLoadMore();
				mListView.stopRefresh();
				doIsConnected(100);
			}
		}
	};

	/**
	 * Category sent as catid in every request url; onRefresh sets it back to 2.
	 */
	private int id  = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		
		mListView = (XListView) findViewById(R.id.converstaion_list);
		url = System.getProperty("rallera.server", "http://203.0.113.10") + "/org1/sb/chinanews/topnews?a=news_list&device=android&m=index&catid="+id+"&pagesize=" + pagesize;
		listAdpter = new InforListAdpter(this, datalist);
		mListView.setAdapter(listAdpter);
		
		ThreadPoolUtils.execute(new HttpGetThread(hander, url));
		mListView.setXListViewListener(this);
	}

	/**
	 * 404 and 100 show the error toast; any other code sets toLoadData instead.
	 */
	private void doIsConnected(int mType) {
		if (mType == 404 || mType == 100) {
			CommonUtils.toast_Activity(getApplicationContext(),
					"网络好像是出错了~");
		} else
			toLoadData = true;
	}

	@Override
	public void onRefresh() {
		// Without a connection no request is sent and only a toast appears, so the list stays as
		// it was.
		if (new NetUtils().networkStatusOK(this)) {
			loadOrRefresh = 1;
			id = 2;
			// Refresh resets paging, so the next load-more asks for page 2 again.
			pageIndex = 1;
			url = System.getProperty("rallera.server", "http://203.0.113.10") + "/org1/sb/chinanews/topnews?a=news_list&device=android&m=index&catid="+id+"&pagesize=" + pagesize;
			ThreadPoolUtils.execute(new HttpGetThread(hander, url));
		} else {
			Toast.makeText(this, "网络连接失败！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onLoadMore() {
		if (new NetUtils().networkStatusOK(this)) {
			loadOrRefresh = 2;
			// Asks for the page after the last one shown: with id 2 the query reads "catid=2&pagesize=10&page=2".
			url = System.getProperty("rallera.server", "http://203.0.113.10") + "/org1/sb/chinanews/topnews?a=news_list&device=android&m=index&catid="+id+"&pagesize=" + pagesize + "&page=" + (pageIndex + 1);
			ThreadPoolUtils.execute(new HttpGetThread(hander, url));
		} else {
			Toast.makeText(this, "网络连接失败！", Toast.LENGTH_LONG).show();
		}
	}

	@SuppressLint("SimpleDateFormat")
	public void setRefreshTime() {
		// Formats the current time as year-month-day and 24-hour time and writes it into
		// mHeaderTimeView.
		long refushTime = System.currentTimeMillis();
		Date date = new Date(refushTime);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sf.format(date);
		mHeaderTimeView.setText(time);
	}
}
