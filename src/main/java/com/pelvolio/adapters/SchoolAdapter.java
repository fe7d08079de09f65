package com.pelvolio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvolio.R;
import com.pelvolio.model.School;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per School, showing its name.
 */
public class SchoolAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<School> items = new ArrayList<School>();

    public SchoolAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void update(List<School> list) {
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
        ((TextView) view.findViewById(R.id.name)).setText(items.get(i).schoolName);
        return view;
    }
}
