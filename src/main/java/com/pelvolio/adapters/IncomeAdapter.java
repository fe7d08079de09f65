/*
 * Shows the signed-in client's coin history of one type as a paged pull-to-refresh list, one
 * text-only row per Income. The constructor loads page 1. refreshUp restarts from page 1, and
 * refreshDown fetches the page in pageSize, which each non-empty, current response advances by
 * one. Responses for any page other than pageSize are dropped, and update can replace the whole
 * list from outside.
 */
package com.pelvolio.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvolio.R;
import com.pelvolio.model.Fields;
import com.pelvolio.model.Income;
import com.pelvolio.network.BaseSequenceType;
import com.pelvolio.network.DRApplication;
import com.pelvolio.network.NetworkRequest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class IncomeAdapter extends BaseAdapter {

    /**
     * Sent with every request, so a change takes effect on the next refresh.
     */
    public int type;
    private Context mContext;
    private List<Income> incomes;
    /**
     * Next page number to request, starting at 1, not a count of items per page.
     */
    private int pageSize = 1;
    private LayoutInflater inflater;

    public IncomeAdapter(Context context, int type) {
        mContext = context;
        this.type = type;
        incomes = new ArrayList<>();
        inflater = LayoutInflater.from(mContext);
        refreshUp(null);
    }

    /**
     * Replaces all rows with the given list and leaves pageSize as is, so a following refreshDown
     * asks for whatever page pageSize already holds.
     */
    public void update(List<Income> newsList) {
        incomes.clear();
        incomes.addAll(newsList);
        notifyDataSetChanged();
    }

    public void refreshUp(PullToRefreshListView plv) {
        pageSize = 1;
        request(plv, pageSize);
    }

    private void request(final PullToRefreshListView plv, final int page) {
        // Requests Fields.PAGE_SIZE entries of this type for the signed-in client, for the page
        // captured as final.
        NetworkRequest.getInstance().coinHistory(DRApplication.getInstance().getClient().id, type, page, Fields.PAGE_SIZE, new Callback<BaseSequenceType<Income>>() {
            @Override
            public void success(BaseSequenceType<Income> newsBaseSequenceType, Response response) {
                // The spinner is stopped before any other check, even when the response is then
                // dropped as stale.
                if (plv != null)
                    plv.onRefreshComplete();
                // A response for a page other than the one now expected is stale and is dropped.
                if (page != pageSize)
                    return;
                // Page 1 replaces the list and later pages append.
                if (page == 1)
                    incomes.clear();
                // An empty page stops here without advancing pageSize, so the next pull asks for
                // the same page; on page 1 the list is left empty.
                if (newsBaseSequenceType.getList() == null || newsBaseSequenceType.getSize() == 0) {
                    notifyDataSetChanged();
                    return;
                }
                refresh(newsBaseSequenceType.getList());
                notifyDataSetChanged();
                // Example: refreshUp asks for page 1, and a non-empty answer makes pageSize 2, so
                // refreshDown asks for page 2. If refreshUp resets pageSize to 1 before that
                // page-2 answer arrives, the answer fails the page check and is dropped.
                pageSize++;
            }

            @Override
            public void failure(RetrofitError error) {
                if (plv != null)
                    plv.onRefreshComplete();
                // A failed load keeps the current rows and pageSize.
                Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void refreshDown(PullToRefreshListView plv) {
        request(plv, pageSize);
    }

    /**
     * Appends only; the page 1 branch in request has already cleared the list.
     */
    private void refresh(List<Income> list) {
        if (list != null) {
            incomes.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return incomes.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // Inflated without a parent; the holder kept in the tag saves repeated view lookups on
            // recycled rows.
            view = inflater.inflate(R.layout.income_item_layout, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.update(incomes.get(i));

        return view;
    }

    /**
     * Fades an image in over 500 ms the first time its URI loads with a bitmap; the URI list is
     * static and shared by every instance.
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

    /**
     * Binds the three text views of a row; update rewrites all of them, so a recycled row shows no
     * text from its previous item.
     */
    private class ViewHolder {
        private TextView date;
        private TextView name;
        private TextView value;
        private Income income;

        public ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.name);
            value = (TextView) view.findViewById(R.id.value);
            date = (TextView) view.findViewById(R.id.date);
        }

        public void update(Income income) {
            this.income = income;
            name.setText(income.getName());
            value.setText(income.getValue());
            date.setText(income.getDate());
        }
    }
}
