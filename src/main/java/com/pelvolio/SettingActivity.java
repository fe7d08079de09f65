/*
 * Settings screen that shows the installed version name, keeps a push-notification checkbox in
 * step with the stored preference, and offers three actions. The version row asks the server for
 * the latest release; if that release's number is larger, a confirmation dialog queues the package
 * download through DownloadManager. The feedback row opens the feedback screen. The logout row
 * asks for confirmation and calls the server, then clears the stored user, closes this screen and
 * the main activity, and opens login. The main activity is read from DRApplication in onStart, so
 * logout depends on it having been captured there.
 */
package com.pelvolio;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvolio.dialog.CheckVersionDialog;
import com.pelvolio.dialog.ExitDialog;
import com.pelvolio.model.Version;
import com.pelvolio.network.BaseHeader;
import com.pelvolio.network.BaseObjectType;
import com.pelvolio.network.DRApplication;
import com.pelvolio.network.NetworkRequest;
import com.pelvolio.tools.Preferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SettingActivity extends HeaderActivity implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Installed versionName parsed as a number, for example "1.2" becomes 1.2. checkVersion
	 * compares the server's version against this value.
	 */
	private double oldVersion;
	private TextView code;
	private Activity mainActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		code=(TextView)findViewById(R.id.code);
		PackageManager manager = getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		oldVersion=Double.parseDouble(info.versionName);
		code.setText("版本信息 "+info.versionName);
		findViewById(R.id.version).setOnClickListener(this);
		findViewById(R.id.feeback).setOnClickListener(this);
		findViewById(R.id.logout).setOnClickListener(this);
		CheckBox box=(CheckBox)findViewById(R.id.push);
		if(Preferences.getInstance(this).isPush())
			box.setChecked(true);
		else
			box.setChecked(false);
		// The listener is attached only after the box has been set from the stored value, so that
		// first setChecked call does not write the preference back.
		box.setOnCheckedChangeListener(this);
	}

	@Override
	public void performClick(View view) {
		// Dispatches by id among the three rows registered in onCreate. Any other id does nothing.
		switch (view.getId()) {
		case R.id.version:
			checkVersion();
			break;
		case R.id.feeback:
			Intent intent=new Intent(this,FeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.logout:
			logout();
			break;
		default:
			break;
		}
	}
	
	// GB2312-encodes every path segment after the first and writes spaces as %20
	public String encodeGB(String string)
	{
		String[] split=string.split("/");
		for(int i=1;i<split.length;i++)
		{
			try {
				split[i]=URLEncoder.encode(split[i], "GB2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		// Each segment is appended back onto split[0], which ends up holding the whole result. If
		// encoding throws, the segment is appended unencoded.
		split[0]+="/"+split[i];
		}
		 split[0]=split[0].replaceAll("\\+","%20");
		return split[0];
	   }
	
	private void downloadNewVersion(final Version version)
	{
		CheckVersionDialog dialog=new CheckVersionDialog(this, R.style.dialogTemplete);
		dialog.setConfirmClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
			    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(version.downUrl));
			               
			    // The file is saved in the public Downloads folder, with the release number in its
			    // name.
			    request.setDestinationInExternalPublicDir(android.os.Environment.DIRECTORY_DOWNLOADS, "Campus_"+version.version+".apk");
			                   
			    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			                
			    request.allowScanningByMediaScanner();
			    request.setVisibleInDownloadsUi(true);
			    request.setMimeType("application/vnd.android.package-archive");
			    // The download is limited to Wi-Fi, so on mobile data DownloadManager keeps the
			    // request queued until Wi-Fi is available.
			    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
			    request.setTitle(getResources().getString(R.string.app_name)+version.version);
			    // enqueue returns the id DownloadManager uses for this download. The id is stored
			    // under key plato in preferences downloadplato, and commit writes it
			    // synchronously.
			    long refernece = downloadManager.enqueue(request);
			               
			    SharedPreferences sPreferences = getSharedPreferences("downloadplato",
			    MODE_PRIVATE);
			    sPreferences.edit().putLong("plato", refernece).commit();	
			}
		});
		dialog.show();
	}
	
	
	public void checkVersion()
	{
		NetworkRequest.getInstance().checkVersion(new retrofit.Callback<BaseObjectType<Version>>() {

			@Override
			public void failure(RetrofitError error) {
				Toast.makeText(SettingActivity.this, "检查更新失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void success(BaseObjectType<Version> versionBaseObjectType,
					Response response) {
				// A response with state false, no object, or a version not above oldVersion ends
				// silently. Only a transport failure shows a toast.
				if(versionBaseObjectType.state && versionBaseObjectType.getObject()!=null)
				{
					Version version=versionBaseObjectType.getObject();
					if(version.version>oldVersion)
					{
						downloadNewVersion(version);
					}
				}
			}
		});
	}
	
	
	public void logout()
	{
		ExitDialog dialog=new ExitDialog(this, R.style.dialogTemplete);
		dialog.setConfirmClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends the logged-in client's id. A response whose state is false leaves the user
				// logged in and shows no message.
				NetworkRequest.getInstance().logout(DRApplication.getInstance().getClient().id,new retrofit.Callback<BaseHeader>() {

					@Override
					public void failure(RetrofitError error) {
						Toast.makeText(SettingActivity.this, "退出失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void success(BaseHeader baseHeader,
							Response response) {
						if(baseHeader.state){
							Preferences.getInstance(SettingActivity.this).clearUser();
							Toast.makeText(SettingActivity.this, "退出成功", Toast.LENGTH_SHORT).show();
							// mainActivity was captured in onStart, so finishing it here keeps the
							// main screen from staying behind the login screen.
							mainActivity.finish();
							Intent intent=new Intent(SettingActivity.this,LoginActivity.class);
							startActivity(intent);
							finish();
						}
					}
				});
			}
		});
		dialog.show();
	}
	@Override
	protected void onStart() {
		// Read again on every start, so logout finishes whichever activity DRApplication reports
		// at that time.
		mainActivity=DRApplication.getInstance().getActivity();
		super.onStart();
		initHeaderStyle(HeaderStyle.LEFT,"设置");
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each toggle is saved at once. Nothing is sent to the server from here.
		Preferences.getInstance(this).setPush(isChecked);
	}
	
	
}
