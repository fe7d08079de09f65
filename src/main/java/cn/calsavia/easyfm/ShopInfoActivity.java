/*
 * Shows one product, passed in as a serialized Shop extra, with a rotating image gallery, prices,
 * a description, a favorite toggle, adding to a local SQLite cart, sharing, an external store link
 * and a paged comment list. onCreate wires the views and calls initData, which fills the image URL
 * list and starts the first comment fetch. onStart builds the gallery from that list, and onResume
 * queues a handler message that sets up the page indicators and arrow buttons. A Timer task
 * advances the gallery every five seconds by posting to a main-thread handler; onPause pauses it
 * and onResume and onDestroy wake it. Comment paging shares loadOrRefresh and toLoadData between
 * the pull-to-refresh callbacks and the network callback.
 */
package cn.calsavia.easyfm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.calsavia.easyfm.adapter.GoodsChatAdapter;
import cn.calsavia.easyfm.adapter.ImageAdapter;
import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.config.URLModel;
import cn.calsavia.easyfm.db.DatabaseHelpder;
import cn.calsavia.easyfm.json.GoodsChatUtils;
import cn.calsavia.easyfm.json.GoodsChatUtils.MainBack;
import cn.calsavia.easyfm.network.HttpPostThread;
import cn.calsavia.easyfm.network.ThreadPoolUtils;
import cn.calsavia.easyfm.utils.CommonUtils;
import cn.calsavia.easyfm.view.AddAndSubView;
import cn.calsavia.easyfm.view.AlertDialog;
import cn.calsavia.easyfm.view.GuideGallery;
import cn.calsavia.easyfm.view.PaomadengTextView;
import cn.calsavia.easyfm.view.PullToRefreshLayout;
import cn.calsavia.easyfm.view.PullToRefreshLayout.OnRefreshListener;
import cn.calsavia.easyfm.vo.GoodsChat;
import cn.calsavia.easyfm.vo.PostInfo;
import cn.calsavia.easyfm.vo.Shop;
import cn.calsavia.easyfm.vo.ShopPoolInfo;
import cn.sharesdk.onekeyshare.ShareSDKFenxiang;
import cn.sharesdk.onekeyshare.ShareSDKFenxiang.ShareCallback;

import com.pelvolio.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the pull-to-refresh listener, so pulling down refreshes the comments and pulling up
 * loads the next page.
 */
