/*
 * Shows the detail page for one item passed in through the starting Intent: header text, a large
 * image, two switchable tabs (intro text and a track list) and an optional ad banner. onCreate
 * reads the item, binds views, attaches an adapter over the shared field list, then starts two
 * background GET requests whose results come back through the Handlers hand (track list) and
 * adHand (banner). Tapping a row opens YinyueBofangActivity for a result, with the row position as
 * request code, and onActivityResult writes the returned row back at that position. The favorite
 * button changes state locally first and posts to the server, and posthand and deleposthand undo
 * the local change when the request fails.
 */
package cn.calsavia.easyfm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calsavia.easyfm.adapter.ShitingDetailAdapter;
import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.config.URLModel;
import cn.calsavia.easyfm.json.ShitingDetailJson;
import cn.calsavia.easyfm.network.HttpGetThread;
import cn.calsavia.easyfm.network.HttpPostThread;
import cn.calsavia.easyfm.network.ThreadPoolUtils;
import cn.calsavia.easyfm.utils.CachePreferencesUtils;
import cn.calsavia.easyfm.utils.CommonUtils;
import cn.calsavia.easyfm.view.OnMeasureListView;
import cn.calsavia.easyfm.view.PaomadengTextView;
import cn.calsavia.easyfm.vo.PostInfo;
import cn.calsavia.easyfm.vo.ShitingChildInfo;
import cn.calsavia.easyfm.vo.ShitingDetailInfo;
import cn.sharesdk.onekeyshare.ShareSDKFenxiang;

