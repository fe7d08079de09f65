/*
 * Runs keyword searches for points of interest through the AMap PoiSearch service, 20 results per
 * page. Each result is listed with its city name and an address built from province, city, area
 * name and snippet. search resets the list and loads page 0, refreshUp reloads page 0, and
 * refreshDown requests the page number held in pageSize. onPoiSearched advances pageSize after
 * each non-empty page. The row whose built address equals the history string gets a check mark,
 * and a row tap passes its PoiItem to the registered OnLocationSeclector. The adapter is its own
 * search listener, and it keeps the last list view passed in so the callback can end that view's
 * refresh.
 */
package com.pelvolio.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.pelvolio.R;
import com.pelvolio.model.Fields;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class LocationAdapter extends BaseAdapter implements PoiSearch.OnPoiSearchListener {


    private Context context;
    private LayoutInflater inflater;
    private ArrayList<PoiItem> poiItems;
    /**
     * Set by search and reused by every later page request.
     */
    private String keyword, city;
    /**
     * Holds the next page number to request, not a count of items; 0 means the next reply starts a
     * fresh list.
     */
    private int pageSize = 0;
    private PullToRefreshListView plv;
    /**
     * Compared with each row's built address to mark the current choice.
     */
    private String history;

    public LocationAdapter(Context context, String address) {
        this.context = context;
        this.history = address;
        inflater = LayoutInflater.from(context);
        poiItems = new ArrayList<PoiItem>();
    }

    public void search(PullToRefreshListView plv, String search, String currentCity) {
        Log.d(Fields.TAG, "SEARCH");
        keyword = search;
        city = currentCity;
        // Clearing and notifying right away removes the old results before the asynchronous reply
        // arrives.
        poiItems.clear();
        notifyDataSetChanged();
        refreshUp(plv);
    }

    @Override
    public int getCount() {
        return poiItems.size();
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
            convertView = inflater.inflate(R.layout.location_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.update(poiItems.get(position));
        return convertView;
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // The refresh animation ends whatever the outcome; the int result code is not examined.
        if (plv != null)
            plv.onRefreshComplete();
        // Example: refreshUp sets pageSize to 0, and the reply clears the list, adds up to 20
        // items and moves pageSize to 1; refreshDown then asks for page 1 and appends.
        if (pageSize == 0)
            poiItems.clear();
        if (poiResult != null && poiResult.getPois() != null) {
            Log.d(Fields.TAG, "size : " + poiResult.getPois().size());
            Log.d(Fields.TAG, "size : " + poiResult.getSearchSuggestionCitys().size());
            Log.d(Fields.TAG, "size : " + poiResult.getSearchSuggestionKeywords().size());
        }

        // A missing or empty result leaves pageSize unchanged, so the next refreshDown asks for
        // the same page again.
        if (poiResult == null || poiResult.getPois() == null || poiResult.getPois().size() == 0) {
            notifyDataSetChanged();
            return;
        }
        refresh(poiResult.getPois());
        pageSize ++;

    }


    /**
     * Adds only those items whose built address, compared through check, is not already in the
     * list.
     */
    private void handle(List<PoiItem> poiItems) {
        if (poiItems != null) {
            for (PoiItem poiItem:poiItems) {
                String address = poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet();
                if (!check(address))
                    this.poiItems.add(poiItem);
            }
        }
    }

    /**
     * Returns true when any current item yields the same concatenated address string; the cost
     * grows with the list length.
     */
    private boolean check(String address) {
        for (PoiItem poiItem:poiItems) {
            String text = poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet();
            if (TextUtils.equals(text,address)) return true;
        }
        return false;
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItem, int resultCode) {

    }

    public void refreshUp(PullToRefreshListView plv) {
        pageSize = 0;
        request(plv,pageSize);
    }

    private void request(PullToRefreshListView plv, int page) {
        // Keeps the latest list view, so an earlier request's reply ends the refresh on this one.
        this.plv = plv;
        Log.d(Fields.TAG, "keyword : " + keyword + "page : " + page + "city:" + city);
        // Uses an empty category string and the stored city.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(page);
        PoiSearch poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    public void refreshDown(PullToRefreshListView plv) {
        request(plv, pageSize);
    }

    /**
     * Appends every item as it is, without the duplicate filtering that handle applies.
     */
    private void refresh(List<PoiItem> datas) {
        if (datas != null) {
            poiItems.addAll(datas);
            notifyDataSetChanged();
        }
    }

    private class ViewHolder implements View.OnClickListener {
        private TextView name,address;
        private View view;
        private PoiItem poiItem;
        private ImageView checked;

        public ViewHolder(View convertView) {
            view = convertView;
            address = (TextView) convertView.findViewById(R.id.address);
            convertView.setOnClickListener(this);
            name = (TextView) convertView.findViewById(R.id.name);
            checked = (ImageView) convertView.findViewById(R.id.checked);
        }

        public void update(PoiItem poiItem) {
            this.poiItem = poiItem;
            // Uses the same concatenation as handle and check; the mark appears only on exact
            // string equality with history.
            String addres = poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet();
            name.setText(poiItem.getCityName());
            address.setText(addres);
            // Visibility is set in both branches because a recycled row may still carry the mark
            // from an earlier item.
            if (TextUtils.equals(addres,history)) checked.setVisibility(View.VISIBLE);
            else checked.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onClick(View v) {
            // With no listener registered a tap does nothing. Otherwise the mark shows on this row
            // at once, while other rows keep theirs until rebound, because history is not updated.
            if (onLocationSeclector!=null) {
                checked.setVisibility(View.VISIBLE);
                onLocationSeclector.OnSelector(poiItem);
            }
        }
    }
    private OnLocationSeclector onLocationSeclector;

    public void setOnLocationSeclector(OnLocationSeclector onLocationSeclector) {
        this.onLocationSeclector = onLocationSeclector;
    }

    public interface OnLocationSeclector {
        void OnSelector(PoiItem poiItem);
    }
}
