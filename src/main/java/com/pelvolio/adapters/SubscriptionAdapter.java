/*
 * Shows subscription types as toggle buttons and subscribes or unsubscribes the current client
 * when one is tapped. update replaces the whole list. Each row's ViewHolder binds one
 * Subscription, styles its button from the check flag, and on a tap calls addSubscription or
 * deleteSubscription. Both change the shared Subscription only after the server reports success,
 * then redraw all rows. hasTypeId is the record id sent to unsubscribe, and after a subscribe it
 * is read back from a list request.
 */
package com.pelvolio.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.pelvolio.R;
import com.pelvolio.model.Subscription;
import com.pelvolio.network.BaseHeader;
import com.pelvolio.network.BaseSequenceType;
import com.pelvolio.network.DRApplication;
import com.pelvolio.network.NetworkRequest;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SubscriptionAdapter extends BaseAdapter{
    private ArrayList<Subscription> subscriptions;
    private LayoutInflater inflate;
    private Context mContext;

    public SubscriptionAdapter(Context context)
    {
        mContext = context;
        subscriptions = new ArrayList<>();
        inflate = LayoutInflater.from(mContext);
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * show. The argument must not be null, since ArrayList.addAll throws on null.
     */
    public void update(List<Subscription> subscriptions)
    {
        this.subscriptions.clear();
        this.subscriptions.addAll(subscriptions);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return subscriptions.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives no item for any position; rows are reached only through getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null)
        {
            convertView = inflate.inflate(R.layout.subscription_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.update(subscriptions.get(position));
        return convertView;
    }

    public class ViewHolder implements View.OnClickListener{
        private View view;
        private Button sub;
        private Subscription subscription;
        public ViewHolder(View view)
        {
            this.view = view;
            sub = (Button)view.findViewById(R.id.sub);
            sub.setPressed(true);
            sub.setOnClickListener(this);
        }

        public void update(Subscription subscription)
        {
            this.subscription = subscription;
            sub.setText(subscription.typeName);
            // A non-zero hasTypeId also counts as subscribed, and the result is stored back so
            // onClick sees it. For example, hasTypeId 7 with check false becomes check true. Only
            // a successful delete clears check.
            subscription.check = subscription.check || subscription.hasTypeId != 0;
            toggle(subscription.check);
        }

        /**
         * Changes only the button's look: the pressed drawable and circle_pressed colour when
         * selected, the normal ones otherwise.
         */
        public void toggle(boolean select)
        {
            if (select)
            {
                sub.setBackgroundResource(R.drawable.subscription_pressed);
                sub.setTextColor(view.getResources().getColor(R.color.circle_pressed));
            }else {
                sub.setBackgroundResource(R.drawable.subscription_normal);
                sub.setTextColor(view.getResources().getColor(R.color.tab_normal));
            }
        }

        @Override
        public void onClick(View v) {
            // A subscribed row unsubscribes and any other row subscribes. Nothing changes locally
            // until the server answers.
            if (subscription.check) {
                deleteSubscription();
            } else {
                addSubscription();
            }
        }

        private void addSubscription()
        {
            NetworkRequest.getInstance().addSubscrption(DRApplication.getInstance().getClient().id, subscription.id, new Callback<BaseHeader>() {
                @Override
                public void success(BaseHeader baseHeader, Response response) {
                    if (!baseHeader.state)
                    {
                        Toast.makeText(view.getContext(),"订阅失败",Toast.LENGTH_SHORT).show();
                    }else
                    {
                        // check is set before the read-back, so the redraw below already shows the
                        // pressed style.
                        subscription.check = true;
                        Toast.makeText(view.getContext(),"订阅成功",Toast.LENGTH_SHORT).show();
                        notifyDataSetChanged();
                        // The reply has no record id, which an unsubscribe sends, so it is read
                        // back from the list.
                        final Subscription subscribed = subscription;
                        NetworkRequest.getInstance().subscription(1, 20, 1, DRApplication.getInstance().getClient().id, new Callback<BaseSequenceType<Subscription>>() {
                            @Override
                            public void success(BaseSequenceType<Subscription> result, Response response) {
                                if (result.state) {
                                    for (Subscription s : result.getList()) {
                                        // Matches by id; TextUtils.equals also treats two null ids
                                        // as equal.
                                        if (TextUtils.equals(s.id, subscribed.id)) {
                                            subscribed.hasTypeId = s.hasTypeId;
                                        }
                                    }
                                }
                            }

                            // A failed read-back is ignored, so check stays true and hasTypeId
                            // keeps its earlier value.
                            @Override
                            public void failure(RetrofitError error) {
                            }
                        });
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Toast.makeText(view.getContext(),"订阅失败",Toast.LENGTH_SHORT).show();
                }
            });
        }

        private void deleteSubscription()
        {
            // Sends hasTypeId, the subscription record id, not the type id.
            NetworkRequest.getInstance().deleteSubscrption(subscription.hasTypeId, new Callback<BaseHeader>() {
                @Override
                public void success(BaseHeader baseHeader, Response response) {
                    if (!baseHeader.state)
                    {
                        Toast.makeText(view.getContext(),"取消订阅失败",Toast.LENGTH_SHORT).show();
                    }else
                    {
                        Toast.makeText(view.getContext(),"取消订阅成功",Toast.LENGTH_SHORT).show();
                        // Both fields must be cleared, because update ORs check with hasTypeId !=
                        // 0. Leaving hasTypeId set would switch the button back on at the next
                        // redraw.
                        subscription.check = false;
                        subscription.hasTypeId = 0;
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Toast.makeText(view.getContext(),"取消订阅失败",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
