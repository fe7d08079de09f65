/*
 * Drives a side-menu view: the constructor wires each menu entry to this listener and sets the
 * sign-in label from the current client's day counter, onClick either opens an activity or runs an
 * action, and update refreshes name, coin count and avatar from the client stored in
 * DRApplication. Signing in calls incomeCoin; on success the label is greyed and updatePerson
 * reloads the user, stores it back as the current client and calls update. Client data is read
 * from DRApplication on each use, so the shown values are only as current as the last setClient.
 */
package com.pelvolio.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvolio.CampusMapActivity;
import com.pelvolio.MyCollectActivity;
import com.pelvolio.MyCourseActivity;
import com.pelvolio.ProductActivity;
import com.pelvolio.R;
import com.pelvolio.RecommendActivity;
import com.pelvolio.SettingActivity;
import com.pelvolio.model.User;
import com.pelvolio.network.BaseHeader;
import com.pelvolio.network.BaseObjectType;
import com.pelvolio.network.DRApplication;
import com.pelvolio.network.NetworkRequest;
import com.pelvolio.tools.ShareTools;
import com.pelvolio.tools.Tools;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MenuWidget implements View.OnClickListener {
	private Activity activity = null;
	private View patent = null;
	private CircleImageView picture = null;
	private TextView signText = null;

	public MenuWidget(Activity activity, View view) {
		this.activity = activity;
		patent = view;
		// Swallow clicks so they don't reach views underneath the menu.
		patent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// Each id registered here has a case in onClick; an id added here without one would reach
		// startActivity with an Intent that has no target class.
		patent.findViewById(R.id.cource).setOnClickListener(this);
		patent.findViewById(R.id.setting).setOnClickListener(this);
		patent.findViewById(R.id.sign).setOnClickListener(this);
		patent.findViewById(R.id.map).setOnClickListener(this);
		patent.findViewById(R.id.shop).setOnClickListener(this);
		patent.findViewById(R.id.recommend).setOnClickListener(this);
		patent.findViewById(R.id.collect).setOnClickListener(this);
		patent.findViewById(R.id.share).setOnClickListener(this);
		picture = (CircleImageView) patent.findViewById(R.id.picture);
		// The sign view is both a click target and the label whose text and colour show today's
		// sign-in state.
		signText = (TextView) patent.findViewById(R.id.sign);
		// A positive addDayCount is the same test sign uses to refuse a second sign-in; the label
		// then turns grey and shows signCount as the day total.
		if (DRApplication.getInstance().getClient().addDayCount > 0) {
			signText.setTextColor(Color.parseColor("#FF929292"));
			signText.setText("已签到"
					+ DRApplication.getInstance().getClient().signCount + "天");
		} else
			signText.setText("点击签到");
	}

	@Override
	public void onClick(View v) {
		// Cases that launch an activity only set the class and break to the shared startActivity
		// below; sign and share return early because they do not navigate.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.sign:
			sign();
			return;
		case R.id.cource:
			intent.setClass(activity, MyCourseActivity.class);
			break;
		case R.id.collect:
			intent.setClass(activity, MyCollectActivity.class);
			break;
		case R.id.shop:
			intent.setClass(activity, ProductActivity.class);
			break;
		case R.id.map:
			intent.setClass(activity, CampusMapActivity.class);
			break;
		case R.id.share:
			ShareTools.shareApp(activity, "和校园", " 大学生必备APP，快来和我约起来吧！",
					"http://share.campus-app.example/weixin.html");
			return;
		case R.id.setting:
			intent.setClass(activity, SettingActivity.class);
			break;
		case R.id.recommend:
			intent.setClass(activity, RecommendActivity.class);
			break;
		}
		activity.startActivity(intent);
	}

	/**
	 * Sets view text, so it has to run on the UI thread; concatenating with an empty string makes
	 * sure setText gets a String whatever type schoolMoney has.
	 */
	public void update() {
		((TextView) patent.findViewById(R.id.name)).setText(DRApplication
				.getInstance().getClient().name);
		((TextView) patent.findViewById(R.id.coin)).setText(""
				+ DRApplication.getInstance().getClient().schoolMoney);
		Tools.loadImageResourceByPerson(DRApplication.getInstance()
				.getClient().imageUrl, picture,
				new AnimateFirstDisplayListener());
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so the record of already-faded URIs is shared by every listener
		 * instance and survives across update calls; nothing removes entries, so it grows with
		 * each distinct URI.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only the first completed load of a URI fades in over 500 ms; reloading the same
				// avatar after updatePerson shows it without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Network errors are ignored, so the menu keeps its previous values.
	 */
	private void updatePerson() {
		NetworkRequest.getInstance().userInfo(
				DRApplication.getInstance().getClient().id,
				new Callback<BaseObjectType<User>>() {

					@Override
					public void success(BaseObjectType<User> result, Response response) {
						// A response with state true but no object leaves the stored client and
						// the menu unchanged.
						if (result.state)
							if (result.getObject() != null) {
								DRApplication.getInstance().setClient(
										result.getObject());
								update();
							}
					}

					@Override
					public void failure(RetrofitError error) {

					}
				});
	}

	private void sign() {
		// Checks the locally cached client, so a sign-in that happened elsewhere is seen only
		// after the client is refreshed.
		if (DRApplication.getInstance().getClient().addDayCount > 0) {
			Toast.makeText(activity, "今天已签到", Toast.LENGTH_SHORT).show();
		} else {
			NetworkRequest.getInstance().incomeCoin(
					DRApplication.getInstance().getClient().id, "2",
					new Callback<BaseHeader>() {

						@Override
						public void success(BaseHeader header, Response response) {
							// On success the server's message becomes both a toast and the new
							// label text, replacing the day-count text set in the constructor.
							if (header.state) {
								Toast.makeText(activity, header.message,
										Toast.LENGTH_SHORT).show();
								signText.setText(header.message);
								signText.setTextColor(Color
										.parseColor("#FF929292"));
								// Refreshing the stored client lets a later tap test the server's
								// new addDayCount instead of the value cached before signing.
								updatePerson();
							} else {
								Toast.makeText(activity, header.message,
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void failure(RetrofitError error) {
							Toast.makeText(activity, "签到失败",
									Toast.LENGTH_SHORT).show();
						}

					});
		}
	}
}
