/*
 * Loads the market's apps from the network page by page and shows each with its name, description
 * and image; tapping a row starts an ACTION_VIEW intent on the app's URL. The pageSize field holds
 * the next page to fetch. refreshUp resets it to 1 so the reply replaces the list, refreshDown
 * asks for it unchanged so the reply is appended, and each non-empty reply advances it. The
 * constructor starts the first load with no list view to notify.
 */
package com.pelvolio.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolio.R;
import com.pelvolio.model.App;
import com.pelvolio.model.Fields;
import com.pelvolio.network.BaseSequenceType;
import com.pelvolio.network.NetworkRequest;
import com.pelvolio.tools.Tools;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Paged list of the app market; a tap opens the app's download address.
 */
public class MarketAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<App> apps = new ArrayList<App>();
    /**
     * The next page to request, 1-based.
     */
    private int pageSize = 1;

    public MarketAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        refreshDown(null);
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.market_item_layout, null);
        }
        final App app = apps.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(app.appName);
        ((TextView) convertView.findViewById(R.id.content)).setText(app.appInfo);
        Tools.loadImageResource(app.appImage, (ImageView) convertView.findViewById(R.id.image), null);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.appUrl)));
            }
        });
        return convertView;
    }

    public void refreshUp(PullToRefreshListView plv) {
        pageSize = 1;
        request(plv, pageSize);
    }

    public void refreshDown(PullToRefreshListView plv) {
        request(plv, pageSize);
    }

    private void request(final PullToRefreshListView plv, final int page) {
        NetworkRequest.getInstance().apps(page, Fields.PAGE_SIZE, new Callback<BaseSequenceType<App>>() {
            @Override
            public void success(BaseSequenceType<App> result, Response response) {
                if (plv != null)
                    plv.onRefreshComplete();
                // A reply is dropped when pageSize has moved since the request was sent. For
                // example, a page-3 load that returns after refreshUp reset pageSize to 1 is
                // ignored. The refresh indicator has already been stopped above in either case.
                if (page != pageSize)
                    return;
                // A page-1 reply, from the constructor or from refreshUp, replaces the list
                // instead of being appended to it.
                if (page == 1)
                    apps.clear();
                // An empty page leaves pageSize unchanged, so the next pull-up asks for the same
                // page again instead of skipping past the end.
                if (result.getSize() != 0) {
                    apps.addAll(result.getList());
                    pageSize++;
                }
                notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                if (plv != null)
                    plv.onRefreshComplete();
            }
        });
    }
}
