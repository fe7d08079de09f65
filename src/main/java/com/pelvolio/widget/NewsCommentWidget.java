/*
 * Loads the comments for one news item and renders each as an inflated row with name, sex,
 * department, avatar and text, each row followed by a one-pixel grey line. The constructor stores
 * the context, item id and container and calls update, which requests page 1; the network callback
 * passes a non-empty list to initView, which clears the container first, so repeated updates
 * replace the rows rather than append. Tapping an avatar opens the commenter's detail screen with
 * their id.
 */
package com.pelvolio.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolio.PersonDetailActivity;
import com.pelvolio.R;
import com.pelvolio.model.Fields;
import com.pelvolio.model.NewsComment;
import com.pelvolio.network.BaseSequenceType;
import com.pelvolio.network.NetworkRequest;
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

public class NewsCommentWidget {
	private Context mContext = null;
	private String newId = null;
	private LinearLayout parent = null;

	public NewsCommentWidget(Context mContext, String newId, LinearLayout parent) {
		super();
		this.mContext = mContext;
		this.newId = newId;
		this.parent = parent;
		this.update();
	}

	public void update() {
		// Always reloads page 1; loadCommentList can be called with another page, but initView
		// would then replace the shown comments rather than add to them.
		loadCommentList(1);
	}

	private void initView(List<NewsComment> comments) {
		parent.removeAllViews();
		LayoutInflater layout = LayoutInflater.from(mContext);
		for (int i = 0; i < comments.size(); i++) {
			// Declared final so the avatar listener created in this iteration captures its own
			// comment and opens that commenter's id.
			final NewsComment comment = comments.get(i);
			View itemView = layout.inflate(R.layout.comment_item_layout, null);
			TextView nameView = (TextView) itemView.findViewById(R.id.name);
			CircleImageView pictureView = (CircleImageView) itemView
					.findViewById(R.id.picture);
			TextView sexView = (TextView) itemView.findViewById(R.id.sex);
			TextView professionView = (TextView) itemView
					.findViewById(R.id.profession);
			TextView content = (TextView) itemView.findViewById(R.id.content);
			nameView.setText(comment.studentName);
			sexView.setText(comment.sex);
			Tools.loadImageResourceByPerson(comment.studentUrl, pictureView,new AnimateFirstDisplayListener());
			professionView.setText(comment.department);
			pictureView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							PersonDetailActivity.class);
					intent.putExtra("id", comment.studentId);
					mContext.startActivity(intent);
				}
			});
			content.setText(comment.evaluationContent);
			parent.addView(itemView);
			// A divider follows every row, the last one included, so n comments add 2n children to
			// parent.
			insertLine(parent);
		}
	}

	/**
	 * The parameter shadows the field of the same name; initView passes that same container. The
	 * height is a fixed 1 pixel, not scaled for screen density.
	 */
	private void insertLine(LinearLayout parent) {
		View view = new View(mContext);
		view.setBackgroundColor(Color.parseColor("#FFCCCCCC"));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		view.setLayoutParams(layoutParams);
		parent.addView(view);
	}

	public void loadCommentList(int pageNumber) {
		// Page size is Fields.PAGE_SIZE times ten; if PAGE_SIZE were 10, each page would ask for
		// 100 comments.
		NetworkRequest
				.getInstance()
				.newsComments(newId, Fields.PAGE_SIZE * 10, pageNumber,
						new Callback<BaseSequenceType<NewsComment>>() {

							@Override
							public void failure(RetrofitError error) {
								// Failure is only logged; whatever rows were on screen stay there.
								Log.e("NewsCommentWidget",
										"failed to load comment list", error);
							}

							@Override
							public void success(
									BaseSequenceType<NewsComment> newsComment,
									Response response) {
								if (newsComment.state) {
									// A false state or an empty list leaves the existing rows in
									// place, because initView, the only place that clears parent,
									// is not called.
									if (newsComment.getSize() != 0) {
										initView(newsComment.getList());
									}
								}
							}
						});
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * A separate list from the one in MenuWidget, so an avatar already faded in the menu still
		 * fades the first time it appears here.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
