/*
 * Shows the settings screen, a list built from StaticModel.MyShezhiText and MyShezhiImgID in which
 * the tapped row's position picks the action: opening the account, info or feedback screens,
 * clearing caches, or signing out. Signing out and cache clearing each open a confirmation
 * AlertDialog and do their work only in its positive-button handler. Signing out clears
 * StaticModel.USERINFO, the shared login state that the row-0 branch also reads, and broadcasts
 * the change. Cache clearing measures two cache folders before deleting anything so that it can
 * report the freed size through bytes2kb.
 */
package cn.calsavia.easyfm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.calsavia.easyfm.adapter.WodeMainAdapter;
import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.utils.CommonUtils;
import cn.calsavia.easyfm.utils.DataCleanManager;
import cn.calsavia.easyfm.utils.PreferencesUtils;
import cn.calsavia.easyfm.view.AlertDialog;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.pelvolio.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.math.BigDecimal;

public class WodeShezhiActivity extends Activity implements OnClickListener{

	private ImageView Header_Layout_Back;
	private TextView Header_Layout_Title;
	private TextView Header_Layout_More;
	private ListView Shezhi_List;
	private WodeMainAdapter myAdapter;
	/**
	 * Shared image loader instance whose disk and memory caches are wiped in cleanData.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wode_shezhi);
		// The SDK is initialised here because signOut later builds QZone and SinaWeibo objects to
		// remove their accounts.
		ShareSDK.initSDK(this);
		initView();
	}

	private void initView() {
		Header_Layout_Back = (ImageView) findViewById(R.id.Header_Layout_Back);
		Header_Layout_Title = (TextView) findViewById(R.id.Header_Layout_Title);
		Header_Layout_More = (TextView) findViewById(R.id.Header_Layout_More);
		Shezhi_List = (ListView) findViewById(R.id.Shezhi_List);
		Header_Layout_Title.setText("设置");
		Header_Layout_More.setVisibility(View.GONE);
		Header_Layout_Back.setOnClickListener(this);
		// The adapter shows the same MyShezhiText array that onItemClick indexes by position, so
		// the row order in that array fixes the meaning of positions 0 to 5 below.
		myAdapter = new WodeMainAdapter(getApplicationContext(), R.layout.wode_shezhi_item, StaticModel.MyShezhiText, StaticModel.MyShezhiImgID);
		Shezhi_List.setAdapter(myAdapter);
		Shezhi_List.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(position==5){
					signOut();
				}else if(position==0){
					// A null USERINFO means nobody is logged in, so row 0 opens the login screen
					// instead of the account details.
					if(StaticModel.USERINFO==null){
						startActivity(new Intent(getApplicationContext(), LoginActivity.class));
					}else{
						startActivity(new Intent(getApplicationContext(), WodeDetailActivity.class));
					}
				}else if(position==1||position==4){
					// Rows 1 and 4 share one screen, which receives the row index as "open" and
					// that row's label as "title".
					Intent intent = new Intent(getApplicationContext(), YinsiGuanyuActivity.class);
					intent.putExtra("open", position);
					intent.putExtra("title", StaticModel.MyShezhiText[position]);
					startActivity(intent);
				}else if(position==3){
					cleanData();
				}else if(position==2){
					startActivity(new Intent(getApplicationContext(), YijianFankuiActivity.class));
				}
			}
		});
	}

	/**
	 * 退出登陆
	 */
	private void signOut() {
		// When nobody is logged in, no dialog appears and only a toast is shown.
		if(StaticModel.USERINFO!=null){
			final AlertDialog dialog =  new AlertDialog(this).builder().setTitle("退出登陆")
			.setMsg("您确定要退出登陆吗？")
			.setNegativeButton("取消", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			dialog.setPositiveButton("确定", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clears the authorisation cookies and both platform accounts before the local
					// user is dropped.
					ShareSDK.removeCookieOnAuthorize(true);
					new QZone(WodeShezhiActivity.this).removeAccount();
					new SinaWeibo(WodeShezhiActivity.this).removeAccount();
					StaticModel.USERINFO=null;
					// The action string doubles as the extra key, so any receiver registered for
					// this action reads the "已退出" text under the same name.
					Intent myfilters = new Intent("cn.cri.easyfm.WODEINFO");  
	                myfilters.putExtra("cn.cri.easyfm.WODEINFO", "已退出");  
	                WodeShezhiActivity.this.sendBroadcast(myfilters);
					// Stores 99 under the preference key "loginStype", replacing the saved login
					// type.
					PreferencesUtils.setParam(getApplicationContext(), "loginStype",99);
					CommonUtils.toast_Activity(getApplicationContext(), "退出成功");
					dialog.dismis();
					finish();
				}
			});
			dialog.show();
		}else{
			CommonUtils.toast_Activity(getApplicationContext(), "小主，你还没有登陆哦~");
		}
	}

	/**
	 * 清空缓存
	 */
	public void cleanData(){
		final AlertDialog dialog =  new AlertDialog(this).builder().setTitle("清空缓存")
		.setMsg("清空缓存后一些保存的数据需要重新加载，会浪费流量哦小主，您确定要清空缓存吗？")
		.setNegativeButton("取消", new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		dialog.setPositiveButton("确认清空", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both folder sizes are summed before any deletion; measuring afterwards would
				// report close to 0 bytes.
				String cachePath = "/mnt/sdcard/android/data/"+getApplicationContext().getPackageName()+"/cache";
				String cachePale = "/data/data/"+getApplicationContext().getPackageName()+"/cache";
				long cacheSize = 0;
				cacheSize += DataCleanManager.getFolderSize(new File(cachePath));
				cacheSize += DataCleanManager.getFolderSize(new File(cachePale));
				DataCleanManager.cleanInternalCache(WodeShezhiActivity.this);
				DataCleanManager.cleanExternalCache(WodeShezhiActivity.this);
				// The image loader keeps its own caches, so they are cleared through its API as
				// well as by the folder deletions.
				imageLoader.clearDiskCache();
				imageLoader.clearMemoryCache();
				DataCleanManager.deleteFolderFile(cachePath, true);
				DataCleanManager.deleteFolderFile(cachePale, true);
				DataCleanManager.clearWebViewCache(getApplicationContext());
				dialog.dismis();
				// The toast reports the size measured before clearing, so a second run right after
				// shows about 0.0 KB.
				CommonUtils.toast_Activity(getApplicationContext(), "已清理缓存:"+bytes2kb(cacheSize));
			}
		});
		dialog.show();
	}
	
	
	/**
     * 字节自动转换(kb,mb)
     */
	public  String bytes2kb(long bytes) {
        // Divides by 1048576 rounding up to two decimals: 2097152 bytes gives 2.0, shown as "2.0
        // MB ". At or below 1 MB it divides by 1024 instead: 1500 bytes gives 1.47, shown as "1.47
        // KB ".
        BigDecimal filesize = new BigDecimal(bytes);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        String returnStr = "";
        // The test is strict, so exactly 1048576 bytes is shown as "1024.0 KB " rather than "1.0
        // MB ".
        if(returnValue>1){
        	returnStr = (returnValue +" MB ");
        }else{
        	BigDecimal kilobyte = new BigDecimal(1024);
        	returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP)
                    .floatValue();
        	returnStr = (returnValue +" KB ");
        }
        return returnStr;
    }

	@Override
	public void onClick(View v) {
		// Only the back arrow has a case, since the "more" view is hidden in initView.
		switch (v.getId()) {
		case R.id.Header_Layout_Back:
			finish();
			break;
		}
	}
	
}
