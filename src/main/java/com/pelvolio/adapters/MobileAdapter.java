/*
 * Loads nearby business entries page by page through the nearMobile request, using the app's
 * current address, and lists each entry with its name, distance and address. Construction starts
 * loading page 1 at once. pageSize holds the next page number and starts at 1. refreshUp resets it
 * to 1, refreshDown requests it, and a non-empty reply advances it. Replies for any page other
 * than the one expected are dropped, and a reply for page 1 replaces the rows instead of
 * appending.
 */
package com.pelvolio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvolio.R;
import com.pelvolio.model.Address;
import com.pelvolio.model.Fields;
import com.pelvolio.model.Mobile;
import com.pelvolio.network.BaseSequenceType;
import com.pelvolio.network.DRApplication;
import com.pelvolio.network.NetworkRequest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MobileAdapter extends BaseAdapter {

    private ArrayList<Mobile> mobiles;
    private LayoutInflater inflater;
    private Context context;
    /**
     * The next page number to request, counted from 1; Fields.PAGE_SIZE is the number of items per
     * page.
     */
    private int pageSize = 1;

    public MobileAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        mobiles = new ArrayList<Mobile>();
        // No list view exists yet; the callbacks check for null before ending a refresh.
        refreshDown(null);
    }

    @Override
    public int getCount() {
        return mobiles.size();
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mobile_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.update(mobiles.get(position));
        return convertView;
    }

    private static class ViewHolder {
        private TextView distance, name, address;
        private View view;
        private Mobile mobile;

        public ViewHolder(View convertView) {
            view = convertView;
            distance = (TextView) convertView.findViewById(R.id.distance);
            name = (TextView) convertView.findViewById(R.id.name);
            address = (TextView) convertView.findViewById(R.id.address);
        }

        public void update(Mobile mobile) {
            this.mobile = mobile;
            name.setText(mobile.businessName);
            // Concatenation turns the numeric distance into a string whatever its type.
            distance.setText("" + mobile.distance);
            address.setText("地址：" + mobile.businessAddress);
        }
    }


    public void refreshUp(PullToRefreshListView plv) {
        pageSize = 1;
        request(plv,pageSize);
    }

    private void request(final PullToRefreshListView plv, final int page) {
        Address address = DRApplication.getInstance().getCurrentAddress();
        // Without a current address, 111.1 is sent for both the longitude and the latitude.
        NetworkRequest.getInstance().nearMobile(address != null ? address.lng : 111.1, address != null ?
                address.lat : 111.1, page, Fields.PAGE_SIZE, new Callback<BaseSequenceType<Mobile>>() {
            @Override
            public void success(BaseSequenceType<Mobile> result, Response response) {
                if (plv != null)
                    plv.onRefreshComplete();
                // A response for a page other than the one now expected is outdated and ignored.
                if (page != pageSize)
                    return;
                // A response for the first page replaces all rows.
                if (page == 1)
                    mobiles.clear();
                // Example: refreshUp sets pageSize to 1, and a page-1 reply with items clears the
                // list, fills it and moves pageSize to 2; a late second page-1 reply is then
                // ignored because 1 is not 2. An empty reply leaves pageSize unchanged.
                if (result.getList() == null || result.getSize() == 0) {
                    notifyDataSetChanged();
                } else {
                    refresh(result.getList());
                    notifyDataSetChanged();
                    pageSize ++;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Failure skips the page check, so even an outdated request shows the toast;
                // pageSize stays unchanged, so a retry asks for the same page.
                if (plv != null)
                    plv.onRefreshComplete();
                Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void refreshDown(PullToRefreshListView plv) {
        request(plv, pageSize);
    }

    /**
     * Appends without clearing; the clearing for page 1 happens in the success callback.
     */
    private void refresh(List<Mobile> list) {
        if (list != null) {
            mobiles.addAll(list);
            notifyDataSetChanged();
        }
    }
}
