/*
 * Feeds an expandable list in which each group is a NewsType and its children are the News entries
 * that the news map holds under that group's newType string. GroupViewHolder binds the group rows
 * and opens HistoryNewsActivity for the tapped type. Child rows take one of three layouts, chosen
 * from each entry's pageType, and are bound by ViewHolder. ViewHolder also sends collect,
 * cancel-collect and share requests through NetworkRequest, and after a successful collect change
 * it edits the News object in place and rebinds the row. Image loads report to
 * AnimateFirstDisplayListener, whose static list makes each URL fade in only on its first
 * completed load.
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
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvolio.HistoryNewsActivity;
import com.pelvolio.NewDetailActivity;
import com.pelvolio.R;
import com.pelvolio.model.News;
import com.pelvolio.model.NewsType;
import com.pelvolio.model.TempNews;
import com.pelvolio.network.BaseHeader;
import com.pelvolio.network.BaseObjectType;
import com.pelvolio.network.DRApplication;
import com.pelvolio.network.NetworkRequest;
import com.pelvolio.tools.Tools;
import com.pelvolio.widget.AndroidCalendarWidgets;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyCollectAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Keyed by NewsType.newType, so each group's children are found through the group's newType
     * string, not through its position.
     */
    private HashMap<String, ArrayList<News>> news;
    /**
     * Sets the group order: index i here is group position i in the list.
     */
    private ArrayList<NewsType> groups;

    public MyCollectAdapter(Context mContext, ArrayList<NewsType> groups, HashMap<String, ArrayList<News>> news) {
        this.mContext = mContext;
        this.news = news;
        this.groups = groups;
    }

    /**
     * When convertView is given, it is reused and its GroupViewHolder is read back from the tag.
     * Otherwise new_type_layout is inflated and a new holder is stored as the tag, so later
     * recycles skip the findViewById calls.
     */
    public View getNewTypeView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        GroupViewHolder groupViewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.new_type_layout, null);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        groupViewHolder.update(groups.get(position));
        return convertView;
    }

    @Override
    public int getChildTypeCount() {
        // Three child view types, matching the values 0, 1 and 2 that getChildType returns. The
        // list keeps a separate recycle pool per type, so a recycled convertView always carries
        // the ViewHolder built for its own layout.
        return 3;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // The group's newType is the key into the news map, so every group needs a list there. The
        // child's pageType picks its layout, and any value other than 0 or 1 is reported as 2.
        int pageType = news.get(groups.get(groupPosition).newType).get(childPosition).pageType;
        return pageType == 0 || pageType == 1 ? pageType : 2;
    }

    /**
     * Type 0 goes to new_item_layout with holder type 1, type 1 to new_item2_layout with holder
     * type 2, and type 2 to new_item3_layout with holder type 3. For example, pageType 5 is
     * reported as 2 and ends up in createItem3View.
     */
    public View getNewView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        int type = getChildType(groupPosition, childPosition);
        if (type == 0) {
            return createItem1View(groupPosition, childPosition, convertView, parent);
        } else if (type == 1) {
            return createItem2View(groupPosition, childPosition, convertView, parent);
        } else {
            return createItem3View(groupPosition, childPosition, convertView, parent);
        }
    }

    private View createItem1View(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.new_item_layout, null);
            // Holder type 1 binds the single image view of this layout.
            holder = new ViewHolder(convertView, 1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        News new_item = news.get(groups.get(groupPosition).newType).get(childPosition);
        holder.update(new_item);
        return convertView;
    }

    private View createItem3View(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.new_item3_layout, null);
            // Holder type 3 also binds a single image view, in the same way as type 1.
            holder = new ViewHolder(convertView, 3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        News new_item = news.get(groups.get(groupPosition).newType).get(childPosition);
        holder.update(new_item);
        return convertView;
    }

    private View createItem2View(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.new_item2_layout, null);
            // Holder type 2 fills a row of thumbnails in the images container instead of a single
            // image.
            holder = new ViewHolder(convertView, 2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        News new_item = news.get(groups.get(groupPosition).newType).get(childPosition);
        holder.update(new_item);
        return convertView;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same newType lookup as getChildType, so the count and the child views read the
        // same list.
        return news.get(groups.get(groupPosition).newType).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so a child id is only unique within its group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // isExpanded is not passed on, so expanded and collapsed groups are drawn the same way.
        return getNewTypeView(groupPosition, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return getNewView(groupPosition, childPosition, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Binds one News row and handles taps on the whole row, the collect count and the share count.
     * Types 1 and 3 look up image, and type 2 looks up the images container, so only one of the
     * two fields is set.
     */
    private static class ViewHolder implements View.OnClickListener {
        public View view;
        public ImageView image;
        public TextView share, collect, comment;
        public TextView title;
        public TextView content;
        public TextView createDate;
        private News news;
        private int type;
        private ImageView collectImage;
        public LinearLayout images;

        public ViewHolder(View v, int type) {
            this.view = v;
            this.type = type;
            if (type == 1 || type == 3) {
                image = (ImageView) v.findViewById(R.id.image);
            } else {
                images = (LinearLayout) v.findViewById(R.id.images);
            }
            share = (TextView) v.findViewById(R.id.share_count);
            collectImage = (ImageView) v.findViewById(R.id.collect);
            collect = (TextView) v.findViewById(R.id.collect_count);
            comment = (TextView) v.findViewById(R.id.comment_count);
            title = (TextView) v.findViewById(R.id.title);
            content = (TextView) v.findViewById(R.id.content);
            createDate = (TextView) v.findViewById(R.id.create_date);
            // This holder listens on three views, and onClick tells them apart by comparing object
            // identity.
            v.setOnClickListener(this);
            collect.setOnClickListener(this);
            share.setOnClickListener(this);
        }

        /**
         * Builds one square view per URL, small_height pixels on each side, with weight 1 and a
         * 20dp right margin. On a null or empty array the row is left empty.
         */
        private void updateImages(News news) {
            images.removeAllViews();
            if (news.images == null || news.images.length == 0) {
                return;
            }
            // getDimension returns pixels as a float, and the cast truncates it to whole pixels
            // for the square size.
            int height = (int) view.getResources().getDimension(R.dimen.small_height);
            for (int i = 0; i < news.images.length; i++) {
                ImageView image = new ImageView(view.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(height, height, 1);
                // The 20dp right margin is converted to pixels for the current screen; at a
                // density of 2 it becomes 40 pixels.
                param.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, view.getResources().getDisplayMetrics()), 0);
                images.addView(image, param);
                Tools.loadImageResource(news.images[i], image, new AnimateFirstDisplayListener());
            }
        }

        /**
         * Stores the entry so that the click handlers and network callbacks act on the last bound
         * News. A null entry leaves the previous binding in place.
         */
        public void update(News news) {
            if (news == null) {
                return;
            }
            this.news = news;
            if (type == 1 || type == 3) {
                Tools.loadImageResource(news.getFirstImage(), image, new AnimateFirstDisplayListener());
            } else {
                updateImages(news);
            }
            title.setText(news.newType);
            content.setText(news.newTitle);
            // createDate is parsed with the pattern yyyy-MM-dd HH:mm and shown in yyyy-MM-dd form,
            // which drops the time.
            createDate.setText(AndroidCalendarWidgets.getFormat("yyyy-MM-dd", AndroidCalendarWidgets.getCalendarByFormat("yyyy-MM-dd HH:mm", news.createDate)));
            comment.setText("评论 " + news.evaluationCount);
            collect.setText("收藏 " + news.houseCount);
            // An empty houseId or "0" counts as not collected. cancelCollect writes "0" back after
            // a successful cancel, and collect stores the id the server returns.
            if (TextUtils.isEmpty(news.houseId) || TextUtils.equals("0", news.houseId)) {
                collectImage.setImageResource(R.mipmap.ic_collect_normal);
            } else {
                collectImage.setImageResource(R.mipmap.ic_collect_pressed);
            }
            share.setText("分享 " + news.shareCount);
        }

        @Override
        public void onClick(View v) {
            // A tap on the row opens NewDetailActivity with the bound News as the "news" extra,
            // after resetting DRApplication.count to 0.
            if (v == view) {
                DRApplication.count = 0;
                Intent i = new Intent(view.getContext(), NewDetailActivity.class);
                i.putExtra("news", news);
                view.getContext().startActivity(i);
            } else if (v == collect) {
                // Uses the same houseId rule as update, so the icon shown and the action taken
                // always agree.
                if (TextUtils.isEmpty(news.houseId) || TextUtils.equals(news.houseId, "0")) {
                    collect();
                } else {
                    cancelCollect();
                }
            } else if (v == share) {
                share();
            }
        }

        public void collect() {
            // Sends the news id together with the current client's id. Only a true state with a
            // returned object counts as success: houseCount goes up by one, houseId becomes the
            // returned id, and update redraws the count and icon.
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

        public void cancelCollect() {
            // Sends houseId as the record to remove. On a true state, houseCount goes down by one
            // and houseId is reset to "0", so the next tap on collect calls collect again.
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

        public void share() {
            // Only reports the result in a toast. shareCount is not changed and the row is not
            // rebound.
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
     * The whole group row is the click target, and a tap opens HistoryNewsActivity with the
     * NewsType last bound as the "type" extra.
     */
    private static class GroupViewHolder implements View.OnClickListener {
        public View more;
        public TextView name;
        public NewsType type;

        public GroupViewHolder(View v) {
            this.more = v;
            name = (TextView) v.findViewById(R.id.name);
            more.setOnClickListener(this);
        }

        public void update(NewsType type) {
            this.type = type;
            name.setText(type.newType);
        }

        @Override
        public void onClick(View v) {
            Intent i = new Intent(more.getContext(), HistoryNewsActivity.class);
            i.putExtra("type", type);
            more.getContext().startActivity(i);
        }
    }

    /**
     * The list is static, so every listener instance shares it. A URL fades in over 500 ms the
     * first time a load completes with a bitmap, and later loads of the same URL appear at once. A
     * load that delivers no bitmap is not recorded, so that URL can still fade in later. The list
     * grows by one entry for each distinct URL shown.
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
