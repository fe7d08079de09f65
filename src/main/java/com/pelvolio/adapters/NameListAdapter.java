/*
 * Base for lists of single text rows. Subclasses supply name(), and each row inflates
 * selector_item_layout (or reuses the recycled view it is given) and puts that name in its
 * R.id.name text.
 */
package com.pelvolio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvolio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One selector_item_layout row per item, showing its name.
 */
abstract class NameListAdapter<T> extends BaseAdapter {

    private LayoutInflater inflater;
    private List<T> items = new ArrayList<T>();

    NameListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void update(List<T> list) {
        // The given list is kept by reference, not copied, so later changes the caller makes show
        // up after the next notify. It must not be null, because getCount calls size() on it.
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.selector_item_layout, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.name)).setText(name(items.get(i)));
        return view;
    }

    abstract String name(T item);
}
