/*
 * Lists the users returned by the recommendation request for the current client, each row showing
 * name, school and a picture loaded through loadImageResourceByPerson. The request is sent once,
 * from the constructor. There is no refresh method, so the rows change only when that single reply
 * arrives.
 */
package com.pelvolio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolio.R;
import com.pelvolio.model.User;
import com.pelvolio.network.BaseSequenceType;
import com.pelvolio.network.DRApplication;
import com.pelvolio.network.NetworkRequest;
import com.pelvolio.tools.Tools;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The students the client recommended (who named the client's id when they registered).
 */
public class RecommendAdapter extends BaseAdapter {

    private Context context;
    private List<User> users = new ArrayList<User>();

    public RecommendAdapter(Context context) {
        this.context = context;
        // The client id comes from DRApplication at construction time, so a client must be set
        // before this adapter is created.
        NetworkRequest.getInstance().recommentList(DRApplication.getInstance().getClient().id, new Callback<BaseSequenceType<User>>() {
            @Override
            public void success(BaseSequenceType<User> result, Response response) {
                // Only a non-empty reply adds rows and notifies the list. An empty reply or a
                // failure leaves the list empty and reports nothing.
                if (result.getSize() != 0) {
                    users.addAll(result.getList());
                    notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    @Override
    public int getCount() {
        return users.size();
    }

    /**
     * Declared with the covariant return type User, so callers can skip the cast from Object.
     */
    @Override
    public User getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.recommend_item_layout, null);
        }
        User user = users.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(user.name);
        ((TextView) convertView.findViewById(R.id.school)).setText(user.schoolName);
        Tools.loadImageResourceByPerson(user.imageUrl, (ImageView) convertView.findViewById(R.id.picture), null);
        return convertView;
    }
}
