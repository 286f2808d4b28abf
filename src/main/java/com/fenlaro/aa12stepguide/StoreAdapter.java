package com.fenlaro.aa12stepguide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row adapter for the store list. It keeps six parallel lists that must all have the same length
 * and order; row count comes from mItems.
 */
public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.MyViewHolder> {
    private List<String> mItems = new ArrayList<>();
    private List<String> mItemSubTitles = new ArrayList<>();
    private List<String> mItemPrices = new ArrayList<>();
    private List<Integer> mItemID = new ArrayList<>();
    private List<Boolean> mPurchased = new ArrayList<>();
    private List<Integer> mSKUorSUB = new ArrayList<>();
    private LayoutInflater mInflater;
    private ArrayList<MyViewHolder> myViewHolders = new ArrayList<>();
    private String mPrice2;
    private OnItemClickListener mClickListener;

    // data is passed into the constructor
    StoreAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    // convenience method for setData on datasetChanges.
    void setDatas(List<String> titles, List<String> subTitles, List<String> prices, List<Integer> ids, List<Boolean> purchased, List<Integer> types, String price2) {
        mItems.clear();
        mItemSubTitles.clear();
        mItemPrices.clear();
        mItemID.clear();
        mPurchased.clear();
        mItems.addAll(titles);
        mItemSubTitles.addAll(subTitles);
        mItemPrices.addAll(prices);
        mItemID.addAll(ids);
        mPurchased.addAll(purchased);
        mSKUorSUB.clear();
        mSKUorSUB.addAll(types);
        mPrice2 = price2;
        notifyDataSetChanged();
    }

    // inflates the row layout from xml when needed
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_adapter_store, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        myViewHolder.itemView.setOnClickListener(v -> {
            // The adapter position is read at click time, not at bind time, so the click reports
            // the row's current index. It is NO_POSITION while the layout is changing; such a tap
            // is dropped.
            int position = myViewHolder.getAdapterPosition();
            if (mClickListener != null && position != RecyclerView.NO_POSITION) mClickListener.onItemClick(position, v);
        });
        return myViewHolder;
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        myViewHolders.add(holder);
        holder.tvTitle.setText(mItems.get(position));
        holder.tvSubTitle.setText(mItemSubTitles.get(position));
        holder.tvID.setText(String.valueOf(mItemID.get(position)));
        holder.tvPrice.setText(String.valueOf(mItemPrices.get(position)));
        // Defaults are reset on every bind because views are recycled; a purchased row's grey
        // style would otherwise carry over to an unpurchased one.
        holder.layout.setBackgroundResource(R.drawable.ic_buy);
        holder.tvPrice.setTextColor(Color.WHITE);
        // A purchased row replaces the price with "Purchased" and a blank background.
        if (mPurchased.get(position)) {
            holder.tvPrice.setTextColor(Color.DKGRAY);
            holder.layout.setBackgroundResource(R.drawable.ic_blank);
            holder.tvPrice.setText("Purchased");
        }
        //sku or subs
        if (mSKUorSUB.get(position) == 0) {
            //sku
            holder.layout.setVisibility(View.GONE);
            holder.tvSubTitle.setTextColor(Color.DKGRAY);
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            //subs
            holder.layout.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundResource(R.drawable.list_selector2);
            holder.tvSubTitle.setTextColor(Color.LTGRAY);
        }


        // struck-through extra price on the first purchasable row
        if (position == 1 && !holder.tvPrice.getText().equals("Purchased") && mPrice2.length() > 1) {
            holder.layout2.setVisibility(View.VISIBLE);
            holder.tvPrice2.setText(mPrice2);
            holder.tvPrice2.setPaintFlags(holder.tvPrice2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.layout2.setVisibility(View.GONE);
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // The row count follows mItems alone, so the other lists must be at least as long.
        return mItems.size();
    }

    // sets the listener called when a row is clicked
    void setOnItemClickListener(final OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    // the hosting fragment implements this method to respond to click events
    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    // stores and recycles views as they are scrolled off screen
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvSubTitle;
        private TextView tvPrice;
        private TextView tvPrice2;
        private TextView tvID;
        private RelativeLayout layout;
        private RelativeLayout layout2;

        MyViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubTitle = itemView.findViewById(R.id.tv_sub_title);
            tvPrice = itemView.findViewById(R.id.tv_Price);
            tvPrice2 = itemView.findViewById(R.id.tv_Price2);
            tvID = itemView.findViewById(R.id.tvID);
            layout = itemView.findViewById(R.id.buyButtonLayout);
            layout2 = itemView.findViewById(R.id.buyButtonLayout2);
        }
    }
}
