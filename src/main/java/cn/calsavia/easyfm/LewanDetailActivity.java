/*
 * Shows one PlayInfo passed in the "list" extra: its detail page in a WebView, its like and share
 * counts, and a join button when the item is open. Likes toggle against the shared
 * StaticModel.lewanzanList and are posted to the server. Shares go through ShareSDKFenxiang and
 * raise the share count when they succeed. Both counters change on the local info object, which
 * the overridden finish hands back to the caller. With no StaticModel.USERINFO, join and like open
 * LoginActivity instead.
 */
package cn.calsavia.easyfm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.config.URLModel;
import cn.calsavia.easyfm.network.HttpGetThread;
import cn.calsavia.easyfm.network.HttpPostThread;
import cn.calsavia.easyfm.network.ThreadPoolUtils;
import cn.calsavia.easyfm.utils.CommonUtils;
import cn.calsavia.easyfm.vo.PlayInfo;
import cn.calsavia.easyfm.vo.PostInfo;
import cn.sharesdk.onekeyshare.ShareSDKFenxiang;

import com.pelvolio.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 乐玩活动详情
 */
public class LewanDetailActivity extends Activity {

	private ImageView Header_Layout_Back;

	private TextView Header_Layout_Title;

	private LinearLayout head_dianzan;

	private LinearLayout head_fenxiang;

	private TextView head_dianzan_text;

	private TextView head_fenxiang_text;

	private LinearLayout lewan_item_play;

	private Intent intent;

	private Button head_info_btn;

	private WebView webView;

	ShareSDKFenxiang share = new ShareSDKFenxiang();

	private PlayInfo info;//选中的资源对象

	ImageLoader imageLoader = ImageLoader.getInstance();

	private int loadOrRefresh = 1;

