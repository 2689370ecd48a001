/*
 * Shows a list of hashtags, each row prefixed with "#", and hands the tapped HashTagModelNew to a
 * ClickCallback supplied by the host.
 */
package com.zensatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.models.HashTagModelNew;

import java.util.List;

public class HashtagAdapter extends RecyclerView.Adapter<HashtagAdapter.MyHolder> {

    private Context context;
    private List<HashTagModelNew> hashTagModelNewList;
    private HashtagAdapter.ClickCallback clickCallback;

    public HashtagAdapter(Context context, List<HashTagModelNew> hashTagModelNewList, HashtagAdapter.ClickCallback clickCallback){
        this.context = context;
        this.hashTagModelNewList = hashTagModelNewList;
        this.clickCallback = clickCallback;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because its size is read without any null check.
        return hashTagModelNewList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int i) {
        HashTagModelNew hashTagModelNew = hashTagModelNewList.get(i);
        // The stored hashtag has "#" added for display, so "dance" is shown as "#dance".
        holder.titleView.setText("#"+hashTagModelNew.getHashtag());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model was captured at bind time, so the callback gets the entry that was
                // shown in the row rather than looking it up by position.
                clickCallback.clickItem(hashTagModelNew);
            }
        });
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's and does not attach the row
        // to the parent.
        MyHolder holder = new MyHolder(LayoutInflater.from(context).inflate(R.layout.row_hashtag, parent, false));
        return holder;
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public MyHolder(View viewItem) {
            super(viewItem);
            titleView = viewItem.findViewById(R.id.tvTitle);
        }
    }

    public interface ClickCallback{
        void clickItem(HashTagModelNew hashTagModelNew);
    }
}