import com.pelvolio.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShitingXiangqingActivity extends Activity {
	/**
	 * Draws the ad banner in adHand, while loader2 draws the header image in initTopView.
	 */
	ImageLoader	loader	= ImageLoader.getInstance();
	ImageLoader	loader2	= ImageLoader.getInstance();
	/**
	 * Read once in onCreate and dereferenced without null checks by initView, initTopView, the
	 * click handlers and the post handlers, so it must be set before any of them run.
	 */
	private ShitingChildInfo info;
	private ImageView ShitingXiangqing_BigImg, ShitingXiangqing_Bigdianzan, ShitingXiangqing_Bigxiazai, ShitingXiangqing_Bigfenxiang;
	private PaomadengTextView ShitingXiangqing_Bigtit, ShitingXiangqing_Bigdet;
	private OnMeasureListView ShitingXiangqing_List;
	private ImageView Header_Layout_Back;
	private TextView Header_Layout_More;
	private TextView Header_Layout_Title;

	private TextView Text_jianjie;
	private LinearLayout Lin_yout1, Lin_yout11, Lin_yout2, Lin_yout22;

	private LinearLayout loading_data_pro;
	private ProgressBar loading_data_pro_p;
	private TextView loading_data_pro_t;
	/**
	 * True when the user's a_collect list holds this item's id; set in initTopView, flipped by the
	 * favorite click and restored by posthand or deleposthand when a request fails.
	 */
	private boolean IsCollect = true;

	/**
	 * Set only by adHand from the first ad's "link", so it keeps its initial value until the ad
	 * response arrives.
	 */
	private String adUrl;
	private ShitingDetailAdapter myAdapter;
	private ShitingDetailJson myJson = new ShitingDetailJson();

	/**
	 * Backing list of myAdapter; the handlers change it in place instead of replacing it, so the
	 * adapter keeps seeing the same object, and row positions in it double as request codes.
	 */
	private List<ShitingDetailInfo> list = new ArrayList<ShitingDetailInfo>();
	private RelativeLayout Shiting_Xiangqing_adLayout;
	private ImageView Shiting_Xiangqing_adImage;
	private ImageView Shiting_Xiangqing_adClose;
	/**
	 * Request URL for the track list, also used by hand as the cache key, so cached reads and
	 * writes always use the same key.
	 */
	private String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_shiting_xiangqing);
		Intent intent = getIntent();
		// Requires a bundle extra "Value" holding a ShitingChildInfo under "ShitingDetail";
		// without it getSerializable is called on null.
		Bundle bb = intent.getBundleExtra("Value");
		info = (ShitingChildInfo) bb.getSerializable("ShitingDetail");
		Log.v("info:", String.valueOf(info));
		// initView must come first: initTopView writes into the views it looks up, and initView
		// itself reads info, so info has to be set before both.
		initView();
		initTopView();
		myAdapter = new ShitingDetailAdapter(getApplicationContext(), list);
		ShitingXiangqing_List.setAdapter(myAdapter);
		ShitingXiangqing_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ShitingXiangqingActivity.this,
						YinyueBofangActivity.class);
				Bundle bund = new Bundle();
				// Copies the parent item's brief into the row object itself before passing it on,
				// so the player screen receives it.
				list.get(position).setBrief(info.getBrief());
				bund.putInt("open", 0);
				bund.putSerializable("ShitingDetail", list.get(position));
				intent.putExtra("value", bund);
				System.out.println("Shitingxiangqing:" + list.get(position));
				// The position becomes the request code, e.g. tapping row 3 sends 3, and
				// onActivityResult then replaces list entry 3.
				startActivityForResult(intent, position);
			}
		});
		url = URLModel.SHITINGXIANGQINGURL + info.getId();
		// Both requests run on the pool with no fixed completion order; each reports back to its
		// own Handler.
		ThreadPoolUtils.execute(new HttpGetThread(hand, url));
		ThreadPoolUtils.execute(new HttpGetThread(adHand,
				URLModel.adAddresUrl));
	}

	/**
	 * Handles the track-list response: 200 means success, while 404 and 100 are the two error
	 * codes this class acts on.
	 */
	@SuppressLint("HandlerLeak")
    Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {
				String result = "";
				// arg1 == 0: use the cached response; arg1 == 1: fresh response, cache it
				if (msg.arg1 == 0) {
					result = (String) CachePreferencesUtils
							.getParam(getApplicationContext(), url, "");
				} else if (msg.arg1 == 1) {
					result = (String) msg.obj;
					CachePreferencesUtils.setParam(getApplicationContext(),
							url, result);
				}
				// When arg1 is neither 0 nor 1, result stays the empty string rather than null, so
				// it still goes to the parser.
				if (result != null) {
					List<ShitingDetailInfo> newList = myJson
							.getLiebiaoList(result);
					// A non-empty result replaces all rows and hides the loading block; an empty
					// one keeps the old rows, hides only the spinner and shows a no-data message.
					if (newList.size() != 0) {
						list.removeAll(list);
						for (ShitingDetailInfo detailInfo : newList) {
							list.add(detailInfo);
						}
						loading_data_pro.setVisibility(View.GONE);
					} else {
						loading_data_pro_p.setVisibility(View.GONE);
						loading_data_pro_t.setText("还没有数据呢小主~");
					}
					// Any code other than 404 or 100 reaches the default branch, which refreshes
					// the adapter; this runs even when no rows were added.
					doIsConnected(1);
				} else {
					loading_data_pro_p.setVisibility(View.GONE);
					loading_data_pro_t.setText("还没有数据呢小主~");
				}

			} else if (msg.what == 404) {
				doIsConnected(404);
				loading_data_pro_p.setVisibility(View.GONE);
				loading_data_pro_t.setText("访问出错了小主~");
			} else if (msg.what == 100) {
				doIsConnected(100);
				loading_data_pro_p.setVisibility(View.GONE);
				loading_data_pro_t.setText("访问出错了小主~");
			}
		}
	};

	/**
	 * 404 and 100 show the same network-error toast; every other value refreshes the list.
	 */
	private void doIsConnected(int mType) {
		switch (mType) {
		case 404:

			CommonUtils.toast_Activity(getApplicationContext(), "网络好像是出错了~");
			break;
		case 100:

			CommonUtils.toast_Activity(getApplicationContext(), "网络好像是出错了~");
			break;
		default:
			myAdapter.notifyDataSetChanged();
			break;
		}
	}

	private void initTopView() {
		Header_Layout_Title.setText(info.getClassname());
		ShitingXiangqing_Bigtit.setText(info.getClassname());
		ShitingXiangqing_Bigdet.setText(info.getBrief());
		// With no user or an empty collect list the item counts as not collected. Otherwise the
		// loop stops at the first entry equal to the id, e.g. collect [5, 9] and id 9: index 0
		// sets false, index 1 sets the filled icon and true, then breaks.
		if (StaticModel.USERINFO == null
				|| StaticModel.USERINFO.getA_collect().size() == 0) {
			IsCollect = false;
		} else {
			int s = StaticModel.USERINFO.getA_collect().size();
			for (int i = 0; i < s; i++) {
				if (StaticModel.USERINFO.getA_collect().get(i) == info.getId()) {
					ShitingXiangqing_Bigdianzan
							.setImageResource(R.drawable.shitingdianzan);
					IsCollect = true;
					break;
				} else {
					IsCollect = false;
				}
			}
		}

		// The header image is requested only for a non-empty lpic, so otherwise the layout's own
		// image stays.
		if (!info.getLpic().equals("")) {
			loader2.displayImage(info.getLpic(), ShitingXiangqing_BigImg,
					StaticModel.options);
		}
	}

	private void initView() {
		MyOnclick myOnClick = new MyOnclick();
		Header_Layout_Back = (ImageView) this
				.findViewById(R.id.Header_Layout_Back);
		Header_Layout_More = (TextView) this
				.findViewById(R.id.Header_Layout_More);
		Header_Layout_Title = (TextView) this
				.findViewById(R.id.Header_Layout_Title);

		ShitingXiangqing_BigImg = (ImageView) this
				.findViewById(R.id.ShitingXiangqing_BigImg);
		ShitingXiangqing_Bigdianzan = (ImageView) this
				.findViewById(R.id.ShitingXiangqing_Bigdianzan);
		ShitingXiangqing_Bigxiazai = (ImageView) this
				.findViewById(R.id.ShitingXiangqing_Bigxiazai);
		ShitingXiangqing_Bigfenxiang = (ImageView) this
				.findViewById(R.id.ShitingXiangqing_Bigfenxiang);
		ShitingXiangqing_Bigtit = (PaomadengTextView) this
				.findViewById(R.id.ShitingXiangqing_Bigtit);
		ShitingXiangqing_Bigdet = (PaomadengTextView) this
				.findViewById(R.id.ShitingXiangqing_Bigdet);
		ShitingXiangqing_List = (OnMeasureListView) this
				.findViewById(R.id.ShitingXiangqing_List);

		Lin_yout1 = (LinearLayout) this.findViewById(R.id.Lin_yout1);
		Lin_yout11 = (LinearLayout) this.findViewById(R.id.Lin_yout11);
		Lin_yout2 = (LinearLayout) this.findViewById(R.id.Lin_yout2);
		Lin_yout22 = (LinearLayout) this.findViewById(R.id.Lin_yout22);
		Text_jianjie = (TextView) this.findViewById(R.id.Text_jianjie);
		// Falls back to a placeholder when the intro is null or empty.
		if (info.getIntro() != null && !info.getIntro().equals("")) {
			Text_jianjie.setText(info.getIntro().toString());
		} else {

			Text_jianjie.setText("暂无简介");
		}

		// Two tab headers (Lin_yout1, Lin_yout2) switch two content areas (Lin_yout11,
		// Lin_yout22); the selected header gets rgb(68, 138, 202) and the other white, and the
		// first tab starts selected.
		Lin_yout11.setVisibility(View.VISIBLE);
		Lin_yout22.setVisibility(View.GONE);
		Lin_yout1.setBackgroundColor(Color.rgb(68, 138, 202));
		Lin_yout2.setBackgroundColor(Color.rgb(255, 255, 255));

		Lin_yout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Lin_yout11.setVisibility(View.VISIBLE);
				Lin_yout22.setVisibility(View.GONE);
				Lin_yout1.setBackgroundColor(Color.rgb(68, 138, 202));
				Lin_yout2.setBackgroundColor(Color.rgb(255, 255, 255));

			}
		});
		Lin_yout2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Lin_yout22.setVisibility(View.VISIBLE);
				Lin_yout11.setVisibility(View.GONE);
				Lin_yout2.setBackgroundColor(Color.rgb(68, 138, 202));
				Lin_yout1.setBackgroundColor(Color.rgb(255, 255, 255));
			}
		});

		Shiting_Xiangqing_adLayout = (RelativeLayout) findViewById(R.id.Shiting_Xiangqing_adLayout);
		// Hidden until adHand finds a usable ad.
		Shiting_Xiangqing_adLayout.setVisibility(View.GONE);
		Shiting_Xiangqing_adImage = (ImageView) findViewById(R.id.Shiting_Xiangqing_adImage);
		Shiting_Xiangqing_adImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!adUrl.equals("") && adUrl.startsWith("http://")) {
					Uri uri = Uri.parse(adUrl);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
					StaticModel.shitingguanggao = false;
				}
			}
		});
		Shiting_Xiangqing_adClose = (ImageView) findViewById(R.id.Shiting_Xiangqing_adClose);
		Shiting_Xiangqing_adClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Shiting_Xiangqing_adLayout.setVisibility(View.GONE);
				// Clearing the shared flag keeps adHand from showing the banner again while the
				// flag stays false.
				StaticModel.shitingguanggao = false;
			}
		});

		Header_Layout_Back.setOnClickListener(myOnClick);
		ShitingXiangqing_Bigdianzan.setOnClickListener(myOnClick);
		ShitingXiangqing_Bigxiazai.setOnClickListener(myOnClick);
		ShitingXiangqing_Bigfenxiang.setOnClickListener(myOnClick);

		// The loading views are looked up last; hand uses them, but its messages are only handled
		// after onCreate returns.
		Header_Layout_More.setVisibility(View.GONE);
		loading_data_pro = (LinearLayout) this
				.findViewById(R.id.loading_data_pro);
		loading_data_pro_p = (ProgressBar) this
				.findViewById(R.id.loading_data_pro_p);
		loading_data_pro_t = (TextView) this
				.findViewById(R.id.loading_data_pro_t);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 with an "onbundle" bundle is used; the row itself comes from its
		// "info" entry.
		if (data == null || resultCode != 1) {
			return;
		}

		Bundle bundle = data.getBundleExtra("onbundle");
		if (bundle == null) {
			return;
		}
		ShitingDetailInfo resultPlayInfo = (ShitingDetailInfo) bundle
				.getSerializable("info");
		if (list != null) {
			list.set(requestCode, resultPlayInfo);
			myAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Dispatches clicks by view id for the back, download, share and favorite buttons; other ids
	 * do nothing.
	 */
	private class MyOnclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			int mID = v.getId();
			switch (mID) {
			case R.id.Header_Layout_Back:
				ShitingXiangqingActivity.this.finish();
				break;
			case R.id.ShitingXiangqing_Bigxiazai:
				Intent intent = new Intent(ShitingXiangqingActivity.this,
						BitterDownMainActivity.class);
				// Passes the whole row list as one Serializable extra, which works because the
				// field is an ArrayList.
				intent.putExtra("value", (Serializable) list);
				ShitingXiangqingActivity.this.startActivity(intent);
				break;
			case R.id.ShitingXiangqing_Bigfenxiang:
				// The share link carries the item id as cid, and the text joins the class name,
				// brief and pub_share.
				String Url = "http://share.example/index.php?m=index&a=viewsharelist&cid="
						+ info.getId();
				final String shareText = info.getClassname() + "\n" + "主持人 "
						+ info.getBrief() + "," + "\n" + info.getPub_share();
				final String shareImageURL = info.getLpic();
				final String shareUrl = Url;
				// Both static fields are cleared before sharing, so values left by an earlier
				// share are not reused here.
				ShareSDKFenxiang.WechatMomentsmusicUrl = null;
				ShareSDKFenxiang.WechatMomentsvidoeUrl = null;
				ShareSDKFenxiang cc = new ShareSDKFenxiang();
				cc.setCallback(new ShareSDKFenxiang.ShareCallback() {

					@Override
					public void onListener(int status) {

						// Only status 2 leads to a message; it is posted through shareHand, which
						// shows the success toast.
						if (status == 2) {
							Message msgMessage = shareHand.obtainMessage();
							msgMessage.what = 1000;
							shareHand.sendMessage(msgMessage);
						}
					}
				});
				cc.showShare(getApplicationContext(), false, null, false,
						shareText, shareImageURL, shareUrl);
				break;
			case R.id.ShitingXiangqing_Bigdianzan:
				// Without a logged-in user the click only opens the login screen and changes no
				// state.
				if (StaticModel.USERINFO == null) {
					ShitingXiangqingActivity.this
							.startActivity(new Intent(
									getApplicationContext(),
									LoginActivity.class));
				} else {
					// The flag, icon and a_collect change before the server replies; the handler
					// for each request undoes them on failure. Add and remove send the same three
					// fields (act, id, uid) and differ only in the URL.
					if (!IsCollect) {
						IsCollect = true;
						ShitingXiangqing_Bigdianzan
								.setImageResource(R.drawable.shitingdianzan);
						// This local list hides the field of the same name inside this block.
						List<PostInfo> list = new ArrayList<PostInfo>();
						PostInfo postInfo = new PostInfo();
						postInfo.setKey("act");
						postInfo.setValue("a_collect");
						list.add(postInfo);

						PostInfo postInfo1 = new PostInfo();
						postInfo1.setKey("id");
						postInfo1.setValue(info.getId() + "");
						list.add(postInfo1);
						PostInfo postInfo2 = new PostInfo();
						postInfo2.setKey("uid");
						postInfo2.setValue(StaticModel.USERINFO.getId() + "");
						list.add(postInfo2);
						ThreadPoolUtils.execute(new HttpPostThread(posthand,
								URLModel.SHOUCANG, list));
						StaticModel.USERINFO.getA_collect().add(info.getId());
					} else {
						IsCollect = false;
						ShitingXiangqing_Bigdianzan
								.setImageResource(R.drawable.shiting_xiangqing_dianzan);
						List<PostInfo> list = new ArrayList<PostInfo>();
						PostInfo postInfo = new PostInfo();
						postInfo.setKey("act");
						postInfo.setValue("a_collect");
						list.add(postInfo);
						PostInfo postInfo1 = new PostInfo();
						postInfo1.setKey("id");
						postInfo1.setValue(info.getId() + "");
						list.add(postInfo1);
						PostInfo postInfo2 = new PostInfo();
						postInfo2.setKey("uid");
						postInfo2.setValue(StaticModel.USERINFO.getId() + "");
						list.add(postInfo2);
						ThreadPoolUtils.execute(new HttpPostThread(
								deleposthand, URLModel.DELETESHOUCANG, list));
						// Wrapping the id in an Integer picks remove(Object), so the value is
						// removed, not the element at that index.
						StaticModel.USERINFO.getA_collect().remove(
								new Integer(info.getId()));
					}
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Result of the add request: a 200 reply with status 0 is treated as a refusal and resets the
	 * collected state.
	 */
	@SuppressLint("HandlerLeak")
    Handler posthand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {
				String result = (String) msg.obj;
				if (result != null) {
					try {
						JSONObject jobj = new JSONObject(result);
						int status = jobj.getInt("status");
						if (status == 0) {
							StaticModel.USERINFO.getA_collect().remove(Integer.valueOf(info.getId()));
							IsCollect = false;
							ShitingXiangqing_Bigdianzan
									.setImageResource(R.drawable.shiting_xiangqing_dianzan);
						}
					} catch (JSONException e) {

						e.printStackTrace();
					}
				}
			} else if (msg.what == 404) {
				// Removes the last element of a_collect, the id appended at the click if nothing
				// was added since, e.g. [5] becomes [5, 9] on click and back to [5] on failure.
				IsCollect = false;
				StaticModel.USERINFO.getA_collect().remove(
						StaticModel.USERINFO.getA_collect().size() - 1);
				ShitingXiangqing_Bigdianzan
						.setImageResource(R.drawable.shiting_xiangqing_dianzan);
				CommonUtils.toast_Activity(getApplicationContext(),
						"网络好像是出错了~");
			} else if (msg.what == 100) {
				IsCollect = false;
				StaticModel.USERINFO.getA_collect().remove(
						StaticModel.USERINFO.getA_collect().size() - 1);
				ShitingXiangqing_Bigdianzan
						.setImageResource(R.drawable.shiting_xiangqing_dianzan);
				CommonUtils.toast_Activity(getApplicationContext(),
						"网络好像是出错了~");
			}
		}

	};

	/**
	 * Shows the success toast for message 1000 sent by the share callback.
	 */
	Handler shareHand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1000) {
				CommonUtils.toast_Activity(getApplicationContext(), "分享成功了小主~");
			}
		}

	};

	/**
	 * Reads the "adst" array and uses only its first entry; adUrl is stored even when status is
	 * not 1.
	 */
	Handler adHand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {
				String result = (String) msg.obj;
				if (result != null) {
					try {
						JSONObject object = new JSONObject(result);
						JSONArray jay = object.getJSONArray("adst");
						if (jay.length() > 0) {
							JSONObject job2 = jay.getJSONObject(0);
							adUrl = job2.getString("link");
							int status = job2.getInt("status");
							// The banner appears only when status is 1, lpic is non-empty and the
							// shared flag is still true; a JSON error is printed and leaves the
							// banner hidden.
							if (status == 1) {
								String lpic = job2.getString("lpic");
								if (!lpic.equals("")
										&& StaticModel.shitingguanggao) {
									loader.displayImage(lpic,
											Shiting_Xiangqing_adImage,
											StaticModel.options);
									Shiting_Xiangqing_adLayout
											.setVisibility(View.VISIBLE);

								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	/**
	 * Result of the remove request: a 200 reply with status 0 re-adds the id to a_collect; 404 and
	 * 100 restore the flag, the filled icon and the id, then show the error toast.
	 */
	Handler deleposthand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 200) {
				String result = (String) msg.obj;
				if (result != null) {
					try {
						JSONObject jobj = new JSONObject(result);
						int status = jobj.getInt("status");
						if (status == 0) {
							StaticModel.USERINFO.getA_collect().add(info.getId());
						}
					} catch (JSONException e) {

						e.printStackTrace();
					}
				}
			} else if (msg.what == 404) {
				IsCollect = true;
				StaticModel.USERINFO.getA_collect().add(info.getId());
				ShitingXiangqing_Bigdianzan
						.setImageResource(R.drawable.shitingdianzan);
				CommonUtils.toast_Activity(getApplicationContext(),
						"网络好像是出错了~");
			} else if (msg.what == 100) {
				IsCollect = true;
				StaticModel.USERINFO.getA_collect().add(info.getId());
				ShitingXiangqing_Bigdianzan
						.setImageResource(R.drawable.shitingdianzan);
				CommonUtils.toast_Activity(getApplicationContext(),
						"网络好像是出错了~");
			}
		}

	};
}
