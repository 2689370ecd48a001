/*
 * Shows banner images in a RecyclerView, one row per BannerModel, sizing each card from a
 * density-based width and loading its image with Picasso. A tap on a row passes that banner's
 * button name, link and title to the BannerCallBack given at construction. updateList swaps the
 * whole list and redraws every row.
 */
package com.zensatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.models.BannerModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.MyHolder> {
    /**
     * Backing list, read by position on every bind and every click; the caller's list is held by
     * reference and replaced wholesale by updateList.
     */
    private List<BannerModel> bannerBeans;
    private BannerCallBack bannerCallBack;
    private Context context;

    public BannerAdapter(Context context, List<BannerModel> bannerBeans, BannerCallBack mainActivity) {
        this.context = context;
        this.bannerBeans = bannerBeans;
        this.bannerCallBack = mainActivity;
    }

    /**
     * Converts dp to pixels using the screen density, adding 0.5 before the int cast so positive
     * values round to nearest; at density 1.5, 7 dp gives 10.5 + 0.5 = 11 px.
     */
    public int convertToPx(int i) {
        return (int) (context.getResources().getDisplayMetrics().density * ((float) i) + 0.5f);
    }

    public int getItemCount() {
        return this.bannerBeans.size();
    }

    @NonNull
    public BannerAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new BannerAdapter.MyHolder(LayoutInflater.from(context).inflate(R.layout.row_banner_view, viewGroup, false));
    }

    public void onBindViewHolder(@NonNull final BannerAdapter.MyHolder holder, final int position) {
        // Card width is 175 dp in pixels scaled by 1.75: at density 2.0, convertToPx(175) is 350,
        // times 175 is 61250, divided by 100 is 612.5, cast to 612 px.
        float convertToPx = convertToPx(175) * 175.0f;
        float f2 = (convertToPx / 100.0f);

        ViewGroup.LayoutParams layoutParams = holder.cardLayout.getLayoutParams();
        layoutParams.width = (int) f2;
        holder.cardLayout.setLayoutParams(layoutParams);

        // Only a non-null, non-empty image URL starts a load; the progress bar is hidden once
        // Picasso reports either success or error.
        if (bannerBeans.get(position).image != null && !bannerBeans.get(position).image.isEmpty()) {
            Picasso.get().load(bannerBeans.get(position).image).into(holder.bannerImage, new Callback() {
                @Override
                public void onSuccess() {
                    holder.progressBar.setVisibility(View.GONE);

                }

                @Override
                public void onError(Exception e) {
                    // On failure the no_image drawable is set as the view's background rather than
                    // as its image.
                    holder.bannerImage.setBackgroundResource(R.drawable.no_image);
                    holder.progressBar.setVisibility(View.GONE);
                }
            });

        } else {
            // With no URL, any pending Picasso load on this recycled view is cancelled so an
            // earlier row's image cannot arrive late, then image and background are both cleared.
            Picasso.get().cancelRequest(holder.bannerImage);
            holder.bannerImage.setImageDrawable(null);
            holder.bannerImage.setBackgroundResource(0);
            holder.progressBar.setVisibility(View.GONE);
        }

        // The three fields are read from the list at tap time, using the position this row was
        // bound with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bannerCallBack.bannerClickCallBack(bannerBeans.get(position).buttonName, bannerBeans.get(position).link
                        , bannerBeans.get(position).title);
            }
        });
    }

    /**
     * Replaces the list reference and redraws all rows; no item-level change events are sent.
     */
    public void updateList(ArrayList<BannerModel> bannerBeans) {
        this.bannerBeans = bannerBeans;
        notifyDataSetChanged();
    }


    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView bannerImage;
        RelativeLayout cardLayout;
        private ProgressBar progressBar;

        public MyHolder(View view) {
            super(view);
            bannerImage = view.findViewById(R.id.ivBanner);
            progressBar = view.findViewById(R.id.progressBar);
            cardLayout = view.findViewById(R.id.cardView);
        }
    }

    /**
     * Receives the tapped banner's button name, link and title, in that order.
     */
    public interface BannerCallBack {
        void bannerClickCallBack(String buttonName, String link, String title);
    }
}