public class ShopInfoActivity extends Activity implements
		OnRefreshListener {

	@ViewInject(R.id.show_shop_info_content_grade_value)
	private TextView show_shop_info_content_grade_value;
	@ViewInject(R.id.show_shop_info_intro_content)
	private TextView show_shop_info_intro_content;
	@ViewInject(R.id.show_shop_info_content_title)
	private PaomadengTextView show_shop_info_content_title;
	@ViewInject(R.id.show_shop_info_good_btn)
	private Button show_shop_info_good_btn;
	@ViewInject(R.id.show_shop_info_chat_btn)
	private Button show_shop_info_chat_btn;
	/**
	 * Filled with the media price in initData; like the two static buttons below, it is one
	 * reference shared by every instance of this activity, so the last injection wins.
	 */
	@ViewInject(R.id.show_shop_info_content_grade_valueNew)
	public static TextView show_shop_info_content_grade_valueNew;
	private Shop shop;
	/**
	 * Gallery image URLs, filled once in initData before onStart reads them; the adapter, the
	 * indicator arrays and the initial selection all take their size from this list.
	 */
	private List<String> mImageUrls = new ArrayList<String>();
	private Button show_shop_info_share_btn;
	private static final int MSG_INIT = 0;
	@ViewInject(R.id.show_shop_pager_left_btn)
	private ImageButton show_shop_pager_left_btn;
	@ViewInject(R.id.show_shop_pager_Right_btn)
	private ImageButton show_shop_pager_Right_btn;
	ShareSDKFenxiang share = new ShareSDKFenxiang();
	@ViewInject(R.id.show_shop_info_list_chat_view)
	private ListView show_shop_info_list_chat_view;
	List<GoodsChat> chatsGoods = new ArrayList<GoodsChat>();
	private GoodsChatAdapter chatAdapter;
	/**
	 * 1 makes the next fetch replace the comment list, 2 makes it append a page after the last
	 * comment; openthread and its callback read it later, so set it before calling openthread.
	 */
	private int loadOrRefresh = 1;
	private PullToRefreshLayout pullToRefreshLayout;
	/**
	 * Stays false until a fetch ends, whether it succeeds or fails; pull gestures made while it is
	 * false only close the spinner, so a second gesture cannot start another fetch while one is
	 * pending.
	 */
	private boolean toLoadData = false;
	/**
	 * handler sends this message code, and autoGalleryHandler handles it; handler itself handles
	 * MSG_INIT.
	 */
	private static final int MSG_CHANGE_PHOTO = 1;
	/**
	 * Delay in milliseconds before handler receives MSG_INIT after onResume.
	 */
	private static final int PHOTO_CHANGE_TIME = 3000;
	private ImageView[] mImageViews;
	private ImageView[] mIndicators;
	public ImageTimerTask timeTaks = null; // 自动执行任务
	private Timer autoGallery;
	public String num_grade;// 分数传通
	Intent intent;
	@ViewInject(R.id.show_shop_info_content_goshop_btn)
	public static Button show_shop_info_content_goshop_btn;
	@ViewInject(R.id.show_shop_info_content_go_btn)
	public static Button show_shop_info_content_go_btn;
	/**
	 * Static so that the static GetData can query the cart table; both fields are set in initData,
	 * so GetData must not be called before that.
	 */
	static DatabaseHelpder databaseHelpder;
	static SQLiteDatabase database;
	public static String goods_name;// 商品的名字
	/**
	 * Reset to a new empty list on every GetData call.
	 */
	public static List<ShopPoolInfo> shopPoolInfos = null;
	Uri uri;
	/**
	 * Written on the timer thread on each gallery tick.
	 */
	int gallerypisition = 0;
	public GuideGallery images_ga;
	AddAndSubView addAndSubView1;
	private TextView Header_Layout_Title, Header_Layout_More;
	private ImageView Header_Layout_Back;
	@ViewInject(R.id.show_num)
	private TextView show_num;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.show_shop_info_main_view);
		ViewUtils.inject(this);
		// The first tick comes 5000 ms after creation and then one every 5000 ms; each tick reads
		// images_ga, which init only sets in onStart.
		autoGallery = new Timer();
		shop = (Shop) getIntent().getSerializableExtra("shop_info");
		timeTaks = new ImageTimerTask();
		autoGallery.scheduleAtFixedRate(timeTaks, 5000, 5000);
		// Flag 2 counts as a successful share; the toast goes through handShare, which was created
		// on the main thread, so it is shown there.
		share.setCallback(new ShareCallback() {

			@Override
			public void onListener(int nFlag) {
				if (nFlag == 2) {
					Message msgMessage = handShare.obtainMessage();
					msgMessage.what = 1000;
					handShare.sendMessage(msgMessage);
				}

			}
		});
		show_shop_info_share_btn = (Button) findViewById(R.id.show_shop_info_share_btn);
		show_shop_info_share_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shared text puts the name, brief and share link on separate lines, and the
				// same share link is passed as the URL.
				String text = shop.getGoods_name() + "\n"
						+ shop.getGoods_brief() + "\n" + shop.getPub_share();
				String imagePath = shop.getGoods_pic();
				String url = shop.getPub_share();
				share.showShare(getApplicationContext(), false, null,
						false, text, imagePath, url);
			}
		});
		Header_Layout_Back = (ImageView) findViewById(R.id.Header_Layout_Back);
		Header_Layout_Title = (TextView) findViewById(R.id.Header_Layout_Title);
		Header_Layout_More = (TextView) findViewById(R.id.Header_Layout_More);
		// The header title is set to a single space.
		Header_Layout_Title.setText(" ");
		Header_Layout_Back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Header_Layout_More.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The header's more button opens the cart page, passing the shop and its price.
				Intent intent = new Intent();
				intent.putExtra("shop_price", shop.getShop_price());
				intent.putExtra("shop", shop);
				intent.setClass(ShopInfoActivity.this,
						ShopPoolActivity.class);
				startActivity(intent);
			}
		});
		// The adapter holds the same chatsGoods list that openthread changes, so
		// notifyDataSetChanged is enough to redraw it.
		chatAdapter = new GoodsChatAdapter(chatsGoods, this);
		show_shop_info_list_chat_view.setAdapter(chatAdapter);
		show_shop_info_list_chat_view
				.setOnItemLongClickListener(new ListLongClick());
		pullToRefreshLayout = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		pullToRefreshLayout.setOnRefreshListener(this);
		// Does nothing when no shop extra was passed; the views then stay empty and no button
		// handlers are attached.
		initData();
	}

	@SuppressLint("ShowToast")
	private void initData() {
		if (shop != null) {
			List<String> postInfo = shop.getList_lpic();
			Log.e("shop:",
					String.valueOf(shop));
			Log.e("postInfo:",
					String.valueOf(postInfo));
			if (shop.getList_lpic()==null) {
				mImageUrls.add(shop.getGoods_pic());
			} else {
				for (int i = 0; i < postInfo.size(); i++) {
					String url = postInfo.get(i).toString();
					mImageUrls.add(url);
				}
			}
			// Starts the first comment fetch in refresh mode, because loadOrRefresh starts at 1.
			openthread();
			show_shop_info_content_grade_valueNew
					.setText(shop.getMedia_price());
			show_shop_info_content_grade_value.setText(shop.getShop_price());
			show_shop_info_intro_content.setText(shop.getGoods_brief());
			show_shop_info_content_title.setText(shop.getGoods_name());

			// For example, an amount of 12 shows as 已成功换购12件.
			show_num.setText("已成功换购" + shop.getAmount() + "件");
			// 购物车服务初始化
			databaseHelpder = new DatabaseHelpder(this, "Country");
			database = databaseHelpder.getReadableDatabase();
			database = databaseHelpder.getReadableDatabase();
			show_shop_info_content_go_btn
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							SaveData();
						}
					});

			Log.e("shop.getChain_url()::::", shop.getChain_url() + "000000000");
			// The store button is shown only for a non-empty chain URL; GoShops also requires that
			// URL to start with http.
			if (shop.getChain_url() != null && !shop.getChain_url().equals("")) {
				show_shop_info_content_goshop_btn.setVisibility(View.VISIBLE);
				show_shop_info_content_goshop_btn
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								GoShops();
							}
						});
			} else {
				show_shop_info_content_goshop_btn.setVisibility(View.GONE);
			}

			// 初始化收藏
			Integer shopid = Integer.parseInt(shop.getGoods_id());
			// When logged in, the flag starts at 0 and becomes 1 if the goods id is in the user's
			// collect list; Integer.equals compares by value, so id 42 matches a stored 42.
			if (StaticModel.USERINFO != null) {
				shop.setIscollect("0");
				for (Integer collect : StaticModel.USERINFO.getC_collect()) {
					if (shopid.equals(collect)) {
						Drawable d = getResources().getDrawable(
								R.drawable.show_shop_view_collect_btn_p);
						d.setBounds(0, 0, d.getMinimumWidth(),
								d.getMinimumHeight());
						show_shop_info_good_btn.setCompoundDrawables(d, null,
								null, null);
						show_shop_info_good_btn.setText("已收藏");
						shop.setIscollect("1");
						break;
					}
				}
			} else {
				Drawable d = getResources().getDrawable(
						R.drawable.show_shop_view_collect_btn);
				d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
				show_shop_info_good_btn
						.setCompoundDrawables(d, null, null, null);
				show_shop_info_good_btn.setText("收藏");
				shop.setIscollect("0");
			}
			// Logged-out users are sent to login. Otherwise the iscollect flag chooses the action:
			// 0 posts act, id and uid to the add URL, and 1 posts the same fields to the delete
			// URL. The button, the count and the user's in-memory collect list change at once, and
			// handlershoucang does nothing with the reply.
			show_shop_info_good_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (StaticModel.USERINFO == null) {
						CommonUtils.toast(ShopInfoActivity.this, "亲，赶快去登陆吧！");
						Intent intent = new Intent();
						intent.setClass(ShopInfoActivity.this,
								LoginActivity.class);
						startActivity(intent);
					} else {
						if (shop.getIscollect().equals("0")) {
							List<PostInfo> list = new ArrayList<PostInfo>();
							PostInfo info = new PostInfo();
							info.setKey("act");
							info.setValue("c_collect");
							list.add(info);
							PostInfo info1 = new PostInfo();
							info1.setKey("id");
							info1.setValue(shop.getGoods_id()+"");
							list.add(info1);
							PostInfo info2 = new PostInfo();
							info2.setKey("uid");
							info2.setValue(StaticModel.USERINFO.getId()+"");
							list.add(info2);
							ThreadPoolUtils.execute(new HttpPostThread(
									handlershoucang, URLModel.SHOUCANG, list));
							CommonUtils.toast(ShopInfoActivity.this,
									"恭喜小主，收藏成功了");
							Drawable d = getResources().getDrawable(
									R.drawable.show_shop_view_collect_btn_p);
							d.setBounds(0, 0, d.getMinimumWidth(),
									d.getMinimumHeight());
							show_shop_info_good_btn.setCompoundDrawables(d,
									null, null, null);
							show_shop_info_good_btn.setText("已收藏");
							shop.setIscollect("1");
							// The collect count is kept as a string, so it is parsed and raised by
							// one, for example from 7 to 8.
							shop.setCollect(String.valueOf(Integer
									.parseInt(shop.getCollect()) + 1));
							StaticModel.USERINFO.getC_collect().add(
									Integer.parseInt(shop.getGoods_id()));
						} else {
							
							List<PostInfo> list = new ArrayList<PostInfo>();
							PostInfo info = new PostInfo();
							info.setKey("act");
							info.setValue("c_collect");
							list.add(info);
							PostInfo info1 = new PostInfo();
							info1.setKey("id");
							info1.setValue(shop.getGoods_id()+"");
							list.add(info1);
							PostInfo info2 = new PostInfo();
							info2.setKey("uid");
							info2.setValue(StaticModel.USERINFO.getId()+"");
							list.add(info2);
							ThreadPoolUtils.execute(new HttpPostThread(
									handlershoucang, URLModel.DELETESHOUCANG, list));
							Drawable d = getResources().getDrawable(
									R.drawable.show_shop_view_collect_btn);
							d.setBounds(0, 0, d.getMinimumWidth(),
									d.getMinimumHeight());
							show_shop_info_good_btn.setCompoundDrawables(d,
									null, null, null);
							show_shop_info_good_btn.setText("收藏");
							shop.setIscollect("0");
							shop.setCollect(String.valueOf(Integer
									.parseInt(shop.getCollect()) - 1));
							// Passing an Integer object makes List.remove remove by value, not by
							// index.
							StaticModel.USERINFO.getC_collect().remove(new Integer(shop.getGoods_id()));
						}
					}
				}
			});
			// Opens the comment page with request code 0; onActivityResult refreshes the list when
			// that page returns result code 1 with data.
			show_shop_info_chat_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (StaticModel.USERINFO == null) {
						CommonUtils.toast(ShopInfoActivity.this, "亲，赶快去登陆吧！");
						Intent intent = new Intent();
						intent.setClass(ShopInfoActivity.this,
								LoginActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.putExtra("shop_id", shop.getGoods_id());
						intent.setClass(ShopInfoActivity.this,
								StoreChatViewActivity.class);
						startActivityForResult(intent, 0);
					}
				}
			});
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == 1) {// 评论页返回后刷新评论
			if (data != null) {
				// This switches to refresh mode (1), so the first page replaces the list.
				loadOrRefresh = 1;
				openthread();
			}
		}
	}

	/**
	 * Builds the request on a new thread: it posts goods_id, plus the id of the last loaded
	 * comment as start when in load-more mode, to the comment URL. For example, with comments 10,
	 * 9 and 8 loaded, load-more sends start=8. On success the parser hands back a list that is
	 * appended, after the old list is cleared in refresh mode. Success and failure both close both
	 * spinners and set toLoadData so the next gesture can fetch.
	 */
	public void openthread() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestParams params = new RequestParams();
				params.addBodyParameter("goods_id", shop.getGoods_id());
				// In refresh mode, or when no comments are loaded yet, start is left out, so the
				// server's first page is requested.
				if (loadOrRefresh == 2 && chatsGoods != null
						&& chatsGoods.size() > 0) {
					params.addBodyParameter(
							"start",
							chatsGoods.get(chatsGoods.size() - 1).getId());
				}
				HttpUtils http = new HttpUtils();
				http.send(HttpMethod.POST, URLModel.Shop_Commont_Url, params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								pullToRefreshLayout.refreshFinish(0);
								pullToRefreshLayout.loadmoreFinish(0);
								toLoadData = true;
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								GoodsChatUtils.GetChatData(arg0.result,
										new MainBack() {
											@Override
											public void getList(
													List<GoodsChat> chatsGoodsChats) {
												// removeAll with the list itself empties it before
												// the new page goes in.
												if (loadOrRefresh == 1) {
													chatsGoods
															.removeAll(chatsGoods);
												}
												for (GoodsChat caht : chatsGoodsChats) {
													chatsGoods.add(caht);
												}
												chatAdapter
														.notifyDataSetChanged();
											}
										});
								pullToRefreshLayout.refreshFinish(0);
								pullToRefreshLayout.loadmoreFinish(0);
								toLoadData = true;
							}
						});
			}
		}).start();
	}

	Handler handShare = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1000 comes only from the share callback in onCreate.
			if (msg.what == 1000) {
				Toast.makeText(ShopInfoActivity.this.getApplicationContext(),
						"分享成功了小主~", Toast.LENGTH_SHORT).show();
			}
		}
	};
	Handler handlershoucang = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

		}
	};

	/**
	 * handler2 writes num_grade into the price view, and runnable posts to it; handler_clear and
	 * runnable_clear empty the same view in the same way.
	 */
	Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			msg.what = MSG_INIT;
			show_shop_info_content_grade_value.setText(num_grade);
		}
	};
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			handler2.sendEmptyMessage(MSG_INIT);
		}
	};
	Handler handler_clear = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			msg.what = MSG_INIT;
			show_shop_info_content_grade_value.setText("");
		}
	};
	Runnable runnable_clear = new Runnable() {
		@Override
		public void run() {
			handler_clear.sendEmptyMessage(MSG_INIT);
		}
	};
	/**
	 * The reply to a comment deletion is not handled.
	 */
	Handler handdelete = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

		}
	};

	// 删除评论
	protected void delete(int position) {
		List<PostInfo> list = new ArrayList<PostInfo>();
		PostInfo info = new PostInfo();
		info.setKey("act");
		info.setValue("stocomment");
		list.add(info);
		PostInfo info1 = new PostInfo();
		info1.setKey("id");
		info1.setValue(chatsGoods.get(position).getId() + "");
		list.add(info1);
		chatsGoods.remove(position);
		chatAdapter.notifyDataSetChanged();
		ThreadPoolUtils.execute(new HttpPostThread(handdelete,
				URLModel.pinglunshanchuURL, list));
	}

	/**
	 * Only URLs starting with http, which includes https, open in an external viewer through
	 * ACTION_VIEW; any other URL does nothing.
	 */
	public void GoShops() {
		if (shop.getChain_url().startsWith("http")) {
			Uri uri = Uri.parse(shop.getChain_url());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}
	/**
	 * 将商品加入购物车
	 */
	public void SaveData() {
		// GetData returns names, so the insert is skipped when a row with the same goods name is
		// already in goods_car; the confirmation dialog is shown in both cases, and its positive
		// button opens the cart.
		ContentValues values = new ContentValues();
		List<String> id = GetData(getApplicationContext());
		if (!id.contains(shop.getGoods_name())) {
			values.put("id", shop.getGoods_id());
			values.put("name", shop.getGoods_name());
			values.put("price", shop.getShop_price());
			databaseHelpder.getWritableDatabase().insert("goods_car", null,
					values);
		}
		final AlertDialog dialog = new AlertDialog(this).builder()
				.setTitle("温馨提示").setMsg("宝贝已经为您添加到购物车了小主")
				.setNegativeButton(" 好的 ", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		dialog.setPositiveButton("去瞧瞧", new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("shop_price", shop.getShop_price());
				intent.putExtra("shop", shop);
				intent.setClass(ShopInfoActivity.this,
						ShopPoolActivity.class);
				startActivity(intent);
				dialog.dismis();
			}
		});
		dialog.show();
	}

	/**
	 * 获得购物车的数据
	 * 
	 * @return 购物车中所有商品的名字
	 */
	public static List<String> GetData(Context context) {
		// Reads the name column of every goods_car row through the static database, so initData
		// must have run first; an empty table gives an empty list, and goods_name is left holding
		// the last name read.
		shopPoolInfos = new ArrayList<ShopPoolInfo>();
		List<String> name = new ArrayList<String>();
		Cursor cursor = database.query("goods_car", new String[] { "name" },
				null, null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				goods_name = cursor.getString(cursor.getColumnIndex("name"));
				name.add(goods_name);
			}
			cursor.close();
		}
		return name;
	}

	/**
	 * Runs on each MSG_INIT, so every resume rebuilds one indicator and one image view per URL;
	 * each indicator after the first gets a 5 px left margin and a weight of 0.8.
	 */
	protected void initView() {
		// 保存 indicator 对象
		mIndicators = new ImageView[mImageUrls.size()];
		// 创建 indicator
		for (int i = 0; i < this.mIndicators.length; i++) {
			ImageView localObject = new ImageView(this);
			LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
					0, -2, 0.8F);
			if (i != 0)
				localLayoutParams.leftMargin = 5;
			localObject.setLayoutParams(localLayoutParams);
			this.mIndicators[i] = localObject;
			if (i == 0)
				this.mIndicators[i]
						.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
			else
				this.mIndicators[i]
						.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
		}
		// 保存要显示的图片
		this.mImageViews = new ImageView[mImageUrls.size()];
		for (int i = 0; i < this.mImageViews.length; i++) {
			ImageView localObject = new ImageView(this);
			localObject.setScaleType(ScaleType.FIT_XY);
			this.mImageViews[i] = localObject;
		}
		handler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
	}

	@Override
	protected void onResume() {
		// MSG_INIT sets up the indicators 3000 ms later, and wakeGallery restarts a timer task
		// that onPause paused.
		handler.sendEmptyMessageDelayed(MSG_INIT, PHOTO_CHANGE_TIME);
		wakeGallery();
		super.onResume();
	}

	// 初始化图片指示器和翻页按钮
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_INIT:
				initView();
				show_shop_pager_left_btn.setOnClickListener(new OnBtnclikcListener());
				show_shop_pager_Right_btn.setOnClickListener(new OnBtnclikcListener());
				break;
			}
		}
	};
	
	/**
	 * Moves the gallery one image by passing it a D-pad left or right key code with a null
	 * KeyEvent.
	 */
	public class OnBtnclikcListener implements OnClickListener {
		@Override
		public void onClick(View arg0) {
			switch(arg0.getId()) {
			case R.id.show_shop_pager_left_btn:
				images_ga.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
				break;
			case R.id.show_shop_pager_Right_btn:
				images_ga.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
				break;
			}			
		}
	}
	@Override
	public void finish() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", shop);
		Intent intent = getIntent();
		intent.putExtra("bundle", bundle);
		intent.putExtra("status", "shop");
		setResult(1, intent);
		super.finish();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		if(toLoadData) {
			loadOrRefresh = 1;
			openthread();
			toLoadData = false;					
		} else {
			pullToRefreshLayout.refreshFinish(0);
		}

	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		if(toLoadData) {
			loadOrRefresh = 2;
			openthread();
			toLoadData = false;					
		} else {
			pullToRefreshLayout.loadmoreFinish(0);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		init();
	}
	/**
	 * 初始化
	 */
	private void init() {
		images_ga = (GuideGallery) findViewById(R.id.show_shop_pager_view);
		images_ga.setImageActivity(this);
		ImageAdapter imageAdapter = new ImageAdapter(mImageUrls, this);
		// The adapter divides by mImageUrls.size(), so it is set only when the list holds a URL.
		if (!mImageUrls.isEmpty()) {
			images_ga.setAdapter(imageAdapter);
		}
		LinearLayout ll = (LinearLayout) findViewById(R.id.gallery_point_linear);
		ll.setBackgroundColor(Color.argb(200, 135, 135, 152));
		// Creates four views but adds only the last three, for i from 1 to 3, to the point strip.
		for (int i = 0; i < 4; i++) {
			ImageView imgView = new ImageView(ShopInfoActivity.this);
			if (i != 0) {
				ll.addView(imgView);
			}
		}
		// Moves the selection to the first multiple of the URL count above the gallery midpoint;
		// for example, with a count of 1000 and 3 URLs, pos is 500 and (500/3+1)*3 gives 501.
		int pos = images_ga.getCount() / 2;
		// This divides by mImageUrls.size(), so it is skipped when the list holds no URL.
		if (!mImageUrls.isEmpty()) {
			images_ga.setSelection((pos / mImageUrls.size() + 1) * mImageUrls.size());
		}
		images_ga.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				System.out.println(arg2 + "arg2");
			}
		});
	}
	/**
	 * Applies the position sent by the timer thread on the main thread, where the gallery view may
	 * be changed.
	 */
	final Handler autoGalleryHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case MSG_CHANGE_PHOTO:
				int pos = message.getData().getInt("pos");
				images_ga.setSelection(pos);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 
	 * @ClassName: ImageTimerTask
	 * @Description: 定时任务
	 * 
	 */
	public class ImageTimerTask extends TimerTask {
		public volatile boolean timeCondition = true; // 为 false 时暂停轮播

		@Override
		public void run() {
			synchronized (this) {
				while (!this.timeCondition) {
					try {
						Thread.sleep(100L);
						wait();
					} catch (InterruptedException e) {
						// Clears the interrupt flag, and the loop then checks the condition again.
						Thread.interrupted();
					}

				}
			}
			try {
				gallerypisition = images_ga.getSelectedItemPosition() + 1;
				System.out.println(gallerypisition + "");
				Message msg = new Message();
				Bundle date = new Bundle();
				date.putInt("pos", gallerypisition);
				msg.setData(date);
				msg.what = MSG_CHANGE_PHOTO;
				autoGalleryHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	    // Only clears the flag, so the next tick blocks in wait instead of moving the gallery.
	    timeTaks.timeCondition = false;
	}

	@Override
	protected void onDestroy() {
		// cancel stops later ticks, and the wake releases a tick blocked in wait so the timer
		// thread can finish.
		autoGallery.cancel();
		wakeGallery();
		super.onDestroy();
	}

	private void wakeGallery() {
		// notifyAll must be called while holding the task's monitor, otherwise it throws
		// IllegalMonitorStateException.
		synchronized (timeTaks) {
			timeTaks.timeCondition = true;
			timeTaks.notifyAll();
		}
	}
	
	private class ListLongClick implements OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			// Offers deletion only when the comment's uid equals the logged-in user's id as a
			// string; it returns true in every case, so the long press is consumed.
			if(StaticModel.USERINFO != null && String.valueOf(StaticModel.USERINFO.getId()).equals(chatsGoods.get(position).getUid())) {
				final AlertDialog dialog = new AlertDialog(
						ShopInfoActivity.this).builder().setTitle("删除评论")
						.setMsg("您确定要删除该条评论吗？")
						.setNegativeButton("取消", new OnClickListener() {
							@Override
							public void onClick(View view) {
							}
						});
				dialog.setPositiveButton("确认删除", new OnClickListener() {
					@Override
					public void onClick(View view) {
						delete(position);
						dialog.dismis();
					}
				});
				dialog.show();
			}
			return true;
		}
	}

}
