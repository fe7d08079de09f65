/*
 * Shows a list of ExpandUser entries as rows with a nickname, a round avatar and a check box, and
 * lets the user mark whom to invite. update copies a new list in, and getView binds recycled rows
 * through a ViewHolder. Each bind also sends a checkRecommend request for that user, and if the
 * reply still belongs to the row's current user, it writes the returned header and name into the
 * user. Check flags live on the ExpandUser objects, so they survive row recycling. A row tap flips
 * one flag, selectAllFriends flips all of them, and getSelectMember collects the checked user
 * names.
 */
package com.pelvolio.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolio.R;
import com.pelvolio.model.ExpandUser;
import com.pelvolio.model.Fields;
import com.pelvolio.model.User;
import com.pelvolio.network.BaseObjectType;
import com.pelvolio.network.NetworkRequest;
import com.pelvolio.tools.Tools;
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

public class InviteAdapter extends BaseAdapter {

    /**
     * Owned by the adapter; update copies entries into it instead of keeping the caller's list.
     */
    private List<ExpandUser> friends;
    private Context mContext;
    /**
     * Records whether the last selectAllFriends call checked every row; single-row taps do not
     * change it.
     */
    public boolean isAll;
    private LayoutInflater inflater;

    public InviteAdapter(Context context) {
        this.mContext = context;
        this.friends = new ArrayList<ExpandUser>();
        inflater = LayoutInflater.from(mContext);
    }

    public void update(List<ExpandUser> datas) {
        // A null list keeps the current rows, while an empty list clears them.
        if (datas == null) return;
        friends.clear();
        friends.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return friends.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first use inflates invite_item_layout and stores a ViewHolder in the tag; recycled
        // views reuse that holder, so update must reset everything it shows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.invite_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.update(friends.get(position));
        return convertView;
    }

    private class ViewHolder implements View.OnClickListener {
        private CircleImageView picture;
        private TextView name;
        private CheckBox check;
        /**
         * The user this holder is bound to now; it changes whenever a recycled row is rebound, and
         * the network callback compares against it.
         */
        private ExpandUser friends;

        public ViewHolder(View convertView) {
            name = (TextView) convertView.findViewById(R.id.name);
            picture = (CircleImageView) convertView.findViewById(R.id.picture);
            check = (CheckBox) convertView.findViewById(R.id.check);
            // The check box only displays state; taps go through the row click listener set below.
            check.setEnabled(false);
            convertView.setOnClickListener(this);
        }

        public void update(ExpandUser friends) {
            this.friends = friends;
            name.setText(friends.getNickName());
            // The flag is shown through the selected state, the same call onClick uses.
            check.setSelected(friends.check);
            Tools.loadImageResource(friends.getHeader(), picture,new AnimateFirstDisplayListener());
            // Every bind, including rebinds while scrolling, starts a new checkRecommend request
            // for this user.
            loadUser();
        }


        public void loadUser() {
            Log.d(Fields.TAG, friends.getUserName());
            // Captures the user at request time. Example: the row is bound to A, then rebound to B
            // before A's reply arrives; item is A but friends is B, so the reply is dropped.
            final ExpandUser item = friends;
            NetworkRequest.getInstance().checkRecommend(friends.getUserName(), new Callback<BaseObjectType<User>>() {
                @Override
                public void success(BaseObjectType<User> userBaseObjectType, Response response) {
                    if (item == friends && userBaseObjectType.state && userBaseObjectType.getObject() != null) {
                        User user = userBaseObjectType.getObject();
                        updateCampusUser(user);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
        }

        /**
         * Writes the server's imageUrl and name into the shared ExpandUser, so later binds of that
         * user show them, then reloads the avatar through loadImageResourceByPerson.
         */
        private void updateCampusUser(User user) {
            friends.setHeader(user.imageUrl);
            friends.setName(user.name);
            name.setText(friends.getNickName());
            Tools.loadImageResourceByPerson(friends.getHeader(), picture,new AnimateFirstDisplayListener());
        }

        @Override
        public void onClick(View v) {
            // Only this row shows the flag, so it updates its own view directly without
            // notifyDataSetChanged.
            friends.check = !friends.check;
            check.setSelected(friends.check);
        }
    }


    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        /**
         * Static and synchronized, so it is shared by every listener instance; it records URIs
         * already shown so each one fades in only the first time it finishes loading, and it grows
         * by one entry per distinct URI.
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

    /**
     * Sets every flag to the opposite of isAll, then flips isAll. Example: with isAll false, all
     * rows become checked and isAll becomes true; the next call unchecks them all.
     */
    public void selectAllFriends() {
        for (ExpandUser friend : friends) {
            friend.check =  (!isAll);
        }
        isAll = isAll ? false:true;
        notifyDataSetChanged();
    }

    /**
     * Keeps list order and returns an empty array when nothing is checked.
     */
    public String[] getSelectMember() {
        ArrayList<String> members = new ArrayList<String>();
        for (ExpandUser friend : friends) {
            if (friend.check) members.add(friend.getUserName());
        }
        String[] selects = new String[members.size()];
        for(int i=0;i<members.size();i++) {
            selects[i] = members.get(i);
        }
        return selects;
    }
}
