/*
 * Shows the EMGroup list handed to refresh as one selector_item_layout row per group, holding the
 * group's name.
 */
package com.pelvolio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.pelvolio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups (organizations) of the user, one row each with the group's name.
 */
public class OrgMessageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<EMGroup> groups = new ArrayList<EMGroup>();

    public OrgMessageAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void refresh(List<EMGroup> list) {
        // The passed list replaces the current one by reference, not as a copy. It must not be
        // null, because getCount and getView read it directly.
        groups = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int i) {
        return groups.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused as it is; only its name text is rewritten, since that is the
        // only view the row sets.
        if (view == null) {
            view = inflater.inflate(R.layout.selector_item_layout, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.name)).setText(groups.get(i).getGroupName());
        return view;
    }
}
