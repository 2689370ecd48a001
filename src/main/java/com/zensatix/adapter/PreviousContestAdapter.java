/*
 * Shows a list of BannerModel items as rows built from row_previous_contest, each with a title and
 * an image that Picasso loads while a progress bar is visible. A tap on the terms text passes the
 * item's buttonName, link and title to the BannerCallBack supplied by the host. A tap on the image
 * starts HomeActivity with the item's hashtag and title as extras. updateList swaps in a new list
 * and rebinds every row.
 */
package com.zensatix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.activity.HomeActivity;
import com.zensatix.models.BannerModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PreviousContestAdapter extends RecyclerView.Adapter<PreviousContestAdapter.MyHolder> {

    /**
     * Backing list read by position on every bind and click; replaced whole by updateList.
     */
    private List<BannerModel> bannerBeans;
    private Context context;
    private BannerCallBack bannerCallBack;

    public PreviousContestAdapter(Context context, List<BannerModel> bannerBeans, BannerCallBack bannerCallBack) {
        this.context = context;
        this.bannerBeans = bannerBeans;
        this.bannerCallBack = bannerCallBack;
    }

    /**
     * Rounds dp times screen density to the nearest pixel, e.g. 3 dp at density 1.5 gives 4.5 +
     * 0.5 = 5.0, so 5 px.
     */
    public int convertToPx(int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public int getItemCount() {
        return bannerBeans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, final int position) {

        // A recycled holder may still have a Picasso load pending for its old row; cancelling it
        // stops that image from landing in this row later.
        Picasso.get().cancelRequest(holder.bannerImage);
        // Clears the old drawable and the no_image background so nothing from the previous row
        // shows while the new image loads.
        holder.bannerImage.setImageDrawable(null);
        holder.bannerImage.setBackgroundResource(0);
        // Only a non-null, non-empty URL starts a load; otherwise the spinner is hidden and the
        // image stays blank.
        if (bannerBeans.get(position).image != null && !bannerBeans.get(position).image.isEmpty()) {
            holder.progressBar.setVisibility(View.VISIBLE);
            Picasso.get().load(bannerBeans.get(position).image).into(holder.bannerImage, new Callback() {
                @Override
                public void onSuccess() {
                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    // The fallback is set as the background, which the reset at the top of the
                    // bind clears again on reuse.
                    holder.bannerImage.setBackgroundResource(R.drawable.no_image);
                    holder.progressBar.setVisibility(View.GONE);

                }
            });
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }


        holder.title.setText(bannerBeans.get(position).title);

        holder.termsAndConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The adapter does nothing with these three values itself; the host decides what
                // the button does.
                bannerCallBack.bannerClickCallBack(bannerBeans.get(position).buttonName,bannerBeans.get(position).link,bannerBeans.get(position).title);
            }
        });

        holder.bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras are keyed "type" and "title", so the receiving screen must read those
                // keys.
                context.startActivity(new Intent(context, HomeActivity.class).putExtra("type",bannerBeans.get(position).hashtag).putExtra("title",bannerBeans.get(position).title));
            }
        });
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_previous_contest, parent, false);
        return new MyHolder(view);
    }


    public class MyHolder extends RecyclerView.ViewHolder {

        ImageView bannerImage;
        private ProgressBar progressBar;
        RelativeLayout cardView;
        TextView termsAndConditions,title;

        public MyHolder(View itemView) {
            super(itemView);
            bannerImage = itemView.findViewById(R.id.ivBanner);
            progressBar = itemView.findViewById(R.id.progressBar);
            cardView = itemView.findViewById(R.id.cardView);
            termsAndConditions = itemView.findViewById(R.id.tvTermsAndConditions);
            title = itemView.findViewById(R.id.tvTitle);
        }
    }

    /**
     * Keeps the given list by reference, and notifyDataSetChanged redraws all rows rather than a
     * diff.
     */
    public void updateList(ArrayList<BannerModel> bannerBeans) {
        this.bannerBeans = bannerBeans;
        notifyDataSetChanged();
    }

    public interface BannerCallBack {
        void bannerClickCallBack(String buttonName, String link, String title);
    }
}
