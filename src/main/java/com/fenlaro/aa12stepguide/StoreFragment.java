/*
 * Shows a store list of three donation tiers between a header row and a notes row, built from
 * prices and purchase flags kept in local storage. setData fills parallel lists for the
 * StoreAdapter, one entry per row, and queues the rebuild on the RecyclerView. A tap rebuilds the
 * list and, unless it counts as a double click, asks MainActivity to buy the row's SKU if that SKU
 * is not yet marked purchased. Billing events on the EventBus trigger the same rebuild, so rows
 * switch to Purchased once a purchase is recorded.
 */
package com.fenlaro.aa12stepguide;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreFragment extends Fragment {
    private final static String TAG = "StoreActivity";
    /**
     * Row SKUs indexed by adapter position; an empty SKU marks a row that cannot be bought.
     */
    private List<String> skus = new ArrayList<>();
    private View root;
    private Context mContext;
    private RecyclerView mRecy;
    private StoreAdapter mAdapter;

    /**
     * Runs on the main thread; a PURCHASED or REFRESH billing event rebuilds the rows from the
     * current stored flags and prices, and any other event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.message.equals("BILLING") && event.action.equals("PURCHASED")) {
            setData();
        } else if (event.message.equals("BILLING") && event.action.equals("REFRESH")) {
            setData();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_store, container, false);
        mContext = root.getContext();
        // listen for billing events
        if (!EventBus.getDefault().isRegistered(this)) {
            // EventBus throws if the same subscriber registers twice, hence the check;
            // onDestroyView unregisters it.
            EventBus.getDefault().register(this);
        }
        EventBus.getDefault().post(new MessageEvent("BOTTOM_NAV_HIDE", "", new Bundle()));
        setupToolbar();
        initView();
        return root;
    }

    private void initView() {
        mRecy = root.findViewById(R.id.recy);
        mAdapter = new StoreAdapter(mContext);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecy.setLayoutManager(linearLayoutManager);
        mRecy.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((position, view) -> {
            setData();
            // The rebuild is queued before this check, so a tap dropped as a double click still
            // refreshes the list.
            if (_Functions.doubleClicked(mContext)) return;
            String s = skus.get(position);
            // Header and notes rows have an empty SKU and purchased tiers are skipped, so only an
            // unpurchased tier at positions 1 to 3 starts a purchase.
            if (!s.equals("") && !_Functions.getFlag(mContext, s + "_joeandcharliepurchased")) {
                ((MainActivity) Objects.requireNonNull(getActivity())).attemptPurchase(s);
            }
        });
        setData();
    }

    private void setData() {
        // Posting defers the rebuild to the view's message queue, so it runs on the main thread
        // after the current event is handled.
        mRecy.post(() -> {
            // Each row adds one entry to every list in the same order, so index i in each list
            // describes row i; type 0 hides the buy button and type 2 shows it.
            List<String> titles = new ArrayList<>();
            List<String> subTitles = new ArrayList<>();
            List<String> prices = new ArrayList<>();
            List<Integer> ids = new ArrayList<>();
            List<Boolean> purchased = new ArrayList<>();
            List<Integer> types = new ArrayList<>();

            //header row
            titles.add("");
            subTitles.add("Value Upgrades");
            prices.add("");
            ids.add(0);
            purchased.add(false);
            types.add(0);
            skus.add("");

            //donation tier 1
            titles.add("Donate - Tier 1");
            subTitles.add("Donate & remove ads for life.");
            prices.add(_Functions.getKeyData(mContext, "donatetier1price"));
            ids.add(1);
            // A set flag makes the adapter show Purchased in place of the price.
            purchased.add(_Functions.getFlag(mContext, "donatetier1_joeandcharliepurchased"));
            types.add(2);
            skus.add("donatetier1");

            //donation tier 2
            titles.add("Donate - Tier 2");
            subTitles.add("Donate & remove ads for life.");
            prices.add(_Functions.getKeyData(mContext, "donatetier2price"));
            ids.add(2);
            purchased.add(_Functions.getFlag(mContext, "donatetier2_joeandcharliepurchased"));
            types.add(2);
            skus.add("donatetier2");

            //donation tier 3
            titles.add("Donate - Tier 3");
            subTitles.add("Donate & remove ads for life.");
            prices.add(_Functions.getKeyData(mContext, "donatetier3price"));
            ids.add(3);
            purchased.add(_Functions.getFlag(mContext, "donatetier3_joeandcharliepurchased"));
            types.add(2);
            skus.add("donatetier3");

            //extra notes
            titles.add("");
            subTitles.add("A donation of any amount is welcome and will unlock the app fully.\n\nThis app is free to faciliate many and all to join recovery. Please donate heartily so that we can continue to develop more free apps now and in the future.");
            prices.add("");
            ids.add(4);
            purchased.add(false);
            types.add(0);
            skus.add("");
            Log.d(TAG, "setData: " + 5);
            // The last argument is the struck-through extra price, which the adapter shows only at
            // position 1, the first tier, when that tier is unpurchased and the text has more than
            // one character.
            mAdapter.setDatas(titles, subTitles, prices, ids, purchased, types, _Functions.getKeyData(mContext, "profeatures_extra_joeandcharlieprice"));
        });
    }

    private void setupToolbar() {
        TextView textViewTitleToolBarLight = root.findViewById(R.id.textViewTitleToolBarLight);
        EventBus.getDefault().post(new MessageEvent("BOTTOM_NAV_HIDE", "", new Bundle()));
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        ((MainActivity) Objects.requireNonNull(getActivity())).setSupportActionBar(toolbar);
        Objects.requireNonNull(((MainActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        textViewTitleToolBarLight.setText("In-App Purchases");
        Objects.requireNonNull(toolbar.getNavigationIcon()).setColorFilter(getResources().getColor(R.color.coal), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so no billing event reaches this fragment
        // after its views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
