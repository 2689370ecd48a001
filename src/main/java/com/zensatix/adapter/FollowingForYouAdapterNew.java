/*
 * Shows FollowingModels as cards in a RecyclerView, each with an image, title, username and four
 * counters, and reports a card tap through BannerCallBack with the bound model. Card width comes
 * from the shared Lib.width value on every bind, and the image height is derived from that width.
 */
package com.zensatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.models.FollowingModels;
import com.zensatix.utility.Lib;

import java.util.List;

public class FollowingForYouAdapterNew extends RecyclerView.Adapter<FollowingForYouAdapterNew.MyHolder> {
    private List<FollowingModels> followingModelsList;
    private Context context;
    private BannerCallBack bannerCallBack;

    public FollowingForYouAdapterNew(Context context, List<FollowingModels> followingModelsList,BannerCallBack bannerCallBack) {
        this.context = context;
        this.followingModelsList = followingModelsList;
        this.bannerCallBack = bannerCallBack;

    }
    /**
     * Multiplies dp by the display density and adds 0.5 before truncating, which rounds to the
     * nearest pixel; for example, 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75, so 26.
     */
    public int convertToPx(int dp) {

        // Get the screen's density scale

        final float scale = context.getResources().getDisplayMetrics().density;

        // Convert the dps to pixels, based on density scale

        return (int) (dp * scale + 0.5f);

    }

    @Override
    public int getItemCount() {
        // followingModelsList must not be null.
        return followingModelsList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        ViewGroup.LayoutParams layoutParams1 = holder.cardLayout.getLayoutParams();
        // The card is 90 percent of Lib.width, capped at 1000 px; for example, a width of 1080
        // gives 972, and 1440 gives 1296, which is cut to 1000.
        layoutParams1.width =  (int)(Lib.width*0.9);
        if(layoutParams1.width>1000)
        {
            layoutParams1.width=1000;
        }
        holder.cardLayout.setLayoutParams(layoutParams1);

        ViewGroup.LayoutParams layoutParams = holder.imageLayout.getLayoutParams();
        // The image height is two thirds of the card width plus 50, dividing first in integers;
        // for example, 972 / 3 = 324, times 2 is 648, plus 50 is 698.
        layoutParams.height =  (layoutParams1.width / 3) * 2 + 50;
        holder.imageLayout.setLayoutParams(layoutParams);

        Lib.loadImageWithoutCircleTransform(context,holder.songImage,followingModelsList.get(position).displayImage,R.drawable.no_image,R.drawable.no_image);
        holder.title.setText(followingModelsList.get(position).title);
        holder.totalComments.setText(followingModelsList.get(position).totalComments);
        holder.totalViews.setText(followingModelsList.get(position).totalViews);
        holder.totalLikes.setText(followingModelsList.get(position).totalLikes);
        holder.totalGifts.setText(followingModelsList.get(position).totalGifts);

        // A non-null user1username overwrites user1 in the model itself, so the change stays in
        // the list after this bind.
        if(followingModelsList.get(position).user1username!=null)
        {
            followingModelsList.get(position).user1=followingModelsList.get(position).user1username;
        }
        holder.userName.setText("@"+followingModelsList.get(position).user1);

        // position is captured at bind time, so a tap reports the model at that index in the
        // current list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bannerCallBack.bannerClickCallBack(followingModelsList.get(position));
            }
        });

    }


    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the adapter's context rather than the parent's, and leaves attachment to
        // RecyclerView.
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.row_for_you_following, viewGroup, false));
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        RelativeLayout cardLayout,imageLayout;

        TextView title, totalViews,totalGifts, totalLikes, totalComments, userName;
        ImageView songImage;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            cardLayout = itemView.findViewById(R.id.cardViewRel);
            imageLayout = itemView.findViewById(R.id.relImageRel);
            songImage = itemView.findViewById(R.id.imgSongImage);
            title = itemView.findViewById(R.id.tvTitle);
            userName = itemView.findViewById(R.id.tvName);
            totalViews = itemView.findViewById(R.id.tvTotalView);
            totalComments = itemView.findViewById(R.id.tvTotalPlay);
            totalLikes = itemView.findViewById(R.id.tvLikeCount);
            totalGifts = itemView.findViewById(R.id.tvTotalGifts);

        }
    }
    public interface BannerCallBack {
        void bannerClickCallBack(FollowingModels followingModelsList);
    }

}
