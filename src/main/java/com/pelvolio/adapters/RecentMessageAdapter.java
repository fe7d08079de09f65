/*
 * Shows recent chat conversations in a ListView, each wrapped in ExpandConversation for its name,
 * last message, time and avatar. refresh replaces the whole list from a list of EMConversation,
 * and getView binds a recycled or newly inflated row through its ViewHolder. For person
 * conversations the holder also requests the user through NetworkRequest.checkRecommend. If the
 * row still shows the same conversation when the answer arrives, it writes the returned name and
 * image into the wrapper and redraws them.
 */
package com.pelvolio.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolio.R;
import com.pelvolio.model.ExpandConversation;
import com.pelvolio.model.Fields;
import com.pelvolio.model.User;
import com.pelvolio.network.BaseObjectType;
import com.pelvolio.network.NetworkRequest;
import com.pelvolio.tools.Tools;
import com.easemob.chat.EMConversation;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RecentMessageAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;

    private List<ExpandConversation> friendses;

    public RecentMessageAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.friendses = new ArrayList<ExpandConversation>();
    }

    /**
     * A null argument keeps the current rows. Otherwise every wrapper is rebuilt, so names and
     * headers filled in earlier by loadUser are lost until the rows are bound again.
     */
    public void refresh(List<EMConversation> friends) {
        if (friends != null) {
            friendses.clear();
            for (EMConversation item : friends) friendses.add(new ExpandConversation(item));
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        return friendses.size();
    }

    @Override
    public Object getItem(int i) {
        return friendses.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View convertView;
        ViewHolder holder;
        // A holder is inflated and tagged only when there is no view to recycle; a recycled row's
        // holder is rebound to the item at i.
        if (view == null) {
            convertView = inflater.inflate(R.layout.message_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            convertView = view;
            holder = (ViewHolder) convertView.getTag();
        }
        holder.update(friendses.get(i));
        return convertView;
    }


    private static class ViewHolder {
        private Context context;

        /**
         * The conversation currently bound. loadUser compares it with the one it asked about to
         * detect that the row was recycled before the response came back.
         */
        private ExpandConversation friends;

        private CircleImageView picture;
        private TextView name;
        private TextView message;
        private TextView time;

        public ViewHolder(View convertView) {
            context = convertView.getContext();
            picture = (CircleImageView) convertView.findViewById(R.id.picture);
            name = (TextView) convertView.findViewById(R.id.name);
            message = (TextView) convertView.findViewById(R.id.message);
            time = (TextView) convertView.findViewById(R.id.time);
        }

        public void update(ExpandConversation friends) {
            this.friends = friends;
            name.setText(friends.getNickName());
            message.setText(friends.getLastMessage());
            time.setText(friends.getLastTime());
            // Group and person avatars go through different Tools loaders. Only person rows
            // trigger a user lookup, and they do so on every bind.
            if (friends.getIsGroup()) {
                Tools.loadImageResourceByGroup(friends.getHeader(), picture, new AnimateFirstDisplayListener());
            } else {
                Tools.loadImageResourceByPerson(friends.getHeader(), picture, new AnimateFirstDisplayListener());
                loadUser();
            }
        }

        public void loadUser() {
            if (!friends.getIsGroup()) {
                Log.d(Fields.TAG, friends.getUserName());
                // Example: a row bound to A starts a request and is recycled to B before the
                // reply. requested is A and friends is B, so A's user is not drawn into B's row.
                final ExpandConversation requested = friends;
                NetworkRequest.getInstance().checkRecommend(friends.getUserName(), new Callback<BaseObjectType<User>>() {
                    @Override
                    public void success(BaseObjectType<User> userBaseObjectType, Response response) {
                        if (requested == friends && userBaseObjectType.state && userBaseObjectType.getObject() != null) {
                            User user = userBaseObjectType.getObject();
                            updateCampusUser(user);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
            }
        }

        /**
         * Writes into the shared ExpandConversation, so the adapter's item keeps the fetched name
         * and header for later binds until refresh rebuilds the list.
         */
        private void updateCampusUser(User user) {
            friends.setHeader(user.imageUrl);
            friends.setName(user.name);
            name.setText(friends.getNickName());
            Tools.loadImageResourceByPerson(friends.getHeader(), picture, new AnimateFirstDisplayListener());
        }
    }

    /**
     * A separate copy of the fade-in listener with its own static URI list, so avatars here are
     * tracked apart from the news images.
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
