/*
 * List adapter for a phone-number search. search() fetches the first page of matching users and
 * swaps in the result. getView fills each row and wires its add button, which sends a chat contact
 * request for that row's phone and reports the outcome in a toast on the UI thread.
 */
package com.pelvolio.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvolio.R;
import com.pelvolio.echat.EChatTools;
import com.pelvolio.model.Fields;
import com.pelvolio.model.User;
import com.pelvolio.network.BaseSequenceType;
import com.pelvolio.network.NetworkRequest;
import com.pelvolio.tools.Tools;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Students found by phone number; the add button of a row makes the student a chat contact.
 */
public class AddFriendsAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Starts empty so the list shows no rows, not an error, before the first search.
     */
    private List<User> users = new ArrayList<User>();

    public AddFriendsAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * The rows become the first page of students whose phone number contains the text.
     */
    public void search(String phone) {
        // Always page 1 with Fields.PAGE_SIZE rows, so a new search replaces the rows and never
        // appends to them.
        NetworkRequest.getInstance().searchUser(phone, 1, Fields.PAGE_SIZE, new Callback<BaseSequenceType<User>>() {
            @Override
            public void success(BaseSequenceType<User> result, Response response) {
                // A refused reply or a null list keeps the previous rows unchanged.
                if (result.state && result.getList() != null) {
                    // Replaces the list reference, then notifies the adapter so the ListView
                    // re-reads the count and rows.
                    users = result.getList();
                    notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Only network-level failures reach this toast. A refused reply shows nothing.
                Toast.makeText(activity, "查询失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int i) {
        return users.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids change whenever the list is replaced.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Recycled rows are reused, so every field and the listener below are reset on each bind.
        if (view == null) {
            view = inflater.inflate(R.layout.add_friends_item_layout, viewGroup, false);
        }
        final User user = users.get(i);
        ((TextView) view.findViewById(R.id.name)).setText(user.name);
        ((TextView) view.findViewById(R.id.phone)).setText(user.phone);
        Tools.loadImageResourceByPerson(user.imageUrl, (ImageView) view.findViewById(R.id.picture), null);
        // The listener is set again on each bind and captures this row's user, so a recycled view
        // adds the user now shown, not the one it showed before.
        view.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EChatTools().addUser(user.phone, new EChatTools.OnOnlyStateListener() {
                    @Override
                    public void onState(final boolean isSuc) {
                        // The add result is posted to the UI thread before the toast.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, isSuc ? "添加成功" : "添加失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        });
        return view;
    }
}
