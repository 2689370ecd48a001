/*
 * Lists friend users, each row showing name, user name, a VIP badge, a profile picture and a
 * follow/following toggle. The follow state ("1" means following) is copied into the followStatus
 * text view. A tap on the toggle reads that text, not the model, and calls AddAndRemove with the
 * row's progress bar and views so the host can update the row once its request finishes. Tapping
 * the row or the picture opens that user's profile through Lib.openProfile. updateList swaps in a
 * new list and redraws every row.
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
import com.zensatix.models.FacebookFriendUserBean;
import com.zensatix.utility.Lib;

import java.util.ArrayList;

public class FacebookAdapter extends RecyclerView.Adapter<FacebookAdapter.MyViewHolder> {

    Context context;
    AddAndRemove callback;
    ArrayList<FacebookFriendUserBean> friends;

    public FacebookAdapter(Context context, ArrayList<FacebookFriendUserBean> friends,AddAndRemove callback) {
        this.callback = callback;
        this.context = context;
        this.friends = friends;
    }

    @Override
    public int getItemCount() {
        return friends == null ? 0 : friends.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Forced visible on every bind so recycled rows always show it.
        holder.userType.setVisibility(View.VISIBLE);
        if (friends.get(position).friendName != null && !friends.get(position).friendName.isEmpty()) {
            holder.name.setText(friends.get(position).friendName);
        } else {
            holder.name.setText("");
        }
        if (friends.get(position).userName != null && !friends.get(position).userName.isEmpty()) {
            // The userType view receives the friend's userName text.
            holder.userType.setText(friends.get(position).userName);
        } else {
            holder.userType.setText("");
        }
        // The VIP badge shows only when isSubscibedUser equals "1", ignoring case. Null, empty or
        // any other value hides it.
        if (friends.get(position).isSubscibedUser != null && !friends.get(position).isSubscibedUser.isEmpty() && friends.get(position).isSubscibedUser.equalsIgnoreCase("1")) {
            holder.vipImage.setVisibility(View.VISIBLE);
        }else{
            holder.vipImage.setVisibility(View.GONE);
        }
        // With an image path, it is loaded with ic_placeholder as placeholder and error image.
        // With none, the local profile drawable is used instead.
        if(friends.get(position).profileImage != null && !friends.get(position).profileImage.equalsIgnoreCase("")) {
            Lib.loadImage(context,holder.profileImage,friends.get(position).profileImage,R.drawable.ic_placeholder,R.drawable.ic_placeholder);
        }else{
            holder.profileImage.setImageResource(R.drawable.profile);
        }
        // The follow area's visibility comes directly from the model's getFollowVisibility value.
        holder.followHimLayout.setVisibility(friends.get(position).getFollowVisibility());

        // iFollowHim is read without a null check and must be set. "1" draws the outlined
        // "following" style; anything else draws the filled "follow" style.
        if(friends.get(position).iFollowHim.equalsIgnoreCase("1")){
            holder.followingLayout.setBackgroundResource(R.drawable.layout_bg_stroke_selector);
            holder.followHim.setText(R.string.following);
            holder.followHim.setTextColor(context.getResources().getColor(R.color.colorTextMedium));
        }else{
            holder.followingLayout.setBackgroundResource(R.drawable.layout_bg_color_selector);
            holder.followHim.setText(R.string.follow);
            holder.followHim.setTextColor(context.getResources().getColor(R.color.colorWhite));
        }

        // The state is stored in the view so the click handler reads what the row currently shows.
        // After the host updates followStatus from a callback, the next tap follows from the new
        // value without a rebind.
        holder.followStatus.setText(friends.get(position).iFollowHim);
        holder.followingLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // "1" means currently following, so the tap asks the host to unfollow. Any other
                // value asks it to follow. The host receives the views so it can show progress and
                // change the label.
                if(holder.followStatus.getText().toString().equalsIgnoreCase("1")) {
                   callback.removeFollowing(friends.get(position).userID,holder.progressBar,holder.followHim,holder.followStatus,holder.followingLayout);
                }else{
                    callback.addFollow(friends.get(position).userID,holder.progressBar,holder.followHim,holder.followStatus,holder.followingLayout);
                }
            }
        });
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No display name is passed here; only id, image and user name.
                Lib.openProfile(context,friends.get(position).userID,friends.get(position).profileImage,null,friends.get(position).userName);
            }
        });
        holder.profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Lib.openProfile(context,friends.get(position).userID,friends.get(position).profileImage,null,friends.get(position).userName);
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_follower, parent, false);
        return new MyViewHolder(v);
    }

    /**
     * Replaces the list reference and rebinds every row through notifyDataSetChanged.
     */
    public void updateList(ArrayList<FacebookFriendUserBean> friends) {
        this.friends = friends;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, userName, userType,followHim,followStatus;
        LinearLayout vipImage,mainLayout,followingLayout;
        ImageView profileImage;
        RelativeLayout followHimLayout;
        ProgressBar progressBar;

        public MyViewHolder(View itemView) {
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
     * The host implements both methods. Each receives the target user id plus the row's progress
     * bar, label, status view and button layout, and is expected to reflect the result on them.
     */
    public  interface AddAndRemove {
         void addFollow(String toUserID, ProgressBar progressBar, TextView followHim,TextView followStatus,LinearLayout followingLayout);
         void removeFollowing(String toUserID, ProgressBar progressBar, TextView followHim,TextView followStatus,LinearLayout followingLayout);
    }
}
