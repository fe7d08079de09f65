/*
 * Loads the products the current client exchanged, requested by the client id from DRApplication,
 * and shows each in a product_item_layout row filled by ProductAdapter.show. Paging works as in
 * ProductAdapter: pageSize is the next page, refreshUp resets it to 1, and refreshDown loads it
 * unchanged. Only non-empty replies for the page still expected change the list.
 */
package com.pelvolio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolio.R;
import com.pelvolio.model.Fields;
import com.pelvolio.model.Product;
import com.pelvolio.network.BaseSequenceType;
import com.pelvolio.network.DRApplication;
import com.pelvolio.network.NetworkRequest;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Paged list of the products the client exchanged coins for.
 */
public class ProductListAdapter extends BaseAdapter {

    private Context context;
    private List<Product> products = new ArrayList<Product>();
    /**
     * The next page to request, 1-based.
     */
    private int pageSize = 1;

    public ProductListAdapter(Context context) {
        this.context = context;
        // Loads the first page right away; the null list view means no refresh indicator is
        // stopped.
        refreshDown(null);
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows here get no click listener, unlike the grid cells in ProductAdapter.
            convertView = LayoutInflater.from(context).inflate(R.layout.product_item_layout, null);
        }
        ProductAdapter.show(convertView, products.get(position));
        return convertView;
    }

    public void refreshUp(PullToRefreshListView plv) {
        pageSize = 1;
        request(plv);
    }

    public void refreshDown(PullToRefreshListView plv) {
        request(plv);
    }

    private void request(final PullToRefreshListView plv) {
        final int page = pageSize;
        // The client id is read on every request, so DRApplication must already hold a client
        // whenever this adapter is built or refreshed.
        NetworkRequest.getInstance().buyProducts(DRApplication.getInstance().getClient().id, pageSize, Fields.PAGE_SIZE,
                new Callback<BaseSequenceType<Product>>() {
                    @Override
                    public void success(BaseSequenceType<Product> result, Response response) {
                        if (plv != null)
                            plv.onRefreshComplete();
                        // A reply for a page other than the one now expected is stale and is dropped.
                        if (page != pageSize)
                            return;
                        // A page-1 reply answers a fresh load and replaces the list; any later
                        // page is appended.
                        if (pageSize == 1)
                            products.clear();
                        // An empty page keeps pageSize where it is, so the next pull-up asks for
                        // the same page again. After pages 1 and 2 arrive, pageSize is 3.
                        if (result.getSize() != 0) {
                            products.addAll(result.getList());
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
