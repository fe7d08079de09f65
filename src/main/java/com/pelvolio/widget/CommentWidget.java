/*
 * Fills a given LinearLayout with the comments of one talk, fetched over the network. The
 * constructor stores the context, talk id and container, then requests page 1. The Retrofit
 * success callback hands the list to initView, which replaces every child of the container with
 * one inflated row per comment, each followed by a one-pixel grey divider. Tapping a row's avatar
 * opens the person's detail screen, and avatars fade in the first time each image URI finishes
 * loading.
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
import com.pelvolio.model.MediaComment;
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

public class CommentWidget {
    private Context mContext;
    private LinearLayout parent;
    private String talkId;


    public CommentWidget(Context context, String talkId, LinearLayout parent) {
        this.mContext = context;
        this.talkId = talkId;
        this.parent = parent;
        update();
    }

    /**
     * Reloads page 1 only; the container is redrawn only if the reply reports success with at
     * least one item.
     */
    public void update() {
        loadCommentList(1);
    }

    /**
     * Clears the container first, so each load replaces the earlier rows instead of appending to
     * them.
     */
    private void initView(List<MediaComment> comments) {
        parent.removeAllViews();
        LayoutInflater layout = LayoutInflater.from(mContext);
        for (final MediaComment comment : comments) {
            View view = layout.inflate(R.layout.comment_item_layout, null);
            TextView name = (TextView) view.findViewById(R.id.name);
            CircleImageView picture = (CircleImageView) view.findViewById(R.id.picture);
            TextView sex = (TextView) view.findViewById(R.id.sex);
            TextView profession = (TextView) view.findViewById(R.id.profession);
            TextView content = (TextView) view.findViewById(R.id.content);
            name.setText(comment.studentName);
            sex.setText(comment.sex);
            Tools.loadImageResourceByPerson(comment.studentUrl, picture, new AnimateFirstDisplayListener());
            profession.setText(comment.department);
            content.setText(comment.evaluationContent);
            parent.addView(view);
            // comment is final, so the listener sees this row's comment, and its studentId goes
            // out as the "id" extra.
            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, PersonDetailActivity.class);
                    intent.putExtra("id", comment.studentId);
                    mContext.startActivity(intent);
                }
            });
            insertLine(parent);
        }
    }

    private void insertLine(LinearLayout parent) {
        View view = new View(mContext);
        view.setBackgroundColor(Color.parseColor("#FFCCCCCC"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        parent.addView(view, params);
    }

    /**
     * A reply with state false or no items leaves the current rows in place, and a failure is only
     * logged. Any page replaces the shown rows rather than adding to them.
     */
    public void loadCommentList(int page) {
        NetworkRequest.getInstance().speakComments(talkId, Fields.PAGE_SIZE, page,
                new Callback<BaseSequenceType<MediaComment>>() {

                    @Override
                    public void success(BaseSequenceType<MediaComment> newsCommentBaseSequenceType, Response response) {
                        if (newsCommentBaseSequenceType.state && newsCommentBaseSequenceType.getSize() != 0) {
                            initView(newsCommentBaseSequenceType.getList());
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e("CommentWidget",
                                "failed to load comment list", error);
                    }
                });
    }

    /**
     * The static synchronized list is shared by every CommentWidget, so a URI fades in only on its
     * first completed load in the process and shows at once after that. Entries are never removed.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // 500 is the fade duration in milliseconds.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

}
