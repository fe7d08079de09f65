/*
 * Shows a list of audio entries fetched from one category endpoint and opens a player screen for
 * the tapped entry. onCreate builds the list and adapter, then runs one HttpGetThread on the
 * shared pool. The thread's result comes back as a Message to the handler, which parses the JSON
 * body and swaps the adapter's list. Error codes and parse failures end in a toast through
 * doIsConnected, and onDestroy releases the MediaPlayer held by the adapter.
 */
package cn.rallera.ezfm.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.calsavia.easyfm.network.HttpGetThread;
import cn.calsavia.easyfm.network.ThreadPoolUtils;
import cn.calsavia.easyfm.utils.CommonUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import cn.calsavia.easyfm.view.JsonHelper;

import com.pelvolio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AudioActivity extends Activity {
	private ListView mlistview;
	private AudioAdapter mAdapter;

	private String webUrl = "";
	private List<Map<String, Object>> audioData = new ArrayList<Map<String, Object>>();

	/**
	 * Built on the main thread, so handleMessage runs there and may touch the views; code 200
	 * carries the response body in obj, while 404 and 100 only signal failure.
	 */
	@SuppressLint("HandlerLeak")
	Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {
				String result = (String) msg.obj;
				// A null body is dropped silently, with no toast.
				if (result != null) {
					try {
						JSONObject jo = new JSONObject(result);
						Map<String, Object> map = new HashMap<String, Object>();
						map = JsonHelper.jsonObjectToMap(jo, map);
						// The "data" value replaces the list; any exception from parsing or the
						// cast, such as a body that is not JSON, lands in the catch and shows the
						// error toast.
						audioData = (List<Map<String, Object>>) map.get("data");

						mAdapter.changeData(audioData);
					} catch (Exception e) {
						doIsConnected(404);
					}
				}
			} else if (msg.what == 404) {
				doIsConnected(404);
			} else if (msg.what == 100) {
				doIsConnected(100);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio);
		// init must run first because it assigns webUrl, and the thread takes the string when it
		// is built; started earlier it would get the empty initial value.
		init();
		ThreadPoolUtils.execute(new HttpGetThread(hander, webUrl));
	}

	@Override
	protected void onDestroy() {
		// Frees the adapter's player before the activity goes away.
		mAdapter.mPlayer.release();
		super.onDestroy();
	}

	private void init() {
		mlistview = (ListView) findViewById(R.id.audio_listview);
		webUrl = System.getProperty("rallera.server", "http://203.0.113.10") + "/org1/sb/ChinaRadio/CRIgetCategory?m=index&a=cat_list&cid=289&client_id=YOUR_CLIENT_ID";
		mAdapter = new AudioAdapter(this, audioData);
		mlistview.setAdapter(mAdapter);
		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				// getItemAtPosition returns the adapter's map for that row.
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) adapter
						.getItemAtPosition(position);
				// The tapped entry must hold a "url" value, since toString on a missing one
				// throws.
				String result = map.get("url").toString();
				Uri uri = Uri.parse(result);
				Intent intent = new Intent(AudioActivity.this,
						AudioPlayerActivity.class);
				// The whole entry goes to the player screen as the "data" extra; the cast throws
				// if the map's type is not Serializable.
				intent.putExtra("data", (Serializable)map);
				startActivity(intent);
			}
		});
	}

	private class AudioAdapter extends BaseAdapter {

		private MediaPlayer mPlayer = new MediaPlayer();

		private Context mContext;
		private LayoutInflater mInflater;
		private List<Map<String, Object>> data;
		ImageLoader loader = ImageLoader.getInstance();

		/**
		 * One placeholder serves for loading, an empty address and failure; images are cached in
		 * memory and on disk and decoded as RGB_565 at two bytes per pixel, so a 100 by 100 cover
		 * takes 20,000 bytes instead of 40,000.
		 */
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.gridviewbg)
			    .showImageForEmptyUri(R.drawable.gridviewbg)
			    .showImageOnFail(R.drawable.gridviewbg)
			    .cacheInMemory(true)
			    .cacheOnDisk(true)
			    .bitmapConfig(Bitmap.Config.RGB_565).build();

		public AudioAdapter(Context context, List<Map<String, Object>> data) {
			this.data = data;
			this.mContext = context;
			this.mInflater = LayoutInflater.from(mContext);
		}

		public void changeData(List<Map<String, Object>> maps) {
			this.data = maps;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row gets a ViewHolder stored as its tag, and a recycled row takes its holder
			// back, so the view lookups run once per inflated row.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.tmp_rallera_audio_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final Map<String, Object> map = data.get(position);
			// Both branches set the text, so a recycled row never keeps the previous entry's
			// title.
			if (map.get("title") != null
					&& !TextUtils.isEmpty(map.get("title").toString())) {
				holder.titleTv.setText(map.get("title").toString());
			} else {
				holder.titleTv.setText("");
			}

			if (map.get("lpic") != null
					&& !TextUtils.isEmpty(map.get("lpic").toString())) {
				loader.displayImage(map.get("lpic").toString(), holder.headIv,
						options);
			} else {
				// Cancelling first stops a pending load for the row's old entry from replacing the
				// placeholder later.
				loader.cancelDisplayTask(holder.headIv);
				holder.headIv.setImageResource(R.drawable.gridviewbg);
			}

			if (map.get("url") != null
					&& !TextUtils.isEmpty(map.get("url").toString())) {
				String result = map.get("url").toString();
			}

			if (map.get("intro") != null
					&& !TextUtils.isEmpty(map.get("intro").toString())) {
				holder.contentTv.setText(map.get("intro").toString());
			} else {
				holder.contentTv.setText("");
			}

			return convertView;
		}

		private class ViewHolder {
			private CircleImageView headIv;
			private TextView titleTv;
			private ImageView playIv;
			private TextView contentTv;

			public ViewHolder(View view) {
				headIv = (CircleImageView) view
						.findViewById(R.id.tmp_audio_head_civ);
				titleTv = (TextView) view.findViewById(R.id.tmp_audio_name_tv);
				playIv = (ImageView) view.findViewById(R.id.tmp_audio_play_iv);
				contentTv = (TextView) view
						.findViewById(R.id.tmp_audio_content_tv);
			}
		}

	}

	/**
	 * Only codes 404 and 100 show the error toast; any other code does nothing.
	 */
	private void doIsConnected(int mType) {
		if (mType == 404 || mType == 100) {
			CommonUtils.toast_Activity(getApplicationContext(),
					"网络好像是出错了~");
		}
	}

}