	private boolean toLoadData = false;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_lewan_detail);

		intent = getIntent();
		// The extra must be present, because initHeaderView and initView dereference info at once.
		info = (PlayInfo) intent.getSerializableExtra("list");
		initHeaderView();//初始化头部视图
		initView();
	}

	/**
	 * 初始化布局放数据
	 */
	private void initView() {

		Header_Layout_Back = (ImageView) findViewById(R.id.Header_Layout_Back);

		Header_Layout_Title = (TextView) findViewById(R.id.Header_Layout_Title);

		webView = (WebView) findViewById(R.id.webView);

		webView.getSettings().setJavaScriptEnabled(true);
		// The uid query value is left empty for a guest; for item id 42 and no user the page
		// requested ends in viewactivitydetail&id=42&uid=.
		if(StaticModel.USERINFO == null){
			webView.loadUrl(URLModel.Main+"/index.php?m=index&a=viewactivitydetail&id=" + info.getId()+ "&uid=");
			
		}else{
			webView.loadUrl(URLModel.Main+"/index.php?m=index&a=viewactivitydetail&id=" + info.getId() +"&uid=" + StaticModel.USERINFO.getId());
		}
		
		webView.requestFocus();

		Header_Layout_Title.setText("活动详情");

		Header_Layout_Back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * 初始化头部视图
	 */
	private void initHeaderView() {

		head_info_btn = (Button) findViewById(R.id.show_play_info_btn);

		lewan_item_play = (LinearLayout) findViewById(R.id.lewan_item_play);

		head_dianzan = (LinearLayout) findViewById(R.id.lewan_item_dianzan);

		head_dianzan_text = (TextView) findViewById(R.id.lewan_item_dianzan_text);

		head_fenxiang = (LinearLayout) findViewById(R.id.lewan_item_fenxiang);

		head_fenxiang_text = (TextView) findViewById(R.id.lewan_item_fenxiang_text);

		head_dianzan_text.setText(info.getAct_collect());
		head_fenxiang_text.setText(info.getAct_share());

		// An open value of 0 hides both the play area and the join button. Any other value shows
		// the button and wires it to login or to the sign-up form.
		if (info.getOpen() == 0) {

			lewan_item_play.setVisibility(View.GONE);

			head_info_btn.setVisibility(View.GONE);

		} else {

			head_info_btn.setText("join");
			head_info_btn.setBackgroundResource(R.drawable.btn_normal);

			head_info_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					if (StaticModel.USERINFO == null) {

						Intent intent = new Intent();
						intent.setClass(getApplicationContext(),LoginActivity.class);
						startActivity(intent);

					} else {

						Intent intent = new Intent(getApplicationContext(),EnterActivity.class);
						intent.putExtra("aid", String.valueOf(info.getId()));
						intent.putExtra("uid",String.valueOf(StaticModel.USERINFO.getId()));
						startActivity(intent);

					}
				}
			});
		}

		head_dianzan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				dianzanThisPaly(info.getId());

			}
		});

		head_fenxiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				shareThisPaly(info.getId());
			}
		});

	}

	/**
	 * 收藏或取消收藏活动
	 * @param id
	 * 活动id
	 */
	public void dianzanThisPaly(int id) {
		if (StaticModel.USERINFO != null) {

			// Whether the item is already liked is decided only by the ids kept in the static
			// StaticModel.lewanzanList, not by asking the server.
			boolean shuocangFlag = false;

			for (int zanId : StaticModel.lewanzanList) {
				if (zanId == info.getId()) {
					shuocangFlag = true;
				}
			}

			if (!shuocangFlag) {

				// Integer.parseInt needs act_collect to be a plain decimal string; a count of "5"
				// becomes "6" here, or "4" in the unlike branch.
				info.setAct_collect(String.valueOf(Integer.parseInt(info.getAct_collect()) + 1));
				List<PostInfo> list = new ArrayList<PostInfo>();

				PostInfo post1 = new PostInfo();//向服务器提交收藏请求
				post1.setKey("act");
				post1.setValue("b_collect");
				list.add(post1);

				PostInfo post2 = new PostInfo();
				post2.setKey("id");
				post2.setValue(info.getId() + "");
				list.add(post2);

				// The count and the liked-id list are updated right after the request is handed to
				// ThreadPoolUtils.execute, in code order, not in response to its reply.
				ThreadPoolUtils.execute(new HttpPostThread(new Handler(),URLModel.SHOUCANG, list));

				StaticModel.lewanzanList.add(info.getId());

				head_dianzan_text.setText(info.getAct_collect());

			} else {

				info.setAct_collect(String.valueOf(Integer.parseInt(info.getAct_collect()) - 1));

				List<PostInfo> list = new ArrayList<PostInfo>();

				PostInfo post1 = new PostInfo();
				post1.setKey("act");
				post1.setValue("b_collect");
				list.add(post1);

				PostInfo post2 = new PostInfo();
				post2.setKey("id");
				post2.setValue(info.getId() + "");
				list.add(post2);

				PostInfo post3 = new PostInfo();
				post3.setKey("uid");
				post3.setValue("");
				list.add(post3);

				ThreadPoolUtils.execute(new HttpPostThread(new Handler(),URLModel.DELETESHOUCANG, list));

				// Wrapping the id in an Integer makes this List.remove(Object), which removes the
				// value; a bare int would call remove(int) and treat the id as an index.
				StaticModel.lewanzanList.remove(new Integer(info.getId()));

				head_dianzan_text.setText(info.getAct_collect());

			}

		} else {

			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 分享活动方法
	 * @param id
	 *            活动id
	 */
	private void shareThisPaly(int id) {

		// Created on the main thread, so the share callback updates the text through this handler;
		// only arg1 equal to 2 has an effect.
		Handler handShare = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				@SuppressWarnings("unused")
				int what = msg.what;
				if(1 == msg.arg1){
					
				}else if(2 == msg.arg1){	//分享执行成功
					head_fenxiang_text.setText(info.getAct_share());
					CommonUtils.toast_Activity(getApplicationContext(), "分享成功了小主~");
				}
			}
		};

		share.setCallback(new ShareSDKFenxiang.ShareCallback() {
			@Override
			public void onListener(int flag) {
				// 2 表示分享成功
				if(flag == 2){
					// The share count is raised locally first and the view updated through the
					// handler. The server is then told of the share by a GET with the item id
					// appended.
					info.setAct_share(String.valueOf((Integer.parseInt(info.getAct_share())+1)));
					Message msgMessage = handShare.obtainMessage();
					msgMessage.arg1 = 2;
					handShare.sendMessage(msgMessage);
					
					ThreadPoolUtils.execute(new HttpGetThread(handShare,URLModel.shareHuodong + "&id=" + info.getId()));
				}
				
			}

		});

		// Cleared so that no music or video link left in these static fields by an earlier share
		// goes into this one.
		ShareSDKFenxiang.WechatMomentsmusicUrl = null;
		ShareSDKFenxiang.WechatMomentsvidoeUrl = null;
		String shareText = info.getTitle() + "\n" + "主持人 " + info.getBrief()
				+ "," + "\n" + info.getPub_share();
		String shareImageURL = info.getLpic();
		String shareUrl = URLModel.Main
				+ "/index.php?m=index&a=viewactivitydetail&"
				+ "type=share&id=" + info.getId();

		share.showShare(getApplicationContext(), false, null, false,
				shareText, shareImageURL, shareUrl);
	}
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
	}

	@Override
	public void finish() {
		// Every exit, including the back arrow, passes through here, so the result always carries
		// the current info with its updated counts. It reuses the launching Intent and sets result
		// code 1 before super.finish so the caller receives it.
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", info);
		intent.putExtra("bundle", bundle);
		intent.putExtra("status", "lewan");
		setResult(1,intent);
		super.finish();
	}
}
