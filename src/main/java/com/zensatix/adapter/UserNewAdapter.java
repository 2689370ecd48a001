/*
 * Shows new users, each with an "@"-prefixed username, a profile image, a VIP badge and a follow
 * button. The follow button's look comes from IFollowHim: "1" shows the stroked following style,
 * and any other value shows the filled follow style. Tapping the row reports the user through
 * ClickCallback.clickItem. Tapping follow on a user whose IFollowHim is "0" switches the button to
 * following and calls followClick.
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
import com.zensatix.models.UserNewModel;
import com.zensatix.utility.Lib;

import java.util.List;

public class UserNewAdapter extends RecyclerView.Adapter<UserNewAdapter.MyHolder> {

    private Context context;
    private List<UserNewModel> userNewModels;
    private ClickCallback clickCallback;

    public UserNewAdapter(Context context, List<UserNewModel> userNewModels, ClickCallback clickCallback) {
        this.context = context;
        this.userNewModels = userNewModels;
        this.clickCallback = clickCallback;
    }

    @Override
    public int getItemCount() {
        return userNewModels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, int position) {
        final UserNewModel userNewModel = userNewModels.get(position);
        holder.usernameText.setText("@" + userNewModel.userName);
        Lib.loadImage(context, holder.userImage, userNewModel.profileImage, R.drawable.ic_placeholder, R.drawable.ic_placeholder);
        // Only "1", compared ignoring case, shows the VIP badge; both branches set visibility
        // because holders are recycled.
        if (userNewModel.isSubscibedUser.equalsIgnoreCase("1")) {
            holder.vipLayout.setVisibility(View.VISIBLE);
        } else {
            holder.vipLayout.setVisibility(View.GONE);
        }

        // Any value other than "1" shows the follow look, yet the follow tap below acts only on
        // "0", so a value such as "2" shows follow and ignores taps.
        if (userNewModel.IFollowHim.equalsIgnoreCase("1")) {
            holder.followLayout.setBackgroundResource(R.drawable.layout_bg_stroke_selector);
            holder.followText.setText(R.string.following);
            holder.followText.setTextColor(context.getResources().getColor(R.color.colorTextMedium));
        } else {
            holder.followLayout.setBackgroundResource(R.drawable.layout_bg_color_selector);
            holder.followText.setText(R.string.follow);
            holder.followText.setTextColor(context.getResources().getColor(R.color.colorWhite));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCallback.clickItem(userNewModel);
            }
        });

        // Only the views change here and IFollowHim is left as it is, so unless the host updates
        // the model in followClick, the next bind of this row shows follow again. A user already
        // marked as followed gets no action.
        holder.followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userNewModel.IFollowHim.equalsIgnoreCase("0")) {
                    holder.followLayout.setBackgroundResource(R.drawable.layout_bg_stroke_selector);
                    holder.followText.setText(R.string.following);
                    holder.followText.setTextColor(context.getResources().getColor(R.color.colorTextMedium));
                    clickCallback.followClick(userNewModel);
                }
            }
        });
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates row_new_user with the adapter's context rather than the parent's.
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.row_new_user, parent, false));
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        TextView usernameText;
        ImageView userImage;
        LinearLayout followLayout;
        LinearLayout vipLayout;
        TextView followText;

        public MyHolder(View itemView) {
            super(itemView);

            usernameText = itemView.findViewById(R.id.tvUsername);
            userImage = itemView.findViewById(R.id.imgUserImage);
            followText = itemView.findViewById(R.id.tvFollowHim);
            followLayout = itemView.findViewById(R.id.llFollowing);
            vipLayout = itemView.findViewById(R.id.llVipImage);
        }
    }

    /**
     * Implemented by the host: clickItem runs for a tap on the row, and followClick runs after the
     * button has already switched to following.
     */
    public interface ClickCallback {
        void clickItem(UserNewModel userNewModel);

        void followClick(UserNewModel userNewModel);
    }
}
