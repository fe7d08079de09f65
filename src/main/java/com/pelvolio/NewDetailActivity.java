/*
 * Shows one campus news item and lets the user comment on it, collect or uncollect it, and share
 * it. The item arrives as a serialized "news" extra or, failing that, is fetched using the "newId"
 * extra. update then fills every view from a News object. Each action first waits for the server
 * to confirm, then edits the held News locally (a count, or houseId) and calls update again, so
 * the screen reflects the change without reloading. Collected state is read from houseId: a value
 * that is set and not "0" means collected, and cancelling writes "0" back.
 */
package com.pelvolio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvolio.model.News;
import com.pelvolio.model.TempNews;
import com.pelvolio.network.BaseHeader;
import com.pelvolio.network.BaseObjectType;
import com.pelvolio.network.DRApplication;
import com.pelvolio.network.NetworkRequest;
import com.pelvolio.tools.Tools;
import com.pelvolio.widget.AndroidCalendarWidgets;
import com.pelvolio.widget.NewsCommentWidget;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ortiz.touch.SingleTouchImageViewActivity;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 校园新闻
 */
public class NewDetailActivity extends HeaderActivity {

    public EditText edit;
    public ImageView image;
    public TextView share;
    public TextView collect;
    public TextView comment;
    public TextView title;
    public WebView content;
    public TextView createDate;
    private NewsCommentWidget widget;

    /**
     * The news being shown. It stays null until an extra or a successful load provides it, which
     * is why publish and the collect pane check it.
     */
    private News news;
    private ImageView collectImage;

