/*
 * Shows a single banner passed in the intent: its image, its title and its HTML content. The image
 * fades in only the first time its URI loads during the process. Tapping the image opens a
 * zoomable image screen with the image URL. Without a banner extra, no data is bound and the views
 * keep their layout defaults.
 */
package com.pelvolio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolio.model.Banner;
import com.pelvolio.tools.Tools;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ortiz.touch.SingleTouchImageViewActivity;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class BannerDetailActivity extends HeaderActivity {
    private Banner banner;
    public WebView content;
    public ImageView image;
    public TextView title;

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        /**
         * Static and shared by every listener instance, so a URI that has already faded in is
         * shown without animation afterwards; the synchronized wrapper guards concurrent access to
         * the list.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList());

        private AnimateFirstDisplayListener() {
        }

        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Failed loads (null bitmap) are neither animated nor recorded, so a later successful
            // load still fades in.
            if (loadedImage != null && !displayedImages.contains(imageUri)) {
                FadeInBitmapDisplayer.animate((ImageView) view, 500);
                displayedImages.add(imageUri);
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.banner_detail_layout);
        // The banner is read only when an intent exists and carries the "banner" extra; otherwise
        // the field stays null and update is skipped.
        if (!(getIntent() == null || !getIntent().hasExtra("banner") || getIntent() == null)) {
            this.banner = (Banner) getIntent().getSerializableExtra("banner");
        }
        this.image = (ImageView) findViewById(R.id.image);
        this.title = (TextView) findViewById(R.id.newTitle);
        this.content = (WebView) findViewById(R.id.content);
        if (this.banner != null) {
            update(this.banner);
        }
    }

    /**
     * Does nothing for null. The WebView loads only when the content is non-empty, so an empty
     * content leaves it blank.
     */
    public void update(final Banner news) {
        if (news != null) {
            this.image.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(BannerDetailActivity.this, SingleTouchImageViewActivity.class);
                    intent.putExtra("url", news.image);
                    BannerDetailActivity.this.startActivity(intent);
                }
            });
            Tools.loadImageResource(news.image, this.image, new AnimateFirstDisplayListener());
            this.title.setText(this.banner.title);
            if (!TextUtils.isEmpty(news.content)) {
                // The encoding is set before loadData so that the HTML string is decoded as UTF-8.
                this.content.getSettings().setDefaultTextEncodingName("utf-8");
                this.content.loadData(news.content, "text/html; charset=UTF-8", null);
            }
        }
    }

    protected void onStart() {
        super.onStart();
        initHeaderStyle(HeaderStyle.LEFT, "校园新闻");
    }
}
