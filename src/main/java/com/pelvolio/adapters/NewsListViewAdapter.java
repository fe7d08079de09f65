/*
 * Feeds a ListView with news items fetched page by page from NetworkRequest.news, and lets each
 * row open details, collect or share. The constructor asks for the first page. refreshUp resets to
 * page 1 and refreshDown asks for the next page, both through request, whose callback clears the
 * list on page 1, appends the items and advances the pageSize counter. getView picks one of three
 * row layouts from each item's pageType. A ViewHolder per row binds the News object, handles its
 * clicks, writes collect results back into that object and redraws the row.
 */
package com.pelvolio.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvolio.NewDetailActivity;
import com.pelvolio.R;
import com.pelvolio.model.Fields;
import com.pelvolio.model.News;
import com.pelvolio.model.TempNews;
import com.pelvolio.network.BaseHeader;
import com.pelvolio.network.BaseObjectType;
import com.pelvolio.network.BaseSequenceType;
import com.pelvolio.network.DRApplication;
import com.pelvolio.network.NetworkRequest;
import com.pelvolio.tools.Tools;
import com.pelvolio.widget.AndroidCalendarWidgets;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NewsListViewAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * Rows in display order. request only appends to this list or clears it on page 1, and
     * getCount reads its size.
     */
    private ArrayList<News> news;
    /**
     * Passed to Tools.setListViewHeightBasedOnChildren after each non-empty page has been
     * appended.
     */
    private ListView listView;

    public NewsListViewAdapter(Context context, ListView listView) {
        this.mContext = context;
        this.listView = listView;
        this.news = new ArrayList<News>();
        // Field initializers run before the constructor body even though pageSize is declared
        // below, so this first call asks for page 1, with no pull view to complete.
        refreshDown(null);
    }

    /**
     * Number of the next page to ask for, starting at 1. It grows by one only after a non-empty
     * page arrives, and request compares each response's page against it to drop outdated ones.
     */
    private int pageSize = 1;

    @Override
    public int getCount() {
        return news.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the view types, 0, 1 and 2. ListView only hands back a recycled row that
        // has the same type.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView expects a value from 0 to getViewTypeCount() - 1, so any pageType other than 0
        // or 1 is reported as 2.
        int pageType = news.get(position).pageType;
        return pageType == 0 || pageType == 1 ? pageType : 2;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // View type 0 uses new_item_layout with holder type 1, type 1 uses new_item2_layout with
        // holder type 2, and type 2 uses new_item3_layout with holder type 3. The holder type
        // decides whether the row binds a single image or an image strip.
        int type = getItemViewType(position);
        return type == 0 ? createItem1View(position, view, viewGroup) :
                type == 1 ? createItem2View(position, view, viewGroup) :
                        createItem3View(position, view, viewGroup);
    }

    private View createItem1View(int position, View view, ViewGroup viewGroup) {
        View convertView;
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        ViewHolder holder;
        // A null view means there is nothing to recycle, so the layout is inflated and its holder
        // stored as the tag. Otherwise the recycled row, which ListView hands back only for the
        // same view type, already carries a holder of the matching kind.
        if (view == null) {
            convertView = layoutInflater.inflate(R.layout.new_item_layout, null);
            holder = new ViewHolder(convertView, 1);
            convertView.setTag(holder);
        } else {
            convertView = view;
            holder = (ViewHolder) convertView.getTag();
        }

        News new_item = news.get(position);
        holder.update(new_item);
        return convertView;
    }

    private View createItem3View(int position, View view, ViewGroup viewGroup) {
        View convertView;
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        ViewHolder holder;
        if (view == null) {
            convertView = layoutInflater.inflate(R.layout.new_item3_layout, null);
            holder = new ViewHolder(convertView, 3);
            convertView.setTag(holder);
        } else {
            convertView = view;
            holder = (ViewHolder) convertView.getTag();
        }
        News new_item = news.get(position);
        // Rebinds the recycled holder to this position's item, replacing what the row showed
        // before.
        holder.update(new_item);
        return convertView;
    }

    private View createItem2View(int position, View view, ViewGroup viewGroup) {
        View convertView;
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        ViewHolder holder;
        if (view == null) {
            convertView = layoutInflater.inflate(R.layout.new_item2_layout, null);
            holder = new ViewHolder(convertView, 2);
            convertView.setTag(holder);
        } else {
            convertView = view;
            holder = (ViewHolder) convertView.getTag();
        }

        News new_item = news.get(position);
        holder.update(new_item);
        return convertView;
    }

    /**
     * Restarts from page 1. The current rows remain until that page's response clears them.
     */
    public void refreshUp(final PullToRefreshScrollView plv) {
        pageSize = 1;
        request(plv, pageSize);
    }

    /**
     * The page number is captured as a final parameter that shadows the field, so the callback can
     * compare the page it asked for with the field's value when the answer arrives. Example: pages
     * 1 and 2 are loaded and page 3 is in flight when refreshUp asks for page 1; the page-3 reply
     * finds 3 != 1 and is dropped.
     */
    private void request(final PullToRefreshScrollView plv, final int pageSize) {
        NetworkRequest.getInstance().news(DRApplication.getInstance().getClient().id, pageSize, Fields.PAGE_SIZE, new Callback<BaseSequenceType<News>>() {
            @Override
            public void success(BaseSequenceType<News> newsBaseSequenceType, Response response) {
                // The pull view is completed before the outdated-page check, so the spinner stops
                // even when the response is dropped.
                if (plv != null) plv.onRefreshComplete();
                // A response for a page other than the one now expected is outdated and dropped.
                if (pageSize != NewsListViewAdapter.this.pageSize) return;
                // Tests the requested page. The old rows stay visible until page 1 actually
                // returns, and only then are they replaced.
                if (pageSize == 1)
                    NewsListViewAdapter.this.news.clear();
                // An empty or missing list leaves the page counter as it is, so the next
                // refreshDown asks for the same page again. After a page-1 clear it still calls
                // notifyDataSetChanged, so the emptied list is drawn. Example: counter 3, page 3
                // returns empty, counter stays 3.
                if (newsBaseSequenceType.getList() != null && newsBaseSequenceType.getSize() != 0) {
                    refresh(newsBaseSequenceType.getList());
                    Tools.setListViewHeightBasedOnChildren(listView);
                    NewsListViewAdapter.this.pageSize++;
                } else notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                if (plv != null) plv.onRefreshComplete();
                // Network errors only stop the spinner and show a toast; the rows and the page
                // counter are left unchanged.
                Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks for the page held in pageSize, which after each non-empty page is the following one.
     */
    public void refreshDown(final PullToRefreshScrollView plv) {
        request(plv, pageSize);
    }

    /**
     * Null lists are ignored; otherwise the items are appended after the existing rows.
     */
    private void refresh(List<News> newsList) {
        if (newsList != null) {
            news.addAll(newsList);
            notifyDataSetChanged();
        }
    }

    /**
     * Holds one row's views and the News it shows, and is the click listener for the whole row and
     * for its collect and share counters.
     */
    private static class ViewHolder implements View.OnClickListener {

        public View view;

        public TextView title;
        public TextView content;
        public TextView createDate;
        public TextView comment;
        public TextView collect;
        private ImageView collectImage;
        public TextView share;

        public ImageView image;
        public LinearLayout images;

        /**
         * A value of 1 or 3 means a layout with a single image view; any other value means one
         * with the images container. The constructor and update both branch on this.
         */
        private int type;
        /**
         * Set by update and read by the click handlers and network callbacks, which act on
         * whichever item the holder shows at that moment.
         */
        private News news;

        public ViewHolder(View convertView, int type) {
            view = convertView;
            this.type = type;
            if (type == 1 || type == 3) {
                image = (ImageView) convertView.findViewById(R.id.image);
            } else {
                images = (LinearLayout) convertView.findViewById(R.id.images);
            }

            share = (TextView) convertView.findViewById(R.id.share_count);
            collectImage = (ImageView) convertView.findViewById(R.id.collect);
            collect = (TextView) convertView.findViewById(R.id.collect_count);
            comment = (TextView) convertView.findViewById(R.id.comment_count);
            title = (TextView) convertView.findViewById(R.id.title);
            content = (TextView) convertView.findViewById(R.id.content);
            createDate = (TextView) convertView.findViewById(R.id.create_date);

            // Clicks on the row and on the two counters all reach onClick, which tells them apart
            // by object identity.
            convertView.setOnClickListener(this);
            collect.setOnClickListener(this);
            share.setOnClickListener(this);
        }

        private void updateImages(News news) {
            // Cleared first because a recycled row still holds the previous item's images.
            images.removeAllViews();
            if (news.images == null || news.images.length == 0) return;
            // Each image gets a square of this dimension in pixels (truncated to int), weight 1
            // and a 20 dp right margin, then loads its URL through Tools.loadImageResource.
            int length = (int) view.getResources().getDimension(R.dimen.small_height);
            for (int i = 0; i < news.images.length; i++) {
                ImageView image = new ImageView(view.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(length, length, 1.0f);
                layoutParams.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, view.getResources().getDisplayMetrics()), 0);
                images.addView(image, layoutParams);
                Tools.loadImageResource(news.images[i], image, new AnimateFirstDisplayListener());
            }
        }

        public void update(News news) {
            // A null item leaves the row showing what it last displayed.
            if (news == null) return;
            this.news = news;

            if (type == 1 || type == 3) {
                Tools.loadImageResource(news.getFirstImage(), image, new AnimateFirstDisplayListener());
            } else {
                updateImages(news);
            }

            title.setText(news.newType);
            content.setText(news.newTitle);
            // The stored date is read with the pattern yyyy-MM-dd HH:mm and written back with only
            // yyyy-MM-dd, dropping the time.
            createDate.setText(AndroidCalendarWidgets.getFormat("yyyy-MM-dd", AndroidCalendarWidgets.getCalendarByFormat("yyyy-MM-dd HH:mm", news.createDate)));

            comment.setText("评论 " + news.evaluationCount);
            collect.setText("收藏 " + news.houseCount);
            // An empty houseId or the string 0 means not collected. onClick uses the same test to
            // choose between collect and cancelCollect.
            if (TextUtils.isEmpty(news.houseId) || TextUtils.equals("0", news.houseId)) {
                collectImage.setImageResource(R.mipmap.ic_collect_normal);
            } else {
                collectImage.setImageResource(R.mipmap.ic_collect_pressed);
            }
            share.setText("分享 " + news.shareCount);
        }

        @Override
        public void onClick(View v) {
            // Opens the detail screen with the bound News passed as the extra "news".
            if (v == view) {
                DRApplication.count = 0;
                Intent intent = new Intent(view.getContext(), NewDetailActivity.class);
                intent.putExtra("news", news);
                view.getContext().startActivity(intent);
            } else if (v == collect) {
                if (TextUtils.isEmpty(news.houseId) || TextUtils.equals(news.houseId, "0")) {
                    collect();
                } else {
                    cancelCollect();
                }
            } else if (v == share) {
                share();
            }
        }

        /**
         * On a successful response that carries an object, this bumps houseCount, stores the
         * returned id as houseId and redraws, so the icon switches to the pressed state. Any other
         * outcome only shows a toast.
         */
        public void collect() {
            NetworkRequest.getInstance().collectNews(news.id, DRApplication.getInstance().getClient().id, new Callback<BaseObjectType<TempNews>>() {
                @Override
                public void success(BaseObjectType<TempNews> tempNewsBaseObjectType, Response response) {
                    if (tempNewsBaseObjectType.state && tempNewsBaseObjectType.getObject() != null) {
                        news.houseCount++;
                        news.houseId = tempNewsBaseObjectType.getObject().getId();
                        update(news);
                        Toast.makeText(view.getContext(), "收藏成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(view.getContext(), "收藏失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Toast.makeText(view.getContext(), "收藏失败", Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * Sends the stored houseId. On success houseId is set back to 0, which update and onClick
         * read as not collected, and houseCount drops by one.
         */
        public void cancelCollect() {
            NetworkRequest.getInstance().cancelCollectNews(news.houseId, new Callback<BaseHeader>() {
                @Override
                public void success(BaseHeader baseHeader, Response response) {
                    if (baseHeader.state) {
                        news.houseCount--;
                        news.houseId = "0";
                        update(news);
                        Toast.makeText(view.getContext(), "取消收藏成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(view.getContext(), "取消收藏失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Toast.makeText(view.getContext(), "取消收藏失败", Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * Only reports the result in a toast; shareCount is not changed here.
         */
        public void share() {
            NetworkRequest.getInstance().shareNews(news.id, new Callback<BaseHeader>() {
                @Override
                public void success(BaseHeader baseHeader, Response response) {
                    if (baseHeader.state) {
                        Toast.makeText(view.getContext(), "分享成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(view.getContext(), "分享失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Toast.makeText(view.getContext(), "分享失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Fades an image in over 500 ms the first time its URI finishes loading. The URI list is
     * static and wrapped by Collections.synchronizedList, so every listener instance in this
     * adapter shares it, and later loads of the same URI show without the animation.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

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
