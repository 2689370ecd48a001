/*
 * Shows contest users as rows, each with an "@"-prefixed username, a profile image with a
 * placeholder and a VIP badge. Tapping a row passes its UserContestModel to ClickCallback. Rows
 * are inflated from row_user_contest using the adapter's context.
 */
package com.zensatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.models.UserContestModel;
import com.zensatix.utility.Lib;

import java.util.List;

public class UserContestAdapter extends RecyclerView.Adapter<UserContestAdapter.MyHolder> {

    private Context context;
    private List<UserContestModel> userContestModelList;
    private ClickCallback clickCallback;

    public UserContestAdapter(Context context, List<UserContestModel> userContestModelList, ClickCallback clickCallback) {
        this.context = context;
        this.userContestModelList = userContestModelList;
        this.clickCallback = clickCallback;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because its size is read directly.
        return userContestModelList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, int position) {
        final UserContestModel userContestModel = userContestModelList.get(position);
        holder.usernameText.setText("@" + userContestModel.getUserName());
        Lib.loadImage(context, holder.userImage, userContestModel.profileImage, R.drawable.ic_placeholder, R.drawable.ic_placeholder);

        // Only "1", compared ignoring case, shows the badge; both branches set visibility so
        // recycled rows do not keep an old badge.
        if (userContestModel.isSubscibedUser.equalsIgnoreCase("1")) {
            holder.vipLayout.setVisibility(View.VISIBLE);
        } else {
            holder.vipLayout.setVisibility(View.GONE);
        }

        // The listener captures the model bound here rather than the position, and each bind
        // replaces the previous listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCallback.clickItem(userContestModel);
            }
        });
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.row_user_contest, parent, false));
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        TextView usernameText;
        ImageView userImage;
        LinearLayout vipLayout;

        public MyHolder(View itemView) {
            super(itemView);

            usernameText = itemView.findViewById(R.id.tvUsername);
            userImage = itemView.findViewById(R.id.imgUserImage);
            vipLayout = itemView.findViewById(R.id.llVipImage);

        }
    }

    /**
     * Implemented by the host to handle a tap on a user row.
     */
    public interface ClickCallback {
        void clickItem(UserContestModel userContestModel);
    }
}
