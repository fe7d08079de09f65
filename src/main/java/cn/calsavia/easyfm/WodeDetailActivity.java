/*
 * Shows the logged-in user's profile from StaticModel.USERINFO, lets each field be edited in its
 * own dialog or picker, and posts the whole profile to the server. Every edit and every avatar
 * result from ImageCameraActivity or ImagePhotoActivity is sent as a Message to the handler hand,
 * which writes the value into the matching view on the main thread. The views are the working
 * copy: saving reads them back into postMap, checks required fields, sends the list through
 * HttpPostThread, and handles the reply in the same handler. The fields data, oldData and isUpData
 * hold the avatar's Base64 text and the in-flight save state between these steps.
 */
package cn.calsavia.easyfm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calsavia.easyfm.adapter.AbstractWheelTextAdapter;
import cn.calsavia.easyfm.adapter.ArrayWheelAdapter;
import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.config.URLModel;
import cn.calsavia.easyfm.json.UserJson;
import cn.calsavia.easyfm.network.HttpPostThread;
import cn.calsavia.easyfm.network.ThreadPoolUtils;
import cn.calsavia.easyfm.utils.CommonUtils;
import cn.calsavia.easyfm.utils.ZhengZeUtils;
import cn.calsavia.easyfm.view.ActionSheetDialog;
import cn.calsavia.easyfm.view.ActionSheetDialog.OnSheetItemClickListener;
import cn.calsavia.easyfm.view.ActionSheetDialog.SheetItemColor;
import cn.calsavia.easyfm.view.AlertDialog;
import cn.calsavia.easyfm.view.PaomadengTextView;
import cn.calsavia.easyfm.view.RoundImageView;
import cn.calsavia.easyfm.view.wheel.JudgeDate;
import cn.calsavia.easyfm.view.wheel.ScreenInfo;
import cn.calsavia.easyfm.view.wheel.WheelMain;
import cn.calsavia.easyfm.view.wheelcity.AddressData;
import cn.calsavia.easyfm.view.wheelcity.OnWheelChangedListener;
import cn.calsavia.easyfm.view.wheelcity.WheelView;
import cn.calsavia.easyfm.vo.PostInfo;
import cn.calsavia.easyfm.vo.UserInfo;

