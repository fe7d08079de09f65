/*
 * Shows the signed-in client's collected news of one type as a paged pull-to-refresh list, using
 * three row layouts chosen by each item's pageType. The constructor loads page 1 at once.
 * refreshUp restarts from page 1, and refreshDown asks for the page held in pageSize, which each
 * non-empty response sets to one past the page it answered. Each row's ViewHolder binds a News
 * item and loads its images through Tools, fading an image in the first time its URI loads. It
 * also handles taps: the row opens the detail screen, collect toggles the collected state on the
 * server and updates counts locally, and share reports the share.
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
import android.widget.TextView;
import android.widget.Toast;

import com.pelvolio.NewDetailActivity;
import com.pelvolio.R;
import com.pelvolio.model.Fields;
import com.pelvolio.model.News;
import com.pelvolio.model.NewsType;
import com.pelvolio.model.TempNews;
import com.pelvolio.network.BaseHeader;
import com.pelvolio.network.BaseObjectType;
import com.pelvolio.network.BaseSequenceType;
import com.pelvolio.network.DRApplication;
import com.pelvolio.network.NetworkRequest;
import com.pelvolio.tools.Tools;
import com.pelvolio.widget.AndroidCalendarWidgets;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HistoryNewsAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Loaded items in page order; getView and getItemViewType index into it by position.
     */
    private ArrayList<News> news;
    /**
     * Public and read only when a request is built, so a change takes effect from the next
     * refresh; its systemTypeId selects which collection is loaded.
     */
    public NewsType type;
    /**
     * The next page number to request, starting at 1, not a count of items per page.
     */
    private int pageSize = 1;

    public HistoryNewsAdapter(Context context,NewsType type) {
        mContext = context;
        this.type = type;
        news = new ArrayList<>();
        // Starts loading page 1 immediately; with no list view passed there is no spinner to stop.
        refreshDown(null);
    }

    @Override
    public int getCount() {
        return news.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public int getViewTypeCount() {
        // Must cover the range returned by getItemViewType, 0 to 2. ListView keeps one recycle
        // pool per type, so a convert view handed to getView comes from a row of the same type and
        // its tag holds the matching holder.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // pageType 0 and 1 map to themselves, and every other value, negatives included, maps to
        // 2; for example pageType 5 gives view type 2.
        int pageType = news.get(position).pageType;
        return pageType == 0 || pageType == 1 ? pageType : 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This local type is the view type and hides the NewsType field of the same name. View
        // type 0 uses new_item_layout with holder kind 1, type 1 uses new_item2_layout with kind
        // 2, and type 2 uses new_item3_layout with kind 3.
        int type = getItemViewType(position);
        return type == 0 ? createItem1View(position, convertView, parent) : (type == 1 ? createItem2View(position, convertView, parent) : createItem3View(position, convertView, parent));
    }

    private View createItem1View(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.new_item_layout, null);
            viewHolder = new ViewHolder(convertView, 1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        News new_item = news.get(position);
        viewHolder.update(new_item);
        return convertView;
    }

    /**
     * Holder kind 3 shares kind 1's single-image binding; only the layout differs.
     */
    private View createItem3View(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.new_item3_layout, null);
            viewHolder = new ViewHolder(convertView, 3);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        News new_item = news.get(position);
        viewHolder.update(new_item);
        return convertView;
    }

    /**
     * Holder kind 2 binds into the images container instead of a single ImageView.
     */
    private View createItem2View(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.new_item2_layout, null);
            viewHolder = new ViewHolder(convertView, 2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        News new_item = news.get(position);
        viewHolder.update(new_item);
        return convertView;
    }

    /**
     * Resets to the first page so the response clears the list before filling it.
     */
    public void refreshUp(final PullToRefreshListView plv) {
        pageSize = 1;
        request(plv, pageSize);
    }

    /**
     * Requests Fields.PAGE_SIZE collected items of this adapter's type for the signed-in client;
     * page is captured as final so the callback knows which page it answers.
     */
    private void request(final PullToRefreshListView plv, final int page) {
        NetworkRequest.getInstance().myCollectByType(DRApplication.getInstance().getClient().id, page, Fields.PAGE_SIZE, type.systemTypeId, new Callback<BaseSequenceType<News>>() {
            @Override
            public void success(BaseSequenceType<News> newsBaseSequenceType, Response response) {
                if (plv != null)
                    plv.onRefreshComplete();
                // Page 1 replaces the list and later pages append. The page that was requested
                // decides this, not the field when the response arrives.
                if (page == 1)
                    news.clear();
                // An empty page stops here without moving pageSize, so the next pull asks for the
                // same page; on page 1 this leaves the list empty.
                if (newsBaseSequenceType.getList() == null || newsBaseSequenceType.getSize() == 0) {
                    notifyDataSetChanged();
                    return;
                }
                refresh(newsBaseSequenceType.getList());
                notifyDataSetChanged();
                // Example: a non-empty answer to page 2 sets pageSize to 3, so the next
                // refreshDown fetches page 3.
                pageSize = page + 1;
            }

            @Override
            public void failure(RetrofitError error) {
                if (plv != null)
                    plv.onRefreshComplete();
                // A failure keeps the loaded items and pageSize, so pulling again retries the same
                // page.
                Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void refreshDown(PullToRefreshListView plv) {
        request(plv, pageSize);
    }

    /**
     * Appends without clearing; the page 1 branch in request has already cleared the list when
     * needed.
     */
    private void refresh(List<News> list) {
        if (list != null) {
            news.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Fades an image in over 500 ms only the first time its URI finishes loading with a bitmap.
     * The URI list is static, so every listener instance shares it and it outlives any one
     * adapter.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // With no bitmap nothing is recorded, so a later load that yields a bitmap still fades
            // in.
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

    /**
     * Static, so it holds no adapter reference. Kind 1 and 3 rows look up only the single image
     * and kind 2 rows only the images container, leaving the other field null. Taps on the row,
     * the collect count and the share count all reach onClick.
     */
    private static class ViewHolder implements View.OnClickListener {
        public View view;
        public TextView title;
        public TextView content;
        public TextView createDate;
        public TextView collect;
        public TextView comment;
        public TextView share;
        public ImageView image;
        public LinearLayout images;
        private int type;
        private News news;
        private ImageView collectImage;

        public ViewHolder(View view, int itemType) {
            this.view = view;
            type = itemType;
            if (type == 1 || type == 3) {
                image = (ImageView) view.findViewById(R.id.image);
            } else {
                images = (LinearLayout) view.findViewById(R.id.images);
            }
            share = (TextView) view.findViewById(R.id.share_count);
            collectImage = (ImageView) view.findViewById(R.id.collect);
            collect = (TextView) view.findViewById(R.id.collect_count);
            comment = (TextView) view.findViewById(R.id.comment_count);
            title = (TextView) view.findViewById(R.id.title);
            content = (TextView) view.findViewById(R.id.content);
            createDate = (TextView) view.findViewById(R.id.create_date);
            view.setOnClickListener(this);
            collect.setOnClickListener(this);
            share.setOnClickListener(this);
        }

        /**
         * Called only for kind 2 rows, where images is set. Old children are removed because the
         * row may be recycled. Each image gets a square view sized by the small_height dimension,
         * weight 1, and a right margin of 20 dp in pixels, for example 40 px at a density of 2.
         */
        private void updateImages(News news) {
            // With no images, the row is left empty.
            images.removeAllViews();
            if (news.images == null || news.images.length == 0)
                return;
            int imageWidth = (int) view.getResources().getDimension(R.dimen.small_height);
            for (int i = 0; i < news.images.length; i++) {
                ImageView imageView = new ImageView(view.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageWidth, 1);
                layoutParams.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, view.getResources().getDisplayMetrics()), 0);
                images.addView(imageView, layoutParams);
                // A new listener per image holds no state of its own; the fade-in record lives in
                // the shared static list.
                Tools.loadImageResource(news.images[i], imageView, new AnimateFirstDisplayListener());
            }
        }

        /**
         * A null item leaves the row showing what it showed before; otherwise every field is
         * rewritten, because the view may be recycled from another item.
         */
        public void update(News news) {
            if (news == null)
                return;
            this.news = news;
            if (type == 1 || type == 3) {
                Tools.loadImageResource(news.getFirstImage(), image, new AnimateFirstDisplayListener());
            } else {
                updateImages(news);
            }
            title.setText(news.newType);
            content.setText(news.newTitle);
            // createDate is parsed with hours and minutes and shown as the day only.
            createDate.setText(AndroidCalendarWidgets.getFormat("yyyy-MM-dd", AndroidCalendarWidgets.getCalendarByFormat("yyyy-MM-dd HH:mm", news.createDate)));
            comment.setText("评论 " + news.evaluationCount);
            collect.setText("收藏 " + news.houseCount);
            // An empty houseId or "0" means not collected; onClick uses the same test to choose
            // between collect and cancelCollect.
            if (TextUtils.isEmpty(news.houseId) || TextUtils.equals("0",news.houseId)) {
                collectImage.setImageResource(R.mipmap.ic_collect_normal);
            } else {
                collectImage.setImageResource(R.mipmap.ic_collect_pressed);
            }
            share.setText("分享 " + news.shareCount);
        }

        @Override
        public void onClick(View v) {
            if (v == view) {
                DRApplication.count = 0;
                Intent intent = new Intent(view.getContext(), NewDetailActivity.class);
                // The item travels as an Intent extra, so News must be Serializable or Parcelable
                // for this to compile.
                intent.putExtra("news", news);
                view.getContext().startActivity(intent);
                return;
            }
            // Collect taps toggle: items without a saved houseId are collected, and others are
            // uncollected by that id.
            if (v == collect) {
                if (TextUtils.isEmpty(news.houseId) || TextUtils.equals(news.houseId, "0"))
                    collect();
                else
                    cancelCollect();
            } else if (v == share) {
                share();
            }
        }

        public void collect() {
            // On success the server's new record id becomes houseId, which switches the icon and
            // makes the next tap cancel; the count is raised by one locally instead of being
            // refetched.
            NetworkRequest.getInstance().collectNews(news.id, DRApplication.getInstance().getClient().id, new Callback<BaseObjectType<TempNews>>() {
                @Override
                public void success(BaseObjectType<TempNews> tempNewsBaseObjectType, Response response) {
                    if (tempNewsBaseObjectType.state && tempNewsBaseObjectType.getObject() != null) {
                        ViewHolder.this.news.houseCount++;
                        ViewHolder.this.news.houseId = tempNewsBaseObjectType.getObject().getId();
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

        public void cancelCollect() {
            // Cancelling sends the stored houseId. Success resets it to "0" and lowers the count
            // by one, so the next tap collects again.
            NetworkRequest.getInstance().cancelCollectNews(news.houseId, new Callback<BaseHeader>() {
                @Override
                public void success(BaseHeader baseHeader, Response response) {
                    if (baseHeader.state) {
                        ViewHolder.this.news.houseCount--;
                        ViewHolder.this.news.houseId = "0";
                        update(ViewHolder.this.news);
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

        public void share() {
            // Only reports the outcome; shareCount is not changed locally, so the shown share
            // count stays until the list reloads.
            NetworkRequest.getInstance().shareNews(news.id, new Callback<BaseHeader>() {
                @Override
                public void success(BaseHeader baseHeader, Response response) {
                    if (baseHeader.state)
                        Toast.makeText(view.getContext(), "分享成功", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(view.getContext(), "分享失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void failure(RetrofitError error) {
                    Toast.makeText(view.getContext(), "分享失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
