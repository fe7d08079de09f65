/*
 * Loads the products for exchange into a grid page by page; show fills each cell, and a tap opens
 * ProductDetailActivity with the Product as the "product" extra. pageSize is the next page to
 * fetch. refreshUp resets it to 1 and reloads, refreshDown fetches it unchanged, and each
 * non-empty reply for the still-expected page appends rows and advances it. The static show is
 * shared with ProductListAdapter, which fills the same product_item_layout.
 */
package com.pelvolio.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.pelvolio.ProductDetailActivity;
import com.pelvolio.R;
import com.pelvolio.model.Fields;
import com.pelvolio.model.Product;
import com.pelvolio.network.BaseSequenceType;
import com.pelvolio.network.NetworkRequest;
import com.pelvolio.tools.Tools;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Paged grid of the products to exchange (productType 2; type 1 are the banner's); a tap opens the
 * product's detail.
 */
public class ProductAdapter extends BaseAdapter {

    /**
     * Sent as the productType filter in every list request.
     */
    private static final int PRODUCT_TYPE = 2;

    private Context context;
    private List<Product> products = new ArrayList<Product>();
    /**
     * The next page to request, 1-based.
     */
    private int pageSize = 1;

    public ProductAdapter(Context context) {
        this.context = context;
        // Starts loading page 1 at once; passing null means there is no grid whose refresh
        // indicator must be stopped.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.product_item_layout, null);
        }
        final Product product = products.get(position);
        show(convertView, product);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                // Product is passed as an extra, so it has to be Serializable or Parcelable for
                // this putExtra call to compile.
                intent.putExtra("product", product);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Fills a product_item_layout row: image, name and price in coins.
     */
    static void show(View view, Product product) {
        ((TextView) view.findViewById(R.id.name)).setText(product.productName);
        ((TextView) view.findViewById(R.id.price)).setText(product.productPrice + "校园币");
        Tools.loadImageResource(product.productImage, (ImageView) view.findViewById(R.id.image), null);
    }

    public void refreshUp(PullToRefreshGridView grid) {
        pageSize = 1;
        request(grid);
    }

    public void refreshDown(PullToRefreshGridView grid) {
        request(grid);
    }

    private void request(final PullToRefreshGridView grid) {
        // The page is captured before the request so the callback can tell whether pageSize moved
        // on in the meantime, for example when refreshUp reset it to 1 while page 4 was loading.
        final int page = pageSize;
        NetworkRequest.getInstance().productList(PRODUCT_TYPE, pageSize, Fields.PAGE_SIZE, new Callback<BaseSequenceType<Product>>() {
            @Override
            public void success(BaseSequenceType<Product> result, Response response) {
                if (grid != null)
                    grid.onRefreshComplete();
                // A reply for a page other than the one now expected is stale and is dropped.
                if (page != pageSize)
                    return;
                // Once the stale check has passed, pageSize equals the requested page, so a page-1
                // reply replaces the products instead of appending to them.
                if (pageSize == 1)
                    products.clear();
                // An empty reply leaves pageSize where it is, so pulling up again retries the same
                // page. With two pages loaded, pageSize stays at 3 until page 3 has items.
                if (result.getSize() != 0) {
                    products.addAll(result.getList());
                    pageSize++;
                }
                notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                if (grid != null)
                    grid.onRefreshComplete();
            }
        });
    }
}
