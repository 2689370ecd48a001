/*
 * Shows RecommendedBean users as row_follower rows with name, type, status, VIP badge, profile
 * picture and a follow button. The button's look comes from the bean's iFollowHim flag, and that
 * flag is also written into the followStatus view. A tap on the button reads followStatus to
 * choose between removeFollowing and addFollow on the AddAndRemove callback, handing over the
 * row's views so the host can update them. A tap on the row or the picture opens the user's
 * profile through Lib.openProfile.
 */
package com.zensatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.models.RecommendedBean;
import com.zensatix.utility.Lib;

import java.util.List;

public class RecommendedAdapter extends RecyclerView.Adapter<RecommendedAdapter.MyViewHolder> {
    Context context;
    List<RecommendedBean> recommendedList;
    AddAndRemove callback;

    public RecommendedAdapter(Context context, List<RecommendedBean> recommendedList, AddAndRemove callback) {
        this.context = context;
        this.recommendedList = recommendedList;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        if (recommendedList == null) {
            return 0;
        }
        return recommendedList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // userType is always made visible; its text is cleared when type is null or empty.
        holder.userType.setVisibility(View.VISIBLE);
        // An absent name is set to "" so a recycled row does not keep the previous user's name.
        if (recommendedList.get(position).userName != null && !recommendedList.get(position).userName.isEmpty()) {
            holder.name.setText(recommendedList.get(position).userName);
        } else {
            holder.name.setText("");
        }

        if (recommendedList.get(position).type != null && !recommendedList.get(position).type.isEmpty()) {
            holder.userType.setText(recommendedList.get(position).type);
        } else {
            holder.userType.setText("");
        }

        // The badge shows only when isSubscibedUser equals "1" ignoring case; null, empty or any
        // other value hides it.
        if (recommendedList.get(position).isSubscibedUser != null && !recommendedList.get(position).isSubscibedUser.isEmpty() && recommendedList.get(position).isSubscibedUser.equalsIgnoreCase("1")) {
            holder.vipImage.setVisibility(View.VISIBLE);
        } else {
            holder.vipImage.setVisibility(View.GONE);
        }

        // The status text goes into the userName view, which is hidden entirely when there is no
        // status.
        if (recommendedList.get(position).status != null && !recommendedList.get(position).status.isEmpty()) {
            holder.userName.setVisibility(View.VISIBLE);
            holder.userName.setText(recommendedList.get(position).status);
        } else {
            holder.userName.setVisibility(View.GONE);
        }

        // A non-empty URL loads through Lib.loadImage with ic_placeholder passed for both drawable
        // arguments; a null or empty URL shows the fixed profile drawable instead.
        if (recommendedList.get(position).profileImage != null && !recommendedList.get(position).profileImage.equalsIgnoreCase("")) {
            Lib.loadImage(context, holder.profileImage, recommendedList.get(position).profileImage, R.drawable.ic_placeholder, R.drawable.ic_placeholder);

        } else {
            holder.profileImage.setImageResource(R.drawable.profile);
        }
        // The visibility value is taken from the bean, so whether the follow area shows is decided
        // by the model.
        holder.followHimLayout.setVisibility(recommendedList.get(position).getFollowVisibility());

        // "1" gives the outlined "following" style with medium text; any other value gives the
        // filled "follow" style with white text.
        if (recommendedList.get(position).iFollowHim.equalsIgnoreCase("1")) {
            holder.followingLayout.setBackgroundResource(R.drawable.layout_bg_stroke_selector);
            holder.followHim.setText(R.string.following);
            holder.followHim.setTextColor(context.getResources().getColor(R.color.colorTextMedium));
        } else {
            holder.followingLayout.setBackgroundResource(R.drawable.layout_bg_color_selector);
            holder.followHim.setText(R.string.follow);
            holder.followHim.setTextColor(context.getResources().getColor(R.color.colorWhite));
        }
        // Copies the raw flag into the row so the click handler reads the view's current text, not
        // the bean; if the host rewrites this text after a follow change, the next tap takes the
        // other branch.
        holder.followStatus.setText(recommendedList.get(position).iFollowHim);
        holder.followingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, text "1" calls removeFollowing and text "0" calls addFollow, both
                // with the same userID and views.
                if (holder.followStatus.getText().toString().equalsIgnoreCase("1")) {
                    callback.removeFollowing(recommendedList.get(position).userID, holder.progressBar, holder.followHim, holder.followStatus, holder.followingLayout);
                } else {
                    callback.addFollow(recommendedList.get(position).userID, holder.progressBar, holder.followHim, holder.followStatus, holder.followingLayout);

                }
            }
        });
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fourth argument is always passed as null by this adapter.
                Lib.openProfile(context, recommendedList.get(position).userID, recommendedList.get(position).profileImage, null, recommendedList.get(position).userName);
            }
        });
        holder.profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Lib.openProfile(context, recommendedList.get(position).userID, recommendedList.get(position).profileImage, null, recommendedList.get(position).userName);
            }
        });

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_follower, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Stores the new list by reference and redraws all rows; passing null empties the list through
     * getItemCount.
     */
    public void updateList(List<RecommendedBean> recommendedList) {
        this.recommendedList = recommendedList;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView profileImage;
        TextView name, userName, userType;
        RelativeLayout followHimLayout;
        TextView followHim, followStatus;
        LinearLayout followingLayout, mainLayout, vipImage;
        ProgressBar progressBar;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.imgProfileImage);
            name = itemView.findViewById(R.id.tvName);
            userName = itemView.findViewById(R.id.tvUserName);
            userType = itemView.findViewById(R.id.tvUserType);
            followHimLayout = itemView.findViewById(R.id.rlFollowHim);
            mainLayout = itemView.findViewById(R.id.llMainLayout);
            followHim = itemView.findViewById(R.id.tvFollowHim);
            progressBar = itemView.findViewById(R.id.progressBar);
            followStatus = itemView.findViewById(R.id.tviFollowStatus);
            vipImage = itemView.findViewById(R.id.llVipImage);
            followingLayout = itemView.findViewById(R.id.llFollowing);


        }
    }

    /**
     * The implementer gets the row's progress bar, label, status view and button layout so it can
     * show progress and change the button's state itself.
     */
    public interface AddAndRemove {
        public void addFollow(String userID, ProgressBar progressBar, TextView textView, TextView tviFollowFollowStatus, LinearLayout followingLayout);

        public void removeFollowing(String userID, ProgressBar progressBar, TextView textView, TextView tviFollowFollowStatus, LinearLayout followingLayout);
    }

}
