/*
 * Defines the data side of a wheel-style picker: an item count, views for real or empty slots that
 * may reuse cachedView, and registration of data-change observers.
 */
package cn.calsavia.easyfm.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    public int getItemsCount();

    public View getItem(int index, View cachedView, ViewGroup parent);
    
    public View getEmptyItem(View cachedView, ViewGroup parent);

    public void registerDataSetObserver(DataSetObserver observer);

    public void unregisterDataSetObserver(DataSetObserver observer);
}