import com.pelvolio.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WodeDetailActivity extends Activity implements OnClickListener {

	private String TAG = "WodeDetailActivity";

	private ImageView Header_Layout_Back;
	private TextView Header_Layout_Title, Header_Layout_More;
	private RelativeLayout touxiang, nicheng, gexingqianming, xingbie,
			shengri, shouji, youxiang, dizhi;
	private LinearLayout wodexiangqingmore;
	private TextView wanshanziliao;
	private PaomadengTextView nichengmain, gexingqinamingmain, xingbiemain,
			shengrimain, shoujimain, youxiangmain, dizhimain;
	private RoundImageView Wode_Detail_Touxiang_img;

	private ProgressDialog progressDialog;

	WheelMain wheelMain;

	List<PostInfo> list;
	/**
	 * Order of the posted PostInfo list; the save loop walks these nine keys by index, so every
	 * key must also be put into postMap.
	 */
	private String[] key = { "uid", "img", "nickname", "email", "phone",
			"brithday", "sex", "brief", "address" };
	private Map<String, String> postMap = new HashMap<String, String>();

	/**
	 * Indexed 0 to 3 in the same order as textList, so one index picks both the dialog title and
	 * the view to update.
	 */
	private String[] titles = { "昵称", "个性签名", "手机", "邮箱" };

	/**
	 * Filled in initView as nickname, signature, phone, email; xiugaixinxi sends index+10 as the
	 * message code, so this order must match titles.
	 */
	private List<TextView> textList = new ArrayList<TextView>();
	/**
	 * Base64 PNG of the avatar loaded from the server, used when no new image has been picked.
	 */
	private String oldData = "";
	/**
	 * Base64 image from the camera or album callback; empty means no new avatar was chosen.
	 */
	private String data = "";
	ImageLoader loader = ImageLoader.getInstance();
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * False while a save request is in flight, which blocks a second save; handling any message
	 * sets it back to true.
	 */
	private boolean isUpData = true;

	/**
	 * Created while the activity is being built, so messages are handled on the main thread.
	 * Codes: 1 avatar, 10 to 13 text fields, 14 sex, 15 birthday, 16 address, and 404, 100, 200
	 * for the save request.
	 */
	Handler hand = new Handler() {

		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isUpData = true;
			if (progressDialog != null)
				progressDialog.dismiss();
			if (msg.what == 1) {
				Wode_Detail_Touxiang_img.setImageBitmap(stringtoBitmap(data));
			} else if (msg.what == 10 || msg.what == 11 || msg.what == 12
					|| msg.what == 13) {
				// Maps the code back to a textList index, e.g. code 12 gives index 2, the phone
				// view.
				textList.get(msg.what - 10).setText(msg.obj.toString());
			} else if (msg.what == 14) {
				xingbiemain.setText(msg.obj.toString());
			} else if (msg.what == 15) {
				shengrimain.setText(msg.obj.toString());
			} else if (msg.what == 16) {
				dizhimain.setText(msg.obj.toString());
			}
			if (msg.what == 404) {
				CommonUtils.toast_Activity(getApplicationContext(),
						"请求失败，服务器故障");
			} else if (msg.what == 100) {
				CommonUtils.toast_Activity(getApplicationContext(), "服务器无响应");
			} else if (msg.what == 200) {
				String result = (String) msg.obj;
				Log.e(TAG, "result:" + result);
				try {
					JSONObject job = new JSONObject(result);
					// Status 0 only shows a failure toast; status 1 also replaces the shared user
					// info; any other status still sends the broadcast and closes the screen.
					int status = job.getInt("status");
					if (status == 0) {
						if (job.getString("error").equals("false")) {
							CommonUtils.toast_Activity(getApplicationContext(),
									"对不起小主，提交失败了~");
						} else {
							CommonUtils.toast_Activity(getApplicationContext(),
									"对不起小主，提交失败了~");
						}
					} else {
						if (status == 1) {
							JSONObject jobData = job.getJSONObject("data");
							StaticModel.USERINFO = UserJson.getUserInfo(jobData);
							CommonUtils.toast_Activity(getApplicationContext(),
									"恭喜小主更新信息成功了~");
						}
						// Tells the receivers of this action that the profile screen has finished
						// after a save, with the extra carrying the logged-in text.
						Intent intent = new Intent("cn.cri.easyfm.WODEINFO");
						intent.putExtra("cn.cri.easyfm.WODEINFO", "已登陆");
						sendBroadcast(intent);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					CommonUtils.toast_Activity(getApplicationContext(),
							"请求失败，服务器故障");
				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wode_detail);
		// Views must exist before the callbacks can update them and before initMyInformation fills
		// them.
		initView();

		// The avatar pickers return their result through these static callbacks rather than
		// activity results; going through hand puts the image update on the main thread.
		ImageCameraActivity.setIMGcallback(new ImageCameraActivity.IMGCallBack() {
			@Override
			public void callback(String data) {
				WodeDetailActivity.this.data = data;
				Message msg = hand.obtainMessage();
				msg.what = 1;
				hand.sendMessage(msg);
			}
		});

		ImagePhotoActivity.setIMGcallback(new ImagePhotoActivity.IMGCallBack1() {
			@Override
			public void callback(String data) {
				WodeDetailActivity.this.data = data;
				Message msg = hand.obtainMessage();
				msg.what = 1;
				hand.sendMessage(msg);
			}
		});

		initMyInformation();
	}

	private void initView() {
		Header_Layout_Back = (ImageView) findViewById(R.id.Header_Layout_Back);
		Header_Layout_Title = (TextView) findViewById(R.id.Header_Layout_Title);
		Header_Layout_More = (TextView) findViewById(R.id.Header_Layout_More);

		Header_Layout_Title.setText("个人信息");
		Header_Layout_More.setText("保存");

		Header_Layout_More.setOnClickListener(this);
		Header_Layout_Back.setOnClickListener(this);

		touxiang = (RelativeLayout) findViewById(R.id.touxiang);
		nicheng = (RelativeLayout) findViewById(R.id.nicheng);
		gexingqianming = (RelativeLayout) findViewById(R.id.gexingqianming);
		xingbie = (RelativeLayout) findViewById(R.id.xingbie);
		shengri = (RelativeLayout) findViewById(R.id.shengri);
		shouji = (RelativeLayout) findViewById(R.id.shouji);
		youxiang = (RelativeLayout) findViewById(R.id.youxiang);
		dizhi = (RelativeLayout) findViewById(R.id.dizhi);

		nichengmain = (PaomadengTextView) findViewById(R.id.nichengmain);
		gexingqinamingmain = (PaomadengTextView) findViewById(R.id.gexingqinamingmain);
		xingbiemain = (PaomadengTextView) findViewById(R.id.xingbiemain);
		shengrimain = (PaomadengTextView) findViewById(R.id.shengrimain);
		shoujimain = (PaomadengTextView) findViewById(R.id.shoujimain);
		youxiangmain = (PaomadengTextView) findViewById(R.id.youxiangmain);
		dizhimain = (PaomadengTextView) findViewById(R.id.dizhimain);

		Wode_Detail_Touxiang_img = (RoundImageView) findViewById(R.id.Wode_Detail_Touxiang_img);

		wanshanziliao = (TextView) findViewById(R.id.wanshanziliao);
		wodexiangqingmore = (LinearLayout) findViewById(R.id.wodexiangqingmore);

		// Starts with the extra fields hidden behind the wanshanziliao link; initMyInformation may
		// change this from sub_number.
		wodexiangqingmore.setVisibility(View.GONE);
		wanshanziliao.setVisibility(View.VISIBLE);

		wanshanziliao.setOnClickListener(this);
		touxiang.setOnClickListener(this);
		nicheng.setOnClickListener(this);
		gexingqianming.setOnClickListener(this);
		xingbie.setOnClickListener(this);
		shengri.setOnClickListener(this);
		shouji.setOnClickListener(this);
		youxiang.setOnClickListener(this);
		dizhi.setOnClickListener(this);

		textList.add(nichengmain);
		textList.add(gexingqinamingmain);
		textList.add(shoujimain);
		textList.add(youxiangmain);
	}

	@Override
	public void onClick(View v) {
		int mID = v.getId();
		switch (mID) {
		case R.id.Header_Layout_Back:
			finish();
			break;
		case R.id.Header_Layout_More:
			if (isUpData)
				baocungerenxinxi();
			else {
				CommonUtils.toast_Activity(getApplicationContext(), "小主，已经在提交中了...");
			}
			break;
		case R.id.touxiang:
			xuanzetouxiang();
			break;
		case R.id.nicheng:
			xiugaixinxi(0);
			break;
		case R.id.gexingqianming:
			xiugaixinxi(1);
			break;
		case R.id.xingbie:
			xuanzexingbie();
			break;
		case R.id.shengri:
			xiugaishengri();
			break;
		case R.id.wanshanziliao:
			wanshanziliao.setVisibility(View.GONE);
			wodexiangqingmore.setVisibility(View.VISIBLE);
			break;
		case R.id.shouji:
			xiugaixinxi(2);
			break;
		case R.id.youxiang:
			xiugaixinxi(3);
			break;
		case R.id.dizhi:
			xiugaidizhi();
			break;
		}
	}

	/**
	 * Opens a text dialog prefilled with the field's current text; index 0 to 3 selects the field,
	 * e.g. 3 shows the email title and, on confirm, sends code 13.
	 */
	public void xiugaixinxi(final int index) {
		final AlertDialog dialog = new AlertDialog(this).builder()
				.setTitle("修改" + titles[index])
				.setEditText(textList.get(index).getText().toString())
				.setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		dialog.setPositiveButton("确认修改", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Phone (index 2) and email (index 3) must pass their pattern checks; on failure
				// only a toast shows and the dialog stays open for correction.
				if (index == 2 && !ZhengZeUtils.isMobileNO(dialog.getResult())) {
					CommonUtils.toast_Activity(getApplicationContext(),
							"小主，手机格式不正确啊~");
				} else if (index == 3
						&& !ZhengZeUtils.isEmail(dialog.getResult())) {
					CommonUtils.toast_Activity(getApplicationContext(),
							"小主，邮箱格式不正确啊~");
				} else {
					Message msg = hand.obtainMessage();
					msg.what = index + 10;
					msg.obj = dialog.getResult();
					hand.sendMessage(msg);
					dialog.dismis();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Builds a three-level province, city and county picker in a dialog and, on save, sends the
	 * joined text as code 16.
	 */
	public void xiugaidizhi() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.wheelcity_cities_layout, null);
		final WheelView country = (WheelView) contentView
				.findViewById(R.id.wheelcity_country);
		country.setVisibleItems(3);
		country.setViewAdapter(new CountryAdapter(this));
		final String[][] cities = AddressData.CITIES;
		final String[][][] ccities = AddressData.COUNTIES;

		final WheelView city = (WheelView) contentView
				.findViewById(R.id.wheelcity_city);
		city.setVisibleItems(0);
		final WheelView ccity = (WheelView) contentView
				.findViewById(R.id.wheelcity_ccity);
		ccity.setVisibleItems(0);

		// Changing the province rebuilds the city list and then the county list for the city now
		// selected; changing the city rebuilds only the counties.
		country.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateCities(city, cities, newValue);
				updatecCities(ccity, ccities, newValue, city.getCurrentItem());
			}
		});
		city.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updatecCities(ccity, ccities, country.getCurrentItem(),
						newValue);
			}
		});

		country.setCurrentItem(1);
		city.setCurrentItem(1);
		ccity.setCurrentItem(1);

		final AlertDialog dialog = new AlertDialog(this).builder()
				.setTitle("设置地址").setView(contentView)
				.setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		dialog.setPositiveButton("保存", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The address is stored as "province | city | county", each looked up with the
				// three wheel positions, e.g. positions 1, 0, 0 join PROVINCES[1], CITIES[1][0]
				// and COUNTIES[1][0][0].
				String address = AddressData.PROVINCES[country
						.getCurrentItem()]
						+ " | "
						+ AddressData.CITIES[country.getCurrentItem()][city
								.getCurrentItem()]
						+ " | "
						+ AddressData.COUNTIES[country.getCurrentItem()][city
								.getCurrentItem()][ccity.getCurrentItem()];
				Message msg = hand.obtainMessage();
				msg.what = 16;
				msg.obj = address;
				hand.sendMessage(msg);
				dialog.dismis();
			}
		});
		dialog.show();

	}

	/**
	 * Shows a date wheel in a dialog; saving sends the picker's time text as code 15.
	 */
	public void xiugaishengri() {
		View timePickerView = LayoutInflater.from(this).inflate(
				R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timePickerView);
		wheelMain.screenheight = screenInfo.getHeight();
		String time = shengrimain.getText().toString();
		Calendar calendar = Calendar.getInstance();
		// If the birthday text parses as yyyy-MM-dd the wheel starts on that date; otherwise it
		// starts on today's date from Calendar.getInstance().
		if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
			try {
				calendar.setTime(dateFormat.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so January is passed as 0.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		wheelMain.initDateTimePicker(year, month, day);

		final AlertDialog dialog = new AlertDialog(this).builder()
				.setTitle("选择生日").setView(timePickerView)
				.setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		dialog.setPositiveButton("保存", new OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = hand.obtainMessage();
				msg.what = 15;
				msg.obj = wheelMain.getTime();
				hand.sendMessage(msg);
				dialog.dismis();
			}
		});
		dialog.show();
	}

	/**
	 * Both choices send code 14 with the shown text; baocungerenxinxi turns that text into the
	 * posted value.
	 */
	public void xuanzexingbie() {
		new ActionSheetDialog(this)
				.builder()
				.setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("男", SheetItemColor.Blue,
						new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Message msg = hand.obtainMessage();
								msg.what = 14;
								msg.obj = "男";
								hand.sendMessage(msg);
							}
						})
				.addSheetItem("女", SheetItemColor.Blue,
						new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Message msg = hand.obtainMessage();
								msg.what = 14;
								msg.obj = "女";
								hand.sendMessage(msg);
							}
						}).show();
	}

	/**
	 * Starts the camera or album screen; the chosen image arrives later through the static
	 * callbacks set in onCreate.
	 */
	public void xuanzetouxiang() {
		new ActionSheetDialog(this)
				.builder()
				.setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("用相机更换头像", SheetItemColor.Blue,
						new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent intent = new Intent(
										getApplicationContext(),
										ImageCameraActivity.class);
								startActivity(intent);
							}
						})
				.addSheetItem("去相册选择头像", SheetItemColor.Blue,
						new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent intent = new Intent(
										getApplicationContext(),
										ImagePhotoActivity.class);
								startActivity(intent);
							}
						}).show();
	}

	/**
	 * Reads every value from the views rather than from USERINFO, so unsaved edits made in the
	 * dialogs are what get posted.
	 */
	public void baocungerenxinxi() {
		String nickname = nichengmain.getText().toString().trim();
		String brief = gexingqinamingmain.getText().toString().trim();
		String sex = xingbiemain.getText().toString().trim();
		String brithday = shengrimain.getText().toString().trim();
		String phone = shoujimain.getText().toString().trim();
		String email = youxiangmain.getText().toString().trim();
		String address = dizhimain.getText().toString().trim();

		postMap.put("uid", StaticModel.USERINFO.getId() + "");
		// Without a new pick the loaded avatar is resent; data then keeps oldData for later saves
		// too.
		if (data.equals(""))
			data = oldData;
		postMap.put("img", data);
		postMap.put("nickname", nickname);
		postMap.put("email", email);
		postMap.put("phone", phone);
		postMap.put("brithday", brithday);
		// Only the exact text 男 is sent as "1" and 女 as "0". Any other text, including an empty
		// field, is left empty so the check below reports it.
		if (sex.equals("男"))
			postMap.put("sex", "1");
		else if (sex.equals("女"))
			postMap.put("sex", "0");
		else
			postMap.put("sex", "");
		postMap.put("brief", brief);
		postMap.put("address", address);

		// Only nickname, signature, sex and birthday are required, checked in this order with one
		// toast for the first empty one; phone, email and address may be empty.
		if (postMap.get("nickname").equals("")) {
			CommonUtils.toast_Activity(getApplicationContext(), "小主的昵称不能为空哦~");
		} else if (postMap.get("brief").equals("")) {
			CommonUtils.toast_Activity(getApplicationContext(), "小主没有个性签名吗~");
		} else if (postMap.get("sex").equals("")) {
			CommonUtils.toast_Activity(getApplicationContext(), "小主是男是女？~");
		} else if (postMap.get("brithday").equals("")) {
			CommonUtils.toast_Activity(getApplicationContext(), "小主生日是什么时候啊？~");
		} else {
			list = new ArrayList<PostInfo>();
			// postMap holds exactly the nine keys in key, so size() equals key.length and each key
			// is read once in key order.
			for (int i = 0; i < postMap.size(); i++) {
				PostInfo info = new PostInfo();
				info.setKey(key[i]);
				info.setValue(postMap.get(key[i]));
				list.add(info);
			}
			ThreadPoolUtils.execute(new HttpPostThread(hand,
					URLModel.XIUGAIXINXIURL, list));
			CommonUtils.toast_Activity(getApplicationContext(), "正在提交修改信息");
			// The progress dialog is dismissed and isUpData reset by the handler when the next
			// message arrives.
			progressDialog = ProgressDialog.show(this, "提交中",
					"小主请稍等，奴婢正在拼命提交修改中...", true);
			isUpData = false;
		}
	}

	/**
	 * Copies the shared user info into the views; when no user is set the views keep their layout
	 * text.
	 */
	public void initMyInformation() {
		if (StaticModel.USERINFO != null) {
			UserInfo info = StaticModel.USERINFO;
			// An empty image URL shows the default drawable, and oldData stays empty.
			if (!info.getImg().equals(""))
				loader.displayImage(info.getImg(), Wode_Detail_Touxiang_img,
						StaticModel.options, new MyImageListener());
			else
				Wode_Detail_Touxiang_img
						.setImageResource(R.drawable.default_touxiang);
			nichengmain.setText(info.getNickname());
			gexingqinamingmain.setText(info.getBrief());
			// Sex 0 is shown as 女 and 1 as 男; any other value leaves the view unchanged.
			if (info.getSex() == 0)
				xingbiemain.setText("女");
			else if (info.getSex() == 1)
				xingbiemain.setText("男");

			shengrimain.setText(info.getBrithday());

			// sub_number "1" keeps the extra fields collapsed and "2" opens them; other values
			// keep initView's state.
			if (info.getSub_number().equals("1")) {
				wanshanziliao.setVisibility(View.VISIBLE);
				wodexiangqingmore.setVisibility(View.GONE);
			} else if (info.getSub_number().equals("2")) {
				wanshanziliao.setVisibility(View.GONE);
				wodexiangqingmore.setVisibility(View.VISIBLE);
			}
			shoujimain.setText(info.getPhone());
			youxiangmain.setText(info.getEmail());
			dizhimain.setText(info.getAddress());
		}
	}

	/**
	 * Only the completion callback adds work; the others just pass through to the base listener.
	 */
	class MyImageListener extends SimpleImageLoadingListener {
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			super.onLoadingStarted(imageUri, view);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			super.onLoadingFailed(imageUri, view, failReason);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// Keeps the loaded avatar as Base64 PNG so a save without a new picture can resend it.
			WodeDetailActivity.this.oldData = bitmaptoString(loadedImage, 100);
			super.onLoadingComplete(imageUri, view, loadedImage);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			super.onLoadingCancelled(imageUri, view);
		}
	}

	/**
	 * Decodes Base64 into a Bitmap; bad input is caught and logged, and the method then returns
	 * null, as it also does when the bytes are not an image.
	 */
	public Bitmap stringtoBitmap(String string) {
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
					bitmapArray.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Compresses to PNG and returns Base64 text; PNG is lossless, so the quality argument has no
	 * effect.
	 */
	public String bitmaptoString(Bitmap bitmap, int bitmapQuality) {
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, bitmapQuality, bStream);
		return Base64.encodeToString(bStream.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * Supplies the province names from AddressData.PROVINCES to the first wheel, one row per
	 * entry.
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter {
		private String countries[] = AddressData.PROVINCES;

		protected CountryAdapter(Context context) {
			super(context, R.layout.wheelcity_country_layout, 0);
			setItemTextResource(R.id.wheelcity_country_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return countries.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return countries[index];
		}
	}

	/**
	 * Shows the cities of province index and resets the selection to 0, so an old position cannot
	 * point past a shorter list.
	 */
	private void updateCities(WheelView city, String cities[][], int index) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
				cities[index]);
		adapter.setTextSize(18);
		city.setViewAdapter(adapter);
		city.setCurrentItem(0);
	}

	/**
	 * Shows the counties for province index and city index2, e.g. (1, 0) uses COUNTIES[1][0], and
	 * resets the selection to 0.
	 */
	private void updatecCities(WheelView city, String ccities[][][], int index,
			int index2) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
				ccities[index][index2]);
		adapter.setTextSize(18);
		city.setViewAdapter(adapter);
		city.setCurrentItem(0);
	}
}
