/*
 * Lists Subscription entries as tappable tags whose pressed state, background and text color
 * follow each entry's check flag. Tapping an unchecked tag clears every flag and then sets its
 * own, and tapping the checked tag unchecks it, so taps leave zero or one entries checked. The
 * whole list is redrawn after each tap, and getSelectSubscription returns the id of the first
 * checked entry, or null.
 */
package com.pelvolio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvolio.R;
import com.pelvolio.model.Subscription;

import java.util.ArrayList;
import java.util.List;

public class MarkAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Subscription> subscriptions;
    private LayoutInflater inflate;

    public MarkAdapter(Context context) {
        mContext = context;
        subscriptions = new ArrayList<Subscription>();
        inflate = LayoutInflater.from(mContext);
    }

    /**
     * Replaces all rows; a null list makes addAll throw.
     */
    public void update(List<Subscription> data) {
        subscriptions.clear();
        subscriptions.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return subscriptions.size();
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflate.inflate(R.layout.mark_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.update(subscriptions.get(i));
        return convertView;
    }


    /**
     * Changes flags only; the caller is responsible for notifying.
     */
    private void clearSubscription() {
        for (Subscription sub : subscriptions) {
            sub.check = false;
        }
    }

    public String getSelectSubscription() {
        for (Subscription sub : subscriptions) {
            // Returns the first checked entry in list order, or null when none is checked.
            if (sub.check) return sub.id;
        }
        return null;
    }


    public class ViewHolder implements View.OnClickListener {
        private TextView sub;
        private View view;
        private Subscription subscription;

        public ViewHolder(View by) {

            view = by;
            sub = (TextView) by.findViewById(R.id.mark);
            // This pressed state is overwritten by update on every bind.
            sub.setPressed(true);
            sub.setOnClickListener(this);
        }

        public void update(Subscription subscription) {
            this.subscription = subscription;
            sub.setText(subscription.typeName);
            sub.setPressed(subscription.check);
            // Background and text color follow the same flag as the pressed state.
            toggle(subscription.check);
        }

        public void toggle(boolean isSelect) {
            if (isSelect) {
                view.setBackgroundResource(R.drawable.subscription_pressed);
                sub.setTextColor(view.getResources().getColor(R.color.circle_pressed));
            } else {
                view.setBackgroundResource(R.drawable.subscription_normal);
                sub.setTextColor(view.getResources().getColor(R.color.tab_normal));
            }
        }

        @Override
        public void onClick(View v) {
            // Example: A is checked and B is not; tapping B clears both and then sets B, and
            // tapping B again unchecks it, leaving nothing selected.
            if (!subscription.check) clearSubscription();
            subscription.check = !subscription.check;
            notifyDataSetChanged();
        }
    }


}
