/*
 * Lists FollowerDataModel users in a RecyclerView and shows a null entry as a loading spinner. The
 * show string picks each row's extra control: a follow/following toggle for "showFollowIcon", or a
 * check box for "showCheckBox" whose state is read from a second list kept in the same order as
 * the first. Taps go out through three interfaces: AddAndRemove for follow changes,
 * OpenProfileInterface for opening a profile, and InviteUser for check-box selection, which also
 * keeps a running count of checked rows. updateList and updateListSec swap the data and redraw,
 * and check-box mode needs updateListSec and setInviteUser called before the first bind.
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
import com.zensatix.models.FollowerDataModel;
import com.zensatix.models.InviteUserSelectedList;
import com.zensatix.utility.Lib;

import java.util.List;

public class FollowerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Loading rows use view type 2 and follower rows 1; both values come from getItemViewType and
     * are matched in onCreateViewHolder.
     */
    private final int VIEW_TYPE_LOADING = 2;
    /**
     * Compared with "SearchSeeAllActivity" to choose how the name is built; it must not be null
     * because equalsIgnoreCase is called on it.
     */
    String sourceScreen;
    private List<FollowerDataModel> followerList;
    /**
     * Selection state for check-box mode, read at the same position as followerList, so both lists
     * must have the same length and order.
     */
    private List<InviteUserSelectedList> followerListSelectedUser;
    private Context context;
    private AddAndRemove followAndUnFollow;
    private OpenProfileInterface openProfileInterface;
    /**
     * Picks the row mode, "showFollowIcon" or "showCheckBox"; any other value shows neither
     * control.
     */
    private String show = "";
    private static final int TYPE_FOLLOWER=1;
    /**
     * Number of rows checked through this adapter; a check only counts while it is below 5, and
     * the value goes to InviteUser on every check-box tap. updateList and updateListSec do not
     * reset it.
     */
    private int count = 0;
    private InviteUser inviteUser;

    /**
     * followerListSelectedUser and inviteUser are not set here. Check-box mode needs
     * updateListSec and setInviteUser to be called first.
     */
    public FollowerAdapter(Context context, List<FollowerDataModel> followerList, FollowerAdapter.AddAndRemove followAndUnFollow,
                           OpenProfileInterface openProfileInterface, String show,String sourceScreen) {
        this.context = context;
        this.followerList = followerList;
        this.followAndUnFollow = followAndUnFollow;
        this.openProfileInterface = openProfileInterface;
        this.show = show;
        this.sourceScreen = sourceScreen;

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound before data arrives.
        return followerList ==null? 0 : followerList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the loading row, so the follower fields are never read for it.
        if(followerList.get(position) ==null){
            return VIEW_TYPE_LOADING;
        }else {
            return TYPE_FOLLOWER;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
       if(holder instanceof MyViewHolder){
           MyViewHolder myViewHolder = (MyViewHolder)holder;
           // Search results carry first and last names separately, so they are joined with a
           // space; other screens use the single name field.
           if(sourceScreen.equalsIgnoreCase("SearchSeeAllActivity")){
               myViewHolder.name.setText(followerList.get(position).firstName+" "+followerList.get(position).lastName);
           }
           else{
               myViewHolder.name.setText(followerList.get(position ).name);
           }
           myViewHolder.userName.setText("@" + followerList.get(position).userName);
           // Null and empty image paths both show the placeholder without starting a load.
           if (followerList.get(position).profileImage == null || followerList.get(position).profileImage.equalsIgnoreCase("")) {
               myViewHolder.profileImage.setImageResource(R.drawable.ic_placeholder);
           } else {
               Lib.loadImage(context, myViewHolder.profileImage, followerList.get(position).profileImage, R.drawable.ic_placeholder, R.drawable.ic_placeholder);

           }
           // The VIP badge shows only when isSubscibedUser equals "1", ignoring case; null, empty
           // or any other value hides it, and the null check must come first.
           if (followerList.get(position).isSubscibedUser != null && !followerList.get(position).isSubscibedUser.isEmpty() && followerList.get(position).isSubscibedUser.equalsIgnoreCase("1")) {
               myViewHolder.vipLayout.setVisibility(View.VISIBLE);
           } else {
               myViewHolder.vipLayout.setVisibility(View.GONE);
           }
           // The two modes exclude each other; for any other show value, including empty, neither
           // branch runs and the follow and check layouts keep the visibility set by the layout or
           // an earlier bind.
           if (!(show.equalsIgnoreCase("")) && show.equalsIgnoreCase("showFollowIcon")) {
               myViewHolder.followHimLayout.setVisibility(followerList.get(position).getFollowVisibility());
               myViewHolder.checkLayout.setVisibility(View.GONE);
               // An iFollowHim of "1" draws the outlined Following style, and anything else draws
               // the filled Follow style; getiFollowHim must not return null here.
               if (followerList.get(position).getiFollowHim().equalsIgnoreCase("1")) {
                   myViewHolder.followingLayout.setBackgroundResource(R.drawable.layout_bg_stroke_selector);
                   myViewHolder.followHimText.setText(R.string.following);
                   myViewHolder.followHimText.setTextColor(context.getResources().getColor(R.color.colorTextMedium));
               } else {
                   myViewHolder.followingLayout.setBackgroundResource(R.drawable.layout_bg_color_selector);
                   myViewHolder.followHimText.setText(R.string.follow);
                   myViewHolder.followHimText.setTextColor(context.getResources().getColor(R.color.colorWhite));
               }

           } else if (!(show.equalsIgnoreCase("")) && show.equalsIgnoreCase("showCheckBox")) {
               myViewHolder.followHimLayout.setVisibility(View.GONE);
               myViewHolder.checkLayout.setVisibility(View.VISIBLE);
               // Needs followerListSelectedUser to be set and at least as long as followerList.
               if (followerListSelectedUser.get(position).isSelected()) {
                   myViewHolder.checkImage.setVisibility(View.VISIBLE);
                   myViewHolder.uncheckImage.setVisibility(View.GONE);
               } else {
                   myViewHolder.checkImage.setVisibility(View.GONE);
                   myViewHolder.uncheckImage.setVisibility(View.VISIBLE);
               }
           }
           // followStatus copies iFollowHim, so the tap handler below decides from the text the
           // row holds when tapped, which the callbacks can change through the TextView they
           // receive.
           myViewHolder.followStatus.setText(followerList.get(position).iFollowHim);
           myViewHolder.followingLayout.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   // For example, a status of "1" means the user is already followed, so a tap
                   // unfollows; the user id, the row's progress bar, both text views, position and
                   // layout all go to the callback.
                   if (myViewHolder.followStatus.getText().toString().equalsIgnoreCase("1")) {
                       followAndUnFollow.removeFollowing(followerList.get(position).userID, myViewHolder.progressBar, myViewHolder.followHimText, myViewHolder.followStatus, position, myViewHolder.followingLayout);
                   } else {
                       followAndUnFollow.addFollow(followerList.get(position).userID,myViewHolder.progressBar,myViewHolder.followHimText,myViewHolder.followStatus,position,myViewHolder.followingLayout);
                   }
               }
           });
           // The row and the avatar both open the same profile, passing the row's id, image, name
           // and username.
           myViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   openProfileInterface.profile(followerList.get(position).userID, followerList.get(position).profileImage, followerList.get(position).name, followerList.get(position).userName);
               }
           });
           myViewHolder.profileImage.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   openProfileInterface.profile(followerList.get(position).userID, followerList.get(position).profileImage, followerList.get(position).name, followerList.get(position).userName);
               }
           });

           myViewHolder.checkLayout.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   // Checking an unchecked row always reports true with the current count, but the
                   // tick is drawn and count raised only while count is below 5. With count 5, the
                   // callback gets (id, true, position, 5) and the row stays unticked. Unchecking
                   // lowers count before reporting, so 3 becomes 2 and 2 is sent. The selected
                   // flag itself is read from followerListSelectedUser and is not changed here.
                   if (!followerListSelectedUser.get(position).isSelected()) {
                       inviteUser.isSelected(followerListSelectedUser.get(position).getUserID(), true, position,count);
                       if (count<5) {

                           myViewHolder.checkImage.setVisibility(View.VISIBLE);
                           myViewHolder.uncheckImage.setVisibility(View.GONE);
                           count++;
                       }
                   } else {
                       myViewHolder.checkImage.setVisibility(View.GONE);
                       myViewHolder.uncheckImage.setVisibility(View.VISIBLE);
                       count--;
                       inviteUser.isSelected(followerListSelectedUser.get(position).getUserID(), false, position,count);
                   }

               }
           });

       } else if (holder instanceof LoadingViewHolder) {
           LoadingViewHolder loadingViewHolder = (LoadingViewHolder)holder;
           loadingViewHolder.progressBar.setIndeterminate(true);
       }
    }
    //inflate the proper layout
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // getItemViewType only returns 1 or 2, so only these two cases are reached from it.
        switch (viewType) {
            case TYPE_FOLLOWER:
                View convertView1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_follower, parent, false);
                return new FollowerAdapter.MyViewHolder(convertView1);
            case VIEW_TYPE_LOADING:
                View convertView3 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_loading, parent, false);
                return new LoadingViewHolder(convertView3);
            default:
                return null;

        }

    }

    /**
     * Holds every view of a follower row; the follow control and the check box sit in the same
     * layout and are switched by visibility.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView profileImage,uncheckImage,checkImage;
        TextView followHimText,name,userName,followStatus;
        RelativeLayout followHimLayout,checkLayout;
        LinearLayout mainLayout,vipLayout,followingLayout;
        ProgressBar progressBar;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            profileImage=itemView.findViewById(R.id.imgProfileImage);
            name=itemView.findViewById(R.id.tvName);
            userName=itemView.findViewById(R.id.tvUserName);
            followHimLayout=itemView.findViewById(R.id.rlFollowHim);
            checkLayout=itemView.findViewById(R.id.rlCheck);
            mainLayout=itemView.findViewById(R.id.llMainLayout);
            followHimText=itemView.findViewById(R.id.tvFollowHim);
            uncheckImage =itemView.findViewById(R.id.imgUnCheck);
            checkImage=itemView.findViewById(R.id.imgCheck);
            progressBar=itemView.findViewById(R.id.progressBar);
            vipLayout=itemView.findViewById(R.id.llVipImage);
            followStatus=itemView.findViewById(R.id.tviFollowStatus);
            followingLayout=itemView.findViewById(R.id.llFollowing);
        }


    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.loadingProgressBar);
        }
    }
//    Interface Create To Open Profile
    public interface OpenProfileInterface {
        /**
         * Receives the tapped user's id, image, name and username.
         */
        void profile(String profileId, String profileImage, String name, String userName);
    }
    public interface AddAndRemove {
        /**
         * Both methods get the tapped row's own views and position along with the user id, so the
         * handler can show progress and update that row's text and status directly.
         */
        void addFollow(String userId,ProgressBar progressBar,TextView tvFollowHim,TextView textViewIFollowHim, int position,LinearLayout llFollowHim);

        void removeFollowing(String userId,ProgressBar progressBar,TextView tvFollowHim,TextView textViewIFollowHim, int position, LinearLayout llFollowHim);
    }
    public interface InviteUser {
        /**
         * countUser is the adapter's count at the moment of the report: unchanged when selecting,
         * already lowered by one when deselecting.
         */
        void isSelected(String userId,boolean isSelected, int position,int countUser);
    }
    /**
     * Replaces only followerList; in check-box mode the selection list must still line up with the
     * new positions.
     */
    public void updateList(List<FollowerDataModel> followerList) {
        this.followerList = followerList;
        notifyDataSetChanged();
    }
    /**
     * Receives the check-box selections; check-box mode needs it set as well as updateListSec.
     */
    public void setInviteUser(InviteUser inviteUser) {
        this.inviteUser = inviteUser;
    }
    /**
     * Sets both lists together and redraws, which keeps them aligned for check-box binding.
     */
    public void updateListSec(List<FollowerDataModel> followerList,List<InviteUserSelectedList> followerListSelectedUser) {
        this.followerList = followerList;
        this.followerListSelectedUser = followerListSelectedUser;
        notifyDataSetChanged();
    }

}
