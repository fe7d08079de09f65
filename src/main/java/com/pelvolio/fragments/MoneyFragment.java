/*
 * Shows coin-earning amounts fetched from the server and lets the user sign in to earn coins.
 * onCreateView inflates the layout and starts loading the config asynchronously, then update fills
 * fifteen text views once the reply arrives. A click on the sign view sends an income request for
 * the current client and reports the outcome in a toast. Both callbacks first check getActivity,
 * since replies may come after the fragment is detached.
 */
package com.pelvolio.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvolio.R;
import com.pelvolio.model.CoinConfig;
import com.pelvolio.network.BaseHeader;
import com.pelvolio.network.BaseObjectType;
import com.pelvolio.network.DRApplication;
import com.pelvolio.network.NetworkRequest;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MoneyFragment extends Fragment implements View.OnClickListener {
    private View parent;
    private GridView grid;

    public static MoneyFragment newInstance() {
        MoneyFragment grid = new MoneyFragment();
        return grid;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because update and setTextView look up their views in it after the
        // network reply.
        parent = inflater.inflate(R.layout.income_coin_layout, null);
        loadData();
        parent.findViewById(R.id.sign).setOnClickListener(this);
        return parent;
    }

    private void loadData() {
        // The layout is returned before this reply arrives, so the text views show their layout
        // defaults until success; a network failure is ignored here, unlike in sign.
        NetworkRequest.getInstance().coinConfig(new Callback<BaseObjectType<CoinConfig>>() {
            @Override
            public void success(BaseObjectType<CoinConfig> coinConfigBaseObjectType, retrofit.client.Response response) {
                // Without a host activity there is no context for the toast and the views may be
                // gone.
                if (getActivity() == null) {
                    return;
                }
                if (!coinConfigBaseObjectType.state) {
                    Toast.makeText(getActivity(), "赚币信息加载失败", Toast.LENGTH_SHORT).show();
                } else {
                    update(coinConfigBaseObjectType.getObject());
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * value + "" turns the int into text; passing the int directly to setText would treat it as a
     * string resource id.
     */
    private void setTextView(int id, int value) {
        TextView text = (TextView) parent.findViewById(id);
        text.setText(value + "");
    }

    /**
     * Three rows of five values: prefixes p_, t_ and m_ take the Com, Upper and Pri getters, and
     * suffixes f, m, x, y and b match Friend, Sign, DownApp, ShareApp and DealBusiness.
     */
    private void update(CoinConfig coinConfig) {
        setTextView(R.id.p_f, coinConfig.getComFriend());
        setTextView(R.id.p_m, coinConfig.getComSign());
        setTextView(R.id.p_x, coinConfig.getComDownApp());
        setTextView(R.id.p_y, coinConfig.getComShareApp());
        setTextView(R.id.p_b, coinConfig.getComDealBusiness());

        setTextView(R.id.t_f, coinConfig.getUpperFriend());
        setTextView(R.id.t_m, coinConfig.getUpperSign());
        setTextView(R.id.t_x, coinConfig.getUpperDownApp());
        setTextView(R.id.t_y, coinConfig.getUpperShareApp());
        setTextView(R.id.t_b, coinConfig.getUpperDealBusiness());

        setTextView(R.id.m_f, coinConfig.getPriFriend());
        setTextView(R.id.m_m, coinConfig.getPriSign());
        setTextView(R.id.m_x, coinConfig.getPriDownApp());
        setTextView(R.id.m_y, coinConfig.getPriShareApp());
        setTextView(R.id.m_b, coinConfig.getPriDealBusiness());
    }

    private void sign() {
        // Uses the client id held by the application; a reply with state false and a network
        // failure both show the same failure toast.
        NetworkRequest.getInstance().incomeCoin(DRApplication.getInstance().getClient().id, "2", new Callback<BaseHeader>() {
            @Override
            public void success(BaseHeader baseHeader, retrofit.client.Response response) {
                if (getActivity() == null) {
                    return;
                }
                if (baseHeader.state) {
                    Toast.makeText(getActivity(), "签到成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "签到失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "签到失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The sign view is the only view registered with this listener, so every click calls sign.
     */
    @Override
    public void onClick(View v) {
        sign();
    }
}
