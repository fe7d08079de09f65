/*
 * Loads the current client's speak entries of one type, page by page, through
 * NetworkRequest.mySpeaks and shows them as list rows bound by ViewHolder. The constructor starts
 * the first request. refreshUp resets to page 1, while refreshDown asks for the page held in
 * pageSize, which the success callback advances only after a non-empty page arrives. Each row
 * shows the author's picture, the text, address, tag, counts and a thumbnail strip. A row opens a
 * profile or a full image on tap, and toggles a praise through agree and noAgree, which edit the
 * StudentMedia in place.
 */
package com.pelvolio.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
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

import com.pelvolio.PersonDetailActivity;
import com.pelvolio.R;
import com.pelvolio.model.Fields;
import com.pelvolio.model.StudentMedia;
import com.pelvolio.model.TempMedia;
import com.pelvolio.network.BaseHeader;
import com.pelvolio.network.BaseObjectType;
import com.pelvolio.network.BaseSequenceType;
import com.pelvolio.network.DRApplication;
import com.pelvolio.network.NetworkRequest;
import com.pelvolio.tools.Tools;
import com.pelvolio.widget.CommentWidget;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ortiz.touch.SingleTouchImageViewActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 我的发言
 */
public class MySpeakListViewAdapter extends BaseAdapter {
    private ArrayList<StudentMedia> medias;
    private Context mContext;
    /**
     * Passed to mySpeaks on every request as the kind of entries to load.
     */
    private int type = 1;
    /**
     * Holds the next page number to request, not a size. It starts at 1 and goes up by one after
     * each non-empty page is added.
     */
    private int pageSize = 1;

    public MySpeakListViewAdapter(Context mContext, int type) {
        this.mContext = mContext;
        medias = new ArrayList<>();
        this.type = type;
        // Starts loading page 1 at construction, with no pull-to-refresh view to complete.
        refreshDown(null);
    }

    @Override
    public int getCount() {
        return medias.size();
    }

    @Override
    public Object getItem(int position) {
        return medias.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.media_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StudentMedia media = medias.get(position);
        holder.update(media);

        return convertView;
    }

    /**
     * Setting pageSize back to 1 makes the response replace the list. A still-pending response for
     * a later page is then dropped by the page check. For example, if page 3 is in flight when
     * this runs, its response sees 3 != 1 and returns.
     */
    public void refreshUp(final PullToRefreshListView plv) {
        pageSize = 1;
        request(plv, pageSize);
    }

