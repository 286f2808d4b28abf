package com.fenlaro.aa12stepguide;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards for one literature list, built from three parallel lists of titles, subtitles and file
 * names that must share one length and order.
 */
public class LiteratureAdapter extends RecyclerView.Adapter<LiteratureAdapter.ViewHolder> {
    private static final String TAG = "LiteratureAdapter";
    List<Integer> mColor =  new ArrayList<>();
    private List<String> mTitles, mSubTitles, mFileNames;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

// data is passed into the constructor

    LiteratureAdapter(Context context, List<String> titles, List<String> subTitles, List<String> fileNames) {
        this.mInflater = LayoutInflater.from(context);
        this.mTitles = titles;
        this.mSubTitles = subTitles;
        this.mFileNames = fileNames;

        // set color variations for card
        int slice = 254 / getItemCount();
        int red,green;
        green=150;
        for (red=0;red<=254;red+=slice){
            int color = Color.rgb(red, green, 255);
            mColor.add(color);
        }

    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_literature, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        String title = mTitles.get(position);
        holder.tvTitle.setText(title);
        String subTitle = mSubTitles.get(position);

        // A "reflections" entry links out to a web page rather than to a bundled file, so its
        // subtitle is replaced.
        if (mFileNames.get(position).equals("reflections")){
            subTitle = "Opens in official A.A. website ↗";
        }

        holder.tvSubTitle.setText(subTitle);

        // A blank subtitle marks a heading-style card: the title is centred and the serial number
        // hidden.
        if (subTitle.equals("")) {

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            holder.tvTitle.setGravity(Gravity.CENTER);
            holder.tvSerial.setVisibility(View.GONE);
            holder.tvTitle.setLayoutParams(params);
        } else {
            // Undoes a heading's centring, as the holder may have been bound to one before.
            holder.tvTitle.setGravity(Gravity.TOP | Gravity.START);
            holder.tvTitle.setLayoutParams(holder.titleParams);
            // The serial shown is one-based, e.g. position 0 shows "#1".
            holder.tvSerial.setVisibility(View.VISIBLE);
            holder.tvSerial.setText("#" + String.valueOf(position + 1));
        }


        if (mFileNames.get(position).equals("reflections")) {

           holder.tvSerial.setVisibility(View.GONE);

        }


        // Uses the per-position colour list, whose length is at least the item count.
        holder.cardView.setStrokeColor(mColor.get(position));
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mTitles.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTitle,tvSubTitle,tvSerial;
        MaterialCardView cardView;
        ViewGroup.LayoutParams titleParams;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            titleParams = tvTitle.getLayoutParams();
            tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
            tvSerial =itemView.findViewById(R.id.tvSerial);
            cardView = itemView.findViewById(R.id.cardView);
            itemView.setOnClickListener(this);
            cardView.setStrokeWidth(2);
        }

        @Override
        public void onClick(View view) {
            // The adapter position is NO_POSITION while the list is being changed; such a tap is dropped.
            int position = getAdapterPosition();
            if (mClickListener != null && position != RecyclerView.NO_POSITION) mClickListener.onItemClick(view, position);
        }
    }

    /**
     * Packs the title and file name into the arguments passed to the reading screen.
     */
    Bundle getItem(int id) {

        Bundle item = new Bundle();
        item.putString("title", mTitles.get(id));
        item.putString("filename", mFileNames.get(id));

        return item;
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // the hosting fragment implements this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