    private String newId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_detail_layout);
        // The "news" extra takes precedence, and "newId" is read only when it is absent.
        if (getIntent() != null && getIntent().hasExtra("news")) news = (News) getIntent().getSerializableExtra("news");
        else if(getIntent() != null && getIntent().hasExtra("newId")) newId = getIntent().getStringExtra("newId");
        edit = (EditText) findViewById(R.id.edit);
        image = (ImageView) findViewById(R.id.image);
        share = (TextView) findViewById(R.id.share_count);
        collect = (TextView) findViewById(R.id.collect_count);
        comment = (TextView) findViewById(R.id.comment_count);
        title = (TextView) findViewById(R.id.newTitle);
        content = (WebView) findViewById(R.id.content);
        collectImage = (ImageView) findViewById(R.id.collect);
        createDate = (TextView) findViewById(R.id.create_date);
        findViewById(R.id.collect_pane).setOnClickListener(this);
        findViewById(R.id.share_pane).setOnClickListener(this);
        findViewById(R.id.publish).setOnClickListener(this);
        // With neither extra, loadNewsDetail gets null and returns without a request, leaving the
        // screen empty.
        if (news != null)update(news);
        else loadNewsDetail(newId);
    }

    private void loadNewsDetail(String newId) {
        if (!TextUtils.isEmpty(newId)){
            NetworkRequest.getInstance().newDetail(newId, new Callback<BaseObjectType<News>>() {
                @Override
                public void success(BaseObjectType<News> baseObject, Response response) {
                    // A reply with a false state or no object is treated like a network failure.
                    if (!baseObject.state || baseObject.getObject() == null){
                        Toast.makeText(NewDetailActivity.this,"新闻加载失败",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    update(baseObject.getObject());
                }

                @Override
                public void failure(RetrofitError error) {
                    Toast.makeText(NewDetailActivity.this,"新闻加载失败",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void update(final News news){
        // Each call builds a fresh comment widget over the comments layout and stores it in the
        // field, so the widget matches the News just passed in.
        widget = new NewsCommentWidget(this,news.id,(LinearLayout) findViewById(R.id.comments));
        if (news == null)return;
        // Tapping the picture opens the full-screen viewer with the first image URL.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewDetailActivity.this, SingleTouchImageViewActivity.class);
                intent.putExtra("url", news.getFirstImage());
                startActivity(intent);
            }
        });
        this.news = news;
        Tools.loadImageResource(news.getFirstImage(), image, new AnimateFirstDisplayListener());
        Log.i("dd", news.newTitle);
        title.setText(news.newTitle);
        // The body is loaded as inline HTML only when present. UTF-8 is declared both as the
        // default encoding and in the MIME type so non-ASCII text renders.
        if (!TextUtils.isEmpty(news.newContent)) {
            content.getSettings().setDefaultTextEncodingName("utf-8");
            content.loadData(news.newContent, "text/html; charset=UTF-8", null);
        }
        comment.setText("全部评论(" + news.evaluationCount + ")");
        collect.setText("收藏 " + news.houseCount);
        share.setText("分享 " + news.shareCount);
        // The stored time is parsed including hour and minute, but only the date part is shown.
        createDate.setText(AndroidCalendarWidgets.getFormat("yyyy-MM-dd", AndroidCalendarWidgets.getCalendarByFormat("yyyy-MM-dd HH:mm", news.createDate)));
        // A houseId of "0" is what cancelCollect stores, so it counts as not collected, just like
        // an empty one.
        if (!TextUtils.isEmpty(news.houseId) && !TextUtils.equals("0", news.houseId)){
            collectImage.setSelected(true);
        }   else {
            collectImage.setSelected(false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        initHeaderStyle(HeaderStyle.LEFT,"校园新闻");
    }

    /**
     * Hides the soft keyboard for the window the view is attached to, and only when the input
     * method is active.
     */
    public static void hideKeyboard(View v){
        InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()){
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);

        }
    }

    public void publish(String text) {
        // Nothing is sent before the news is known, and empty text stops with a message.
        if (news == null) return;
        if (TextUtils.isEmpty(text)){
            Toast.makeText(this,"评价内容不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        hideKeyboard(edit);
        NetworkRequest.getInstance().publishNewsComment(news.id, text, DRApplication.getInstance().getClient().id, new Callback<BaseHeader>() {
            @Override
            public void success(BaseHeader baseHeader, Response response) {
                if (baseHeader.state){
                    Toast.makeText(NewDetailActivity.this,"发表成功",Toast.LENGTH_SHORT).show();
                    edit.setText("");
                    // The comment count is raised locally rather than fetched again. widget.update
                    // reloads the comments, and update(news) then refreshes the count text.
                    news.evaluationCount ++;
                    widget.update();
                    update(news);
                } else {
                    Toast.makeText(NewDetailActivity.this,"发表失败",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(NewDetailActivity.this,"发表失败",Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void performClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.publish:
                publish(edit.getText().toString());
                break;
            case R.id.share_pane:
                share();
                break;
            case R.id.collect_pane:
                // The same houseId test as in update decides whether a tap cancels the collection
                // or makes one.
                if (news == null) break;
                if(!TextUtils.isEmpty(news.houseId) && !TextUtils.equals(news.houseId,"0")){
                    cancelCollect();
                } else {
                    collect();
                }
                break;
        }
    }

    public void collect() {
        NetworkRequest.getInstance().collectNews(news.id, DRApplication.getInstance().getClient().id, new Callback<BaseObjectType<TempNews>>() {
            @Override
            public void success(BaseObjectType<TempNews> baseObject, Response response) {
                if (!baseObject.state || baseObject.getObject() == null){
                    Toast.makeText(NewDetailActivity.this,"收藏失败",Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(NewDetailActivity.this,"收藏成功",Toast.LENGTH_SHORT).show();
                news.houseCount++;
                // The returned record's id becomes houseId, and cancelCollect later sends that id
                // to undo the collection.
                news.houseId = baseObject.getObject().getId();
                update(news);
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(NewDetailActivity.this,"收藏失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void cancelCollect() {
        // Sends the stored houseId, which performClick only allows when it is set and not "0".
        NetworkRequest.getInstance().cancelCollectNews(news.houseId, new Callback<BaseHeader>() {
            @Override
            public void success(BaseHeader baseHeader, Response response) {
                if (!baseHeader.state){
                    Toast.makeText(NewDetailActivity.this,"取消收藏失败",Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(NewDetailActivity.this,"取消收藏成功",Toast.LENGTH_SHORT).show();
                news.houseCount --;
                news.houseId = "0";
                update(news);
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(NewDetailActivity.this,"取消收藏失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void share() {
        // Disabled before the request so the same news cannot be posted twice. It is enabled
        // again only when the share fails.
        findViewById(R.id.share_pane).setEnabled(false);
        // The news title and body are posted as a new speak under the current client's id, with
        // the remaining arguments empty, null or zero.
        NetworkRequest.publishSpeak(news.newTitle, news.newContent, null, DRApplication.getInstance().getClient().id, "", 0.0, 0.0, null, null, null, new Callback<BaseHeader>() {
            @Override
            public void success(BaseHeader baseHeader, Response response) {
                if(!baseHeader.state){
                    Toast.makeText(NewDetailActivity.this,"分享失败",Toast.LENGTH_SHORT).show();
                    findViewById(R.id.share_pane).setEnabled(true);
                    return;
                }
                Toast.makeText(NewDetailActivity.this,"分享成功",Toast.LENGTH_SHORT).show();
                // The share is recorded against the news only after the post itself has succeeded.
                addCoin();
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(NewDetailActivity.this,"分享失败",Toast.LENGTH_SHORT).show();
                findViewById(R.id.share_pane).setEnabled(true);
            }
        });
    }

    public void addCoin(){
        NetworkRequest.getInstance().shareNews(news.id, new Callback<BaseHeader>() {
            @Override
            public void success(BaseHeader baseHeader, Response response) {
                if (!baseHeader.state)return;
                // shareCount is kept as a string, so it is parsed, incremented and written back:
                // "4" becomes "5".
                news.shareCount = Integer.toString(Integer.parseInt(news.shareCount) + 1);
                update(news);
            }

            // A failed count update is ignored because the speak has already been posted.
            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Fades an image in over 500 ms the first time its URI finishes loading in this process. Later
     * loads of the same URI appear without the animation.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Being static, the list is shared by every instance of the screen. It is wrapped as a
         * synchronized list, and entries are added but never removed.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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
