/*
 * Shows contacts as follower-style rows with name, user-type text, VIP badge, profile picture and
 * a follow/following button. Follow state is kept as "1" or some other value in each row's
 * followStatusText view. A tap on the button reads that view and calls
 * AddAndRemove.removeFollowing or addFollow with the row's user ID and its views, leaving the
 * request and the view updates to the host. Taps on the row or its picture open the user's profile
 * through Lib.openProfile.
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
import com.zensatix.models.ContactUserBean;
import com.zensatix.utility.Lib;

import java.util.ArrayList;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.MyViewHolder> {
    AddAndRemove addAndRemoveCallback;
    /**
     * Held by reference; may be null, which getItemCount reports as 0 rows.
     */
    ArrayList<ContactUserBean> contacts;
    Context context;

    public ContactAdapter(Context context, ArrayList<ContactUserBean> contactUserBeans, AddAndRemove addAndRemoveCallback) {
        this.context = context;
        this.addAndRemoveCallback = addAndRemoveCallback;
        this.contacts = contactUserBeans;
    }

    public int getItemCount() {
        ArrayList<ContactUserBean> arrayList = this.contacts;
        return arrayList == null ? 0 : arrayList.size();
    }

    public void onBindViewHolder(@NonNull MyViewHolder holder, final int i) {

        // userName sets both the visibility and the text of the user-type label; when it is empty
        // the label is hidden, and the text below is set only for a non-empty value.
        if (contacts.get(i).userName != null && !contacts.get(i).userName.isEmpty()) {
            holder.userTypeText.setVisibility(View.VISIBLE);
        } else {
            holder.userTypeText.setVisibility(View.GONE);
        }

        if (contacts.get(i).contactName != null && !contacts.get(i).contactName.isEmpty())
            holder.nameText.setText(contacts.get(i).contactName);
        if (contacts.get(i).userName != null && !contacts.get(i).userName.isEmpty())
            holder.userTypeText.setText(contacts.get(i).userName);


        // The VIP badge shows only when isSubscibedUser equals "1" (case-insensitive); null, empty
        // or any other value hides it.
        if (contacts.get(i).isSubscibedUser != null && !contacts.get(i).isSubscibedUser.isEmpty()) {
            if (contacts.get(i).isSubscibedUser.equalsIgnoreCase("1"))
                holder.vipImageLayout.setVisibility(View.VISIBLE);
            else
                holder.vipImageLayout.setVisibility(View.GONE);
        } else {
            holder.vipImageLayout.setVisibility(View.GONE);
        }


        // A non-empty URL is loaded through Lib.loadImage with ic_placeholder passed for both
        // drawable arguments; otherwise the default profile drawable is shown.
        if (contacts.get(i).profileImage != null && !contacts.get(i).profileImage.equalsIgnoreCase("")) {
            Lib.loadImage(context, holder.profileImage,
                    contacts.get(i).profileImage, R.drawable.ic_placeholder, R.drawable.ic_placeholder);
        } else {
            holder.profileImage.setImageResource(R.drawable.profile);
        }

        // Whether the follow button appears at all comes from the model's getFollowVisibility,
        // whose result is used as a View visibility value.
        holder.followHimLayout.setVisibility(contacts.get(i).getFollowVisibility());

        // iFollowHim "1" styles the button as Following, with a stroke background and medium text;
        // any other value styles it as Follow, with a filled background and white text. iFollowHim
        // must not be null here.
        if (contacts.get(i).iFollowHim.equalsIgnoreCase("1")) {
            holder.followingLayout.setBackgroundResource(R.drawable.layout_bg_stroke_selector);
            holder.followHimText.setText(R.string.following);
            holder.followHimText.setTextColor(context.getResources().getColor(R.color.colorTextMedium));
        } else {
            holder.followingLayout.setBackgroundResource(R.drawable.layout_bg_color_selector);
            holder.followHimText.setText(R.string.follow);
            holder.followHimText.setTextColor(context.getResources().getColor(R.color.colorWhite));
        }

        // Copies the follow state into the row's status view. The click handler reads this view
        // instead of the model, so a callback that writes the new state there changes what the
        // next tap does.
        holder.followStatusText.setText(contacts.get(i).iFollowHim);

        // The row's progress bar, label, status view and button are handed to the callback, which
        // lets the host show progress and restyle this row when its request finishes.
        holder.followingLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (holder.followStatusText.getText().toString().equalsIgnoreCase("1")) {
                    addAndRemoveCallback.removeFollowing(contacts.get(i).userID, holder.followProgressBar,
                            holder.followHimText, holder.followStatusText, holder.followingLayout);
                } else {
                    addAndRemoveCallback.addFollow(contacts.get(i).userID, holder.followProgressBar,
                            holder.followHimText, holder.followStatusText, holder.followingLayout);
                }
            }
        });

        // The row and the picture open the same profile, both passing null as the third profile
        // argument.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                Lib.openProfile(context, contacts.get(i).userID,
                        contacts.get(i).profileImage, null, contacts.get(i).userName);

            }
        });

        holder.profileImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                Lib.openProfile(context, contacts.get(i).userID,
                        contacts.get(i).profileImage, null, contacts.get(i).userName);

            }
        });

    }

    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_follower, viewGroup, false));
    }


    public void updateList(ArrayList<ContactUserBean> listUser) {
        contacts = listUser;
        notifyDataSetChanged();
    }

    /**
     * Host-side follow actions; the first argument is the target user's ID, followed by the row
     * views to update.
     */
    public interface AddAndRemove {
        public void removeFollowing(String str, ProgressBar progressBar, TextView textView, TextView textView2, LinearLayout linearLayout);

        public void addFollow(String str, ProgressBar progressBar, TextView textView, TextView textView2, LinearLayout linearLayout);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout followingLayout;
        TextView nameText;
        TextView followHimText;
        TextView followStatusText;
        RelativeLayout followHimLayout;
        LinearLayout mainLayout;
        ImageView profileImage;
        ProgressBar followProgressBar;
        TextView userTypeText;
        TextView userNameText;
        LinearLayout vipImageLayout;

        public MyViewHolder(View view) {
            super(view);

            profileImage = view.findViewById(R.id.imgProfileImage);
            nameText = view.findViewById(R.id.tvName);
            userTypeText = (TextView) view.findViewById(R.id.tvUserType);
            userNameText = view.findViewById(R.id.tvUserName);

            followHimLayout = view.findViewById(R.id.rlFollowHim);
            mainLayout = view.findViewById(R.id.llMainLayout);
            followHimText = view.findViewById(R.id.tvFollowHim);
            followProgressBar = view.findViewById(R.id.progressBar);
            followStatusText = view.findViewById(R.id.tviFollowStatus);
            vipImageLayout = view.findViewById(R.id.llVipImage);
            followingLayout = view.findViewById(R.id.llFollowing);
        }
    }
}
