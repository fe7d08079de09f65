/*
 * Shows a paged feed of StudentMedia posts in a ListView and lets the user praise or unpraise each
 * one. The adapter owns the medias list and the pageSize counter. The constructor and refreshDown
 * ask for the page stored in pageSize, and refreshUp first resets it to 1. A non-empty answer
 * appends its items and moves the counter on. Each row's ViewHolder binds one post, builds a
 * thumbnail per image URL, and on a praise tap sends agree or noAgree, then edits the shared
 * StudentMedia and redraws every row. AnimateFirstDisplayListener fades an image in only the first
 * time its URL finishes loading.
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

public class StudentListViewAdapter extends BaseAdapter{
    private Context mContext;
    private ArrayList<StudentMedia> medias;
    /**
     * Holds the next page number to request, not a page length. It starts at 1 and becomes page +
     * 1 after each page that returns items, so after page 2 loads it is 3.
     */
    private int pageSize = 1;

    public StudentListViewAdapter(Context context)
    {
        mContext = context;
        medias = new ArrayList<>();
        // Passing null means there is no pull-to-refresh view to stop when the answer comes back.
        // The list stays empty until that answer arrives.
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
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        ViewHolder holder;
        if (convertView == null)
        {
            convertView = layoutInflater.inflate(R.layout.media_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            // A recycled row already carries its holder in its tag, so findViewById runs only once
            // per row view.
            holder = (ViewHolder) convertView.getTag();
        }
        StudentMedia media = medias.get(position);
        // update rebinds every field and rebuilds the thumbnails, so nothing from the post last
        // shown in a recycled row remains.
        holder.update(media);
        return convertView;
    }

    public void refreshUp(final PullToRefreshListView plv)
    {
        // Resetting the counter first makes the answer take the page == 1 branch, which clears the
        // old list before the new items are added.
        pageSize = 1;
        request(plv, pageSize);
    }

    private void request(final PullToRefreshListView plv, final int page)
    {
        // Fields.PAGE_SIZE is the number of items per page, while page is the page number. The
        // client id is read from the DRApplication instance on each call.
        NetworkRequest.getInstance().speaks(page, Fields.PAGE_SIZE, DRApplication.getInstance().getClient().id, new Callback<BaseSequenceType<StudentMedia>>(){
            @Override
            public void success(BaseSequenceType<StudentMedia> newsBaseSequenceType, Response response) {
                if (plv != null)
                {
                    // The spinner is stopped on both success and failure, so a refresh never
                    // leaves it running.
                    plv.onRefreshComplete();
                }

                // Checks the page this answer is for: the tab asks for page 1 both when the
                // adapter is made and when it is shown, and each first page replaces the list.
                if (page == 1)
                {
                    medias.clear();
                }
                // An empty or missing list leaves pageSize unchanged, so the next refreshDown asks
                // for the same page again. On page 1 the list is left empty after the clear above.
                if (newsBaseSequenceType.getList() == null || newsBaseSequenceType.getSize() == 0) {
                    notifyDataSetChanged();
                }else {
                    refresh(newsBaseSequenceType.getList());
                    notifyDataSetChanged();
                    // The counter is set from the page this answer is for rather than from its
                    // current value. For example, a page-1 answer always sets it to 2.
                    pageSize = page + 1;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (plv != null)
                {
                    plv.onRefreshComplete();
                }
                // A failure leaves medias and pageSize as they were, so a retry asks for the same
                // page.
                Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    public void refreshDown(final PullToRefreshListView plv)
    {
        // Appends the next page, because pageSize already points past the last page that returned
        // items.
        request(plv, pageSize);
    }

    /**
     * Appends the items at the end of the list and ignores a null list. The caller notifies again
     * afterwards.
     */
    private void refresh(List<StudentMedia> list)
    {
        if (list != null) {
            medias.addAll(list);
            notifyDataSetChanged();
        }
    }
    /**
     * Holds one row's views and the post currently bound to them. It is the tap listener for the
     * avatar, the agree count text and the praise pane.
     */
    private class ViewHolder implements View.OnClickListener{
        private View view;
        private TextView title;
        private TextView comment_count;
        private TextView agree;
        private TextView address;
        private View address_pane;
        private TextView mark;
        private View mark_pane;
        private CircleImageView picture;
        private ImageView agreeImage;
        private TextView time;
        private TextView content;
        private StudentMedia media;
        private CommentWidget commentWidget;
        private LinearLayout images;
        public ViewHolder(View view)
        {
            this.view = view;
            picture = (CircleImageView)view.findViewById(R.id.picture);
            picture.setOnClickListener(this);
            title = (TextView)view.findViewById(R.id.speak_title);
            comment_count = (TextView)view.findViewById(R.id.comment_count);
            agree = (TextView)view.findViewById(R.id.agreen_count);
            agreeImage = (ImageView)view.findViewById(R.id.agree);
            address = (TextView)view.findViewById(R.id.address);
            address_pane = view.findViewById(R.id.address_pane);
            mark = (TextView)view.findViewById(R.id.mark);
            mark_pane = view.findViewById(R.id.mark_pane);
            content = (TextView)view.findViewById(R.id.content);
            time = (TextView)view.findViewById(R.id.time);
            // onClick has no case for this view's id, so of the three listeners only the avatar
            // and the agree_pane act on a tap.
            agree.setOnClickListener(this);
            images = (LinearLayout)view.findViewById(R.id.images);
            view.findViewById(R.id.agree_pane).setOnClickListener(this);
        }
        public void update(StudentMedia media)
        {
            this.media = media;
            // The avatar goes through AnimateFirstDisplayListener, so it fades in only on the
            // first load of that URL.
            Tools.loadImageResourceByPerson((media.studentUrl), picture, new AnimateFirstDisplayListener());
            title.setText(media.studentName);
            if (!TextUtils.isEmpty(media.talkContent))
            {
                // talkContent is parsed as HTML, so tags in it render as styling. The else branch
                // clears text left over from a recycled row.
                content.setText(Html.fromHtml(media.talkContent));
            }else {
                content.setText("");
            }
            time.setText(media.createTime);
            agree.setText("赞 "+media.praiseCount);
            comment_count.setText("评论 "+media.evaluationCount);
            // The address and type panes are hidden when their text is empty, so a recycled row
            // never shows another post's address or tag.
            if (TextUtils.isEmpty(media.talkAddress))
            {
                address_pane.setVisibility(View.GONE);
            }else {
                address_pane.setVisibility(View.VISIBLE);
                address.setText(media.talkAddress);
            }
            if (TextUtils.isEmpty(media.typeName))
            {
                mark_pane.setVisibility(View.GONE);
            }else {
                mark_pane.setVisibility(View.VISIBLE);
                mark.setText(media.typeName);
            }
            // A non-zero praiseId marks the post as praised and is the id that noAgree sends to
            // remove the praise.
            if (media.praiseId != 0)
            {
                agreeImage.setImageResource(R.mipmap.ic_collect_pressed);
            }else {
                agreeImage.setImageResource(R.mipmap.ic_collect_normal);
            }
            updateImages(media);
        }
        private void updateImages(final StudentMedia media)
        {
            // Old thumbnails are removed first, because a recycled row may still hold the previous
            // post's images.
            images.removeAllViews();
            if (media.imageUrls == null || media.imageUrls.length == 0)
            {
                return;
            }
            // This one dimension is used as both width and height, so each thumbnail is square
            // before weight is applied.
            int width =(int) view.getResources().getDimension(R.dimen.small_height);
            for (int i=0;i<media.imageUrls.length;i++)
            {
                // The index is copied into a final local, so each click listener opens its own
                // URL.
                final int index = i;
                ImageView image = new ImageView(view.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, SingleTouchImageViewActivity.class);
                        intent.putExtra("url", media.imageUrls[index]);
                        mContext.startActivity(intent);
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width, 1);
                // Converts 20dp to pixels for the right margin; at density 2.0 this gives 40px.
                params.setMargins(0, 0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, view.getResources().getDisplayMetrics()), 0);
                images.addView(image,params);
                Tools.loadImageResource(media.imageUrls[i], image, new AnimateFirstDisplayListener());
            }
        }

        @Override
        public void onClick(View v) {
           int id = v.getId();
            switch (id)
            {
                case R.id.picture:
                    Intent intent = new Intent(view.getContext(), PersonDetailActivity.class);
                    intent.putExtra("id", media.studentId);
                    view.getContext().startActivity(intent);
                    break;
                // A praiseId of 0 sends agree with the post id. Otherwise noAgree is sent with the
                // stored praise record id.
                case R.id.agree_pane:
                    if (media.praiseId == 0)
                    {
                        agree(media.id);
                    }else
                    {
                        noAgree(media.praiseId);
                    }
                    break;
            }
        }

        public void noAgree(int id)
        {
            // The bound post is captured now, because the holder may be rebound to another post
            // before the reply arrives.
            final StudentMedia target = media;
            NetworkRequest.getInstance().noAgree(id, new Callback<BaseHeader>() {
                @Override
                public void success(BaseHeader baseHeader, Response response) {
                    if (!baseHeader.state)
                    {
                        Toast.makeText(mContext, "取消点赞失败", Toast.LENGTH_SHORT).show();
                    }else
                    {
                        // praiseCount is a string, so it is parsed, lowered by one and written
                        // back; "5" becomes "4".
                        Toast.makeText(mContext, "取消点赞成功", Toast.LENGTH_SHORT).show();
                        //修改点赞状态
                        target.praiseCount = Integer.toString(Integer.parseInt(target.praiseCount)-1);
                        // Clearing praiseId makes the next tap praise again, and redrawing the
                        // rows shows the count and the icon.
                        target.praiseId = 0;
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Toast.makeText(mContext, "取消点赞失败", Toast.LENGTH_SHORT).show();
                }
            });
        }

        public void agree(String talkId)
        {
            final StudentMedia target = media;
            // Sends the post id and the client id. A successful reply's object carries the new
            // praise record.
            NetworkRequest.getInstance().agree(talkId, DRApplication.getInstance().getClient().id, new Callback<BaseObjectType<TempMedia>>(){
                @Override
                public void success(BaseObjectType<TempMedia> tempMediaBaseObjectType, Response response) {
                    if (!tempMediaBaseObjectType.state)
                    {
                        Toast.makeText(mContext, "点赞失败", Toast.LENGTH_SHORT).show();
                    }else {
                        // The count is parsed and raised by one, so "4" becomes "5".
                        Toast.makeText(mContext, "点赞成功", Toast.LENGTH_SHORT).show();
                        //修改点赞状态
                        target.praiseCount = Integer.toString(Integer.parseInt(target.praiseCount)+1);
                        // Stores the returned record id, which a later tap sends to noAgree.
                        target.praiseId = tempMediaBaseObjectType.getObject().getId();
                        // Redraws every visible row, and the row showing target picks up the new
                        // count and the filled icon.
                        notifyDataSetChanged();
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
     * displayedImages is static and synchronized, so all listener instances share it. A URL
     * therefore fades in once for the life of the process, and the list only grows.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // Fades in over 500 ms, then records the URL so later loads of it show without
                    // animation.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