    /**
     * Asks for Fields.PAGE_SIZE items per page. The pull view is completed before the page check,
     * so the refresh indicator also stops for responses that get dropped.
     */
    private void request(final PullToRefreshListView plv, final int page) {
        NetworkRequest.getInstance().mySpeaks(page, Fields.PAGE_SIZE, DRApplication.getInstance().getClient().id, type, new Callback<BaseSequenceType<StudentMedia>>() {
            @Override
            public void success(BaseSequenceType<StudentMedia> newsBaseSequenceType, Response response) {
                if (plv != null)
                    plv.onRefreshComplete();
                // A response for a page other than the one now expected is ignored. Page 1
                // replaces the list and later pages append to it.
                if (page != pageSize) {
                    return;
                }
                if (page == 1) {
                    medias.clear();
                }
                // An empty page leaves pageSize unchanged, so the next refreshDown asks for the
                // same page again. For example, after pages 1 and 2 pageSize is 3, and an empty
                // page 3 keeps it at 3.
                if (newsBaseSequenceType.getList() == null || newsBaseSequenceType.getSize() == 0) {
                    notifyDataSetChanged();
                    return;
                }
                // refresh appends to medias, which page 1 has already cleared.
                refresh(newsBaseSequenceType.getList());
                notifyDataSetChanged();
                pageSize++;
            }

            @Override
            public void failure(RetrofitError error) {
                if (plv != null)
                    plv.onRefreshComplete();
                // Failure leaves both the list and pageSize unchanged, so a retry requests the
                // same page.
                Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void refreshDown(final PullToRefreshListView plv) {
        request(plv, pageSize);
    }

    private void refresh(List<StudentMedia> list) {
        if (list == null) return;
        medias.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * This is an inner class rather than a static one, so the click handlers and callbacks can use
     * the adapter's mContext.
     */
    private class ViewHolder implements View.OnClickListener {
        private CircleImageView picture;
        private TextView title, comment_count, agree, address, mark, content, time;
        private View view;
        private StudentMedia media;
        private ImageView agreeImage;
        private CommentWidget commentWidget;
        private View address_pane, mark_pane;
        private LinearLayout images;

        public ViewHolder(View v) {
            view = v;
            picture = (CircleImageView) v.findViewById(R.id.picture);
            picture.setOnClickListener(this);
            title = (TextView) v.findViewById(R.id.speak_title);
            comment_count = (TextView) v.findViewById(R.id.comment_count);
            agree = (TextView) v.findViewById(R.id.agreen_count);
            agreeImage = (ImageView) v.findViewById(R.id.agree);
            address = (TextView) v.findViewById(R.id.address);
            address_pane = v.findViewById(R.id.address_pane);
            mark = (TextView) v.findViewById(R.id.mark);
            mark_pane = v.findViewById(R.id.mark_pane);
            content = (TextView) v.findViewById(R.id.content);
            time = (TextView) v.findViewById(R.id.time);
            agree.setOnClickListener(this);
            images = (LinearLayout) v.findViewById(R.id.images);
            // The whole agree_pane is the praise target. onClick matches it and the picture by
            // view id.
            v.findViewById(R.id.agree_pane).setOnClickListener(this);
        }

        public void update(StudentMedia media) {
            this.media = media;
            Tools.loadImageResourceByPerson(media.studentUrl, picture, new AnimateFirstDisplayListener());
            title.setText(media.studentName);
            // talkContent is rendered as HTML. When it is empty the text is cleared.
            if (!TextUtils.isEmpty(media.talkContent)) {
                content.setText(Html.fromHtml(media.talkContent));
            } else {
                content.setText("");
            }
            time.setText(media.createTime);
            agree.setText("赞 " + media.praiseCount);
            comment_count.setText("评论 " + media.evaluationCount);
            if (TextUtils.isEmpty(media.talkAddress)) {
                address_pane.setVisibility(View.GONE);
            } else {
                address_pane.setVisibility(View.VISIBLE);
                address.setText(media.talkAddress);
            }
            if (TextUtils.isEmpty(media.typeName)) {
                mark_pane.setVisibility(View.GONE);
            } else {
                mark_pane.setVisibility(View.VISIBLE);
                mark.setText(media.typeName);
            }

            // A non-zero praiseId means the current client has praised this entry, and that id is
            // what noAgree sends to undo it.
            if (media.praiseId != 0) {
                agreeImage.setImageResource(R.mipmap.ic_collect_pressed);
            } else {
                agreeImage.setImageResource(R.mipmap.ic_collect_normal);
            }
            updateImages(media);
        }

        /**
         * Builds one square FIT_XY thumbnail per URL, small_height pixels on each side with a 20dp
         * right margin. A tap opens SingleTouchImageViewActivity with that URL. index is a final
         * copy taken on each pass, so each listener keeps its own position. A null or empty array
         * leaves the strip empty.
         */
        private void updateImages(final StudentMedia media) {
            images.removeAllViews();
            if (media.imageUrls == null || media.imageUrls.length == 0) {
                return;
            }
            int height = (int) view.getResources().getDimension(R.dimen.small_height);
            for (int i = 0; i < media.imageUrls.length; i++) {
                final int index = i;
                ImageView image = new ImageView(view.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(mContext, SingleTouchImageViewActivity.class);
                        i.putExtra("url", media.imageUrls[index]);
                        mContext.startActivity(i);
                    }
                });
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(height, height, 1);
                param.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, view.getResources().getDisplayMetrics()), 0);

                images.addView(image, param);
                Tools.loadImageResource(media.imageUrls[i], image, new AnimateFirstDisplayListener());
            }
        }

        /**
         * A tap on the picture opens PersonDetailActivity with studentId. A tap on agree_pane
         * removes the praise when praiseId is set and adds one when it is 0.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.picture:
                    Intent i = new Intent(view.getContext(), PersonDetailActivity.class);
                    i.putExtra("id", media.studentId);
                    view.getContext().startActivity(i);
                    break;
                case R.id.agree_pane:
                    if (media.praiseId != 0) {//取消点赞
                        noAgree(media.praiseId);
                    } else {//点赞
                        agree(media.id);
                    }
                    break;
            }
        }

        /**
         * item holds the entry that was tapped, so the callback edits that entry even if the
         * holder has since been rebound to another one. The row is redrawn only if it still shows
         * item. praiseCount is a string, so it is parsed, lowered by one and stored back; for
         * example "4" becomes "3".
         */
        public void noAgree(int id) {
            final StudentMedia item = media;
            NetworkRequest.getInstance().noAgree(id, new Callback<BaseHeader>() {
                @Override
                public void success(BaseHeader baseHeader, Response response) {
                    if (!baseHeader.state) {
                        Toast.makeText(mContext, "取消点赞失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "取消点赞成功", Toast.LENGTH_SHORT).show();
                        item.praiseCount = Integer.toString(Integer.parseInt(item.praiseCount) - 1);
                        item.praiseId = 0;
                        if (media == item) update(item);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Toast.makeText(mContext, "取消点赞失败", Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * Sends the entry id together with the current client's id. On a true state, the returned
         * object's id becomes praiseId and praiseCount is raised by one, for example "4" to "5".
         * As in noAgree, only a holder still showing item is redrawn.
         */
        public void agree(String talkId) {
            final StudentMedia item = media;
            NetworkRequest.getInstance().agree(talkId, DRApplication.getInstance().getClient().id, new Callback<BaseObjectType<TempMedia>>() {
                @Override
                public void success(BaseObjectType<TempMedia> tempMediaBaseObjectType, Response response) {
                    if (!tempMediaBaseObjectType.state) {
                        Toast.makeText(mContext, "点赞失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "点赞成功", Toast.LENGTH_SHORT).show();
                        item.praiseCount = Integer.toString(Integer.parseInt(item.praiseCount) + 1);
                        item.praiseId = tempMediaBaseObjectType.getObject().getId();
                        if (media == item) update(item);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Toast.makeText(mContext, "点赞失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Shares its static list among all instances. A URL fades in over 500 ms only on its first
     * completed load with a bitmap, and later loads of it appear at once.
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
