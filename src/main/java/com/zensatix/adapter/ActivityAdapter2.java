/*
 * Binds a list of NotificationBean items to RecyclerView rows. It picks one of seven row layouts
 * from each bean's type letter, and a null entry is shown as a loading spinner. RecyclerView asks
 * getItemViewType for the type, onCreateViewHolder inflates the matching layout into its holder
 * class, and onBindViewHolder fills the row according to that holder's class. Lesson rows start
 * GurusLessons directly. Every other action (follow changes, profile opens, replies, media and
 * comment screens) is handed to the three callback interfaces given to the constructor. updateList
 * swaps the backing list and redraws every row.
 */
package com.zensatix.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.zensatix.activity.GurusLessons;
import com.zensatix.models.NotificationBean;
import com.zensatix.utility.Lib;

import java.util.ArrayList;

public class ActivityAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for resource lookups, the Lib image and link helpers, and starting GurusLessons from
     * lesson rows.
     */
    Context context;
    /**
     * Held by reference, not copied, so later changes to the caller's list show up here. A null
     * element marks a loading row, and a null list makes getItemCount report zero.
     */
    ArrayList<NotificationBean> notifications;
    /**
     * Receives follow and unfollow taps from follow rows, together with the row views it may
     * update.
     */
    AddAndRemove addAndRemove;
    /**
     * Receives profile taps from follow, lesson, message and type X rows, and reply taps from
     * message rows.
     */
    OpenProfileInterface openProfileInterface;

    /**
     * View type values for the letter-based rows. Together with the two instance constants below
     * they must stay distinct, because onCreateViewHolder tells layouts apart by these numbers
     * alone.
     */
    private final static int TYPE_FOLLOWED = 0;
    private final static int TYPE_COMMENT = 1;
    private final static int TYPE_MESSAGE = 2;
    private final static int TYPE_RECORDING = 3;
    private final static int TYPE_X = 4;

    /**
     * Returned for null list entries. Its row only shows an indeterminate spinner.
     */
    private final int VIEW_TYPE_LOADING = 5;
    private final int VIEW_TYPE_LESSON = 6;
    /**
     * Receives play taps from recording and comment rows, and comment-screen taps from comment
     * rows.
     */
    public MediaCallback mediaCallback;

    /**
     * Stores the list reference and the three callbacks as given. No argument is checked for null,
     * and the callbacks are only invoked later, from row clicks.
     */
    public ActivityAdapter2(Context context, ArrayList<NotificationBean> notifications,
                            AddAndRemove addAndRemove, OpenProfileInterface openProfileInterface,
                            MediaCallback  mediaCallback) {
        this.context = context;
        this.notifications = notifications;
        this.addAndRemove = addAndRemove;
        this.openProfileInterface = openProfileInterface;
        this.mediaCallback = mediaCallback;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no rows before the first
        // updateList.
        return notifications == null ? 0 : notifications.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry becomes the loading row. For other entries the type letter is compared
        // without case, so "p" and "R" both give TYPE_RECORDING and "l" gives VIEW_TYPE_LESSON.
        // Type must be non-null on every non-null entry.
        if (notifications.get(position) == null) {
            return VIEW_TYPE_LOADING;
        } else {
            if(notifications.get(position).type.equalsIgnoreCase("F")) {
                return TYPE_FOLLOWED;
            } else if(notifications.get(position).type.equalsIgnoreCase("C")) {
                return TYPE_COMMENT;
            }else if(notifications.get(position).type.equalsIgnoreCase("M")) {
                return TYPE_MESSAGE;
            }else if(notifications.get(position).type.equalsIgnoreCase("R") ||
                    notifications.get(position).type.equalsIgnoreCase("P")) {
                return TYPE_RECORDING;
            }else if(notifications.get(position).type.equalsIgnoreCase("L")) {
                return VIEW_TYPE_LESSON;
            }else if(notifications.get(position).type.equalsIgnoreCase("X")) {
                return TYPE_X;
            }else {
                // Any other letter, including an empty string, falls back to the follow layout.
                return TYPE_FOLLOWED;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class was fixed by onCreateViewHolder from the view type, and it decides
        // which bean fields this row shows and which callbacks its taps reach.
        if (holder instanceof FollowedViewHolder) {
            FollowedViewHolder followedHolder = (FollowedViewHolder) holder;
            // Both branches set the image, so a recycled row never keeps the previous bean's
            // picture when this bean has none.
            if (notifications.get(position).profileImage != null && !notifications.get(position).profileImage.isEmpty()) {
                Lib.loadImage(context,((FollowedViewHolder) holder).profileImage, notifications.get(position).profileImage,
                        R.drawable.ic_placeholder, R.drawable.ic_placeholder);
            } else {
                ((FollowedViewHolder) holder).profileImage.setImageResource(R.drawable.ic_placeholder);
            }
            // Non-empty text goes through Lib.hashtagUserLink with false as its last argument.
            // Empty or null text clears the view instead of leaving old text.
            if (notifications.get(position).notificationText != null &&
                    !notifications.get(position).notificationText.equalsIgnoreCase("")) {

                Lib.hashtagUserLink(context, ((FollowedViewHolder) holder).message, notifications.get(position).notificationText,false);

            } else {
                ((FollowedViewHolder) holder).message.setText("");
            }

            // The VIP layout is visible only when isSubscibedUser equals "1". Null, empty or any
            // other value hides it.
            if (notifications.get(position).isSubscibedUser != null && !notifications.get(position).isSubscibedUser.isEmpty()) {
                if(notifications.get(position).isSubscibedUser.equalsIgnoreCase("1")) {
                    followedHolder.vipLayout.setVisibility(View.VISIBLE);
                } else  {
                    followedHolder.vipLayout.setVisibility(View.GONE);
                }
            } else {
                followedHolder.vipLayout.setVisibility(View.GONE);
            }

            // Empty or null createdOn leaves the view's current text untouched.
            if (notifications.get(position).createdOn != null && !notifications.get(position).createdOn.isEmpty()) {
                ((FollowedViewHolder) holder).createdOn.setText(notifications.get(position).createdOn);
            }

            // An iFollowHim of "1" styles the button as already following, and anything else
            // styles it as follow. This line needs iFollowHim to be non-null.
            if(notifications.get(position).iFollowHim.equalsIgnoreCase("1")) {
                followedHolder.followingLayout.setBackgroundResource(R.drawable.layout_bg_stroke_selector);
                followedHolder.followStatus.setText(R.string.following);
                followedHolder.followStatus.setTextColor(context.getResources()
                        .getColor(R.color.colorTextMedium));
            } else {
                followedHolder.followingLayout.setBackgroundResource(R.drawable.layout_bg_color_selector);
                followedHolder.followStatus.setText(R.string.follow);
                followedHolder.followStatus.setTextColor(context.getResources()
                        .getColor(R.color.colorWhite));

            }

            // The follow flag is also copied into the iFollowStatus text view. The click handler
            // below reads this view instead of the bean, so whatever the AddAndRemove callback
            // writes there decides what the next tap does.
            followedHolder.iFollowStatus.setText(notifications.get(position).iFollowHim);
            // Each listener in this method looks up the bean at the position captured during this
            // bind.
            followedHolder.profileSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProfileInterface.profile(notifications.get(position).fromUserID,
                            notifications.get(position).profileImage,null,
                            notifications.get(position).userName);
                }
            });

            followedHolder.followingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Text "1" means the user is following now, so the tap unfollows; any other
                    // text follows. The progress bar, label, flag view and button are passed so
                    // the callback can update this row itself.
                    if(followedHolder.iFollowStatus.getText().toString().equalsIgnoreCase("1")) {
                        addAndRemove.removeFollowing(notifications.get(position).fromUserID, followedHolder.followProgress,
                                followedHolder.followStatus, followedHolder.iFollowStatus,
                                followedHolder.followingLayout);
                    } else {
                        addAndRemove.addFollow(notifications.get(position).fromUserID, followedHolder.followProgress,
                                followedHolder.followStatus, followedHolder.iFollowStatus,
                                followedHolder.followingLayout);
                    }
                }
            });
        } else if (holder instanceof LessonViewHolder) {
            // Lesson rows use the same child views as follow rows for picture, text, VIP badge and
            // time. Their button opens the user's lessons instead of changing follow state.
            LessonViewHolder followedHolder = (LessonViewHolder) holder;
            if (notifications.get(position).profileImage != null && !notifications.get(position).profileImage.isEmpty()) {
                Lib.loadImage(context,((LessonViewHolder) holder).profileImage, notifications.get(position).profileImage,
                        R.drawable.ic_placeholder, R.drawable.ic_placeholder);
            } else {
                ((LessonViewHolder) holder).profileImage.setImageResource(R.drawable.ic_placeholder);
            }
            if (notifications.get(position).notificationText != null &&
                    !notifications.get(position).notificationText.equalsIgnoreCase("")) {
                Lib.hashtagUserLink(context, ((LessonViewHolder) holder).message, notifications.get(position).notificationText,false);

            } else {
                ((LessonViewHolder) holder).message.setText("");
            }

            if (notifications.get(position).isSubscibedUser != null && !notifications.get(position).isSubscibedUser.isEmpty()) {
                if(notifications.get(position).isSubscibedUser.equalsIgnoreCase("1")) {
                    followedHolder.vipLayout.setVisibility(View.VISIBLE);
                } else  {
                    followedHolder.vipLayout.setVisibility(View.GONE);
                }
            } else {
                followedHolder.vipLayout.setVisibility(View.GONE);
            }

            if (notifications.get(position).createdOn != null && !notifications.get(position).createdOn.isEmpty()) {
                ((LessonViewHolder) holder).createdOn.setText(notifications.get(position).createdOn);
            }
            // The flag is copied into iFollowStatus here too, but this row's button does not read
            // it.
            followedHolder.iFollowStatus.setText(notifications.get(position).iFollowHim);
            followedHolder.profileSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProfileInterface.profile(notifications.get(position).fromUserID,
                            notifications.get(position).profileImage,null,
                            notifications.get(position).userName);
                }
            });
            followedHolder.followingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For example, "Guru added new Lesson: Scales" splits into ["Guru added ",
                    // "Scales"], so searchText becomes "Scales". Without the marker the array has
                    // one element and searchText stays empty. If the marker appears twice, only
                    // the text between the first and second marker is used.
                    String message = notifications.get(position).notificationText;
                    String searchText = "";
                    // the lesson name after the marker is used as the search term
                    String[] messageArray = message.split("new Lesson: ");
                    if(messageArray.length > 1) {
                        searchText = messageArray[1];
                    }
                    // The notification's sender is passed as forUserId, together with searchText,
                    // as string extras on the GurusLessons intent.
                    String forUserId = notifications.get(position).fromUserID;

                    Intent intent = new Intent(context, GurusLessons.class);
                    intent.putExtra("forUserId", forUserId);
                    intent.putExtra("searchText", searchText);
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof MessageViewHolder) {
            // Message rows show picture, text and time, and offer a profile tap and a reply tap.
            MessageViewHolder followedHolder = (MessageViewHolder) holder;
            if (notifications.get(position).profileImage != null && !notifications.get(position).profileImage.isEmpty()) {
                Lib.loadImage(context,((MessageViewHolder) holder).profileImage, notifications.get(position).profileImage,
                        R.drawable.ic_placeholder, R.drawable.ic_placeholder);
            }
            if (notifications.get(position).notificationText != null &&
                    !notifications.get(position).notificationText.equalsIgnoreCase("")) {

                Lib.hashtagUserLink(context, ((MessageViewHolder) holder).message, notifications.get(position).notificationText,false);
            }

            if (notifications.get(position).createdOn != null && !notifications.get(position).createdOn.isEmpty()) {
                ((MessageViewHolder) holder).createdOn.setText(notifications.get(position).createdOn);
            }
            followedHolder.profileSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProfileInterface.profile(notifications.get(position).fromUserID,
                            notifications.get(position).profileImage,null,
                            notifications.get(position).userName);
                }
            });
            // Only the sender's id and user name go to replyAction. The notification text is not
            // passed.
            followedHolder.replyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openProfileInterface.replyAction(notifications.get(position).fromUserID,
                            notifications.get(position).userName
                            );
                }
            });
        } else if (holder instanceof RecordingViewHolder) {
            // Recording rows (type letters R and P) show the notification text, time, title,
            // userName1 and a cover image from displayImage.
            RecordingViewHolder recordingViewHolder = (RecordingViewHolder)holder;
            // Unlike the other rows, the text is passed to Lib.hashtagUserLink without an empty
            // check.
            Lib.hashtagUserLink(context,((RecordingViewHolder)holder).recordingReady, notifications.get(position).notificationText,false);
            if (notifications.get(position).createdOn != null && !notifications.get(position).createdOn.isEmpty()) {
                recordingViewHolder.time.setText(notifications.get(position).createdOn);
            }
            if(notifications.get(position).title != null && !notifications.get(position).title.isEmpty()) {
                recordingViewHolder.title.setText(notifications.get(position).title);
            }
            if(notifications.get(position).userName1 != null && !notifications.get(position).userName1.isEmpty()) {
                recordingViewHolder.userName.setText(notifications.get(position).userName1);
            }
            if(notifications.get(position).displayImage != null && !notifications.get(position).displayImage.isEmpty()) {
                // The cover goes through loadImageWithoutCircleTransform with no_image for both
                // drawable arguments, while profile pictures elsewhere go through Lib.loadImage
                // with ic_placeholder.
                Lib.loadImageWithoutCircleTransform(context, recordingViewHolder.songImage, notifications.get(position).displayImage, R.drawable.no_image, R.drawable.no_image);
            }

            recordingViewHolder.playRecording.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Playback itself is left to the MediaCallback, which gets only the bean's
                    // recordingID.
                    mediaCallback.openMedia(notifications.get(position).recordingID);
                }
            });

        } else if (holder instanceof CommentViewHolder) {
            // Comment rows fill the same fields as recording rows, but add a second tap target
            // that opens the comments.
            CommentViewHolder commentViewHolder = (CommentViewHolder)holder;
            Lib.hashtagUserLink(context, ((CommentViewHolder) holder).recordingReady, notifications.get(position).notificationText,false);
            if (notifications.get(position).createdOn != null && !notifications.get(position).createdOn.isEmpty()) {
                commentViewHolder.time.setText(notifications.get(position).createdOn);
            }
            if (notifications.get(position).title != null && !notifications.get(position).title.isEmpty()) {
                commentViewHolder.title.setText(notifications.get(position).title);
            }
            if (notifications.get(position).userName1 != null && !notifications.get(position).userName1.isEmpty()) {
                commentViewHolder.userName.setText(notifications.get(position).userName1);
            }
            if (notifications.get(position).displayImage != null && !notifications.get(position).displayImage.isEmpty()) {
                Lib.loadImageWithoutCircleTransform(context, commentViewHolder.songImage, notifications.get(position).displayImage, R.drawable.no_image, R.drawable.no_image);
            }

            ((CommentViewHolder)holder).playRecording.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The play area has its own listener, so a tap there starts playback instead
                    // of reaching the row-wide listener set next.
                    mediaCallback.openMedia(notifications.get(position).recordingID);
                }
            });

            ((CommentViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap anywhere else on the row, or on showLayout, opens the comment screen
                    // for the same recordingID.
                    mediaCallback.openCommentFragment(notifications.get(position).recordingID);
                }
            });

            ((CommentViewHolder)holder).showLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mediaCallback.openCommentFragment(notifications.get(position).recordingID);
                }
            });
        } else if(holder instanceof XViewHolder ) {
            // Type X rows show picture, text and time, with a profile tap and no other actions.
            XViewHolder xViewHolder = (XViewHolder)holder;
            if (notifications.get(position).profileImage != null && !notifications.get(position).profileImage.isEmpty()) {
                Lib.loadImage(context,((XViewHolder) holder).profileImage, notifications.get(position).profileImage,
                        R.drawable.ic_placeholder, R.drawable.ic_placeholder);
            }
            if (notifications.get(position).notificationText != null &&
                    !notifications.get(position).notificationText.equalsIgnoreCase("")) {

                Lib.hashtagUserLink(context, ((XViewHolder) holder).message, notifications.get(position).notificationText,false);
            }

            if (notifications.get(position).createdOn != null && !notifications.get(position).createdOn.isEmpty()) {
                ((XViewHolder) holder).createdOn.setText(notifications.get(position).createdOn);
            }
            xViewHolder.profileSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A profile is opened only when fromUserID is not "1". For "1" the tap does
                    // nothing.
                    if(!notifications.get(position).fromUserID.equalsIgnoreCase("1")) {
                        openProfileInterface.profile(notifications.get(position).fromUserID,
                                notifications.get(position).profileImage, null,
                                notifications.get(position).userName);
                    }
                }
            });
        }else if (holder instanceof LoadingViewHolder) {
            // Loading rows carry no bean data; binding only makes the spinner indeterminate.
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every value getItemViewType can return has a branch here, so the final return of null is
        // reached only for some other view type.
        if (viewType == TYPE_FOLLOWED) {
            // Inflating against the parent with attachToRoot false gives the row the
            // RecyclerView's layout params without adding it, since RecyclerView attaches rows
            // itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification_follow, parent, false);
            return new FollowedViewHolder(view);
        } else if (viewType == VIEW_TYPE_LESSON) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification_lesson, parent, false);
            return new LessonViewHolder(view);
        } else if (viewType == TYPE_MESSAGE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification_message, parent, false);
            return new MessageViewHolder(view);
        } else if (viewType == TYPE_COMMENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification_comment, parent, false);
            return new CommentViewHolder(view);
        } else if (viewType == TYPE_RECORDING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification_recording, parent, false);
            return new RecordingViewHolder(view);
        } else if (viewType == TYPE_X) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_type_x, parent, false);
            return new XViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;

    }

    /**
     * Replaces the list reference, without copying, and calls notifyDataSetChanged, so every
     * visible row is rebound. This also adds or removes loading rows that are marked by null
     * entries.
     */
    public void updateList(ArrayList<NotificationBean> notifications) {
        this.notifications = notifications;
        notifyDataSetChanged();
    }

    /**
     * Looks up the follow row's child views once per inflated row, so each bind only sets values.
     */
    private class FollowedViewHolder extends RecyclerView.ViewHolder {
        ImageView profileImage;
        ProgressBar progress,followProgress;
        TextView message,followStatus,createdOn,iFollowStatus;
        RelativeLayout profileSelect;
        LinearLayout followingLayout,vipLayout;
        public FollowedViewHolder(@NonNull View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.imgProfile);
            progress = itemView.findViewById(R.id.progressBar);
            followProgress = itemView.findViewById(R.id.progressBarFollow);
            message = itemView.findViewById(R.id.tvMessage);
            followStatus = itemView.findViewById(R.id.tvFollowStatus);
            createdOn = itemView.findViewById(R.id.tvCreatedOn);
            iFollowStatus = itemView.findViewById(R.id.tviFollowStatus);
            profileSelect = itemView.findViewById(R.id.rrProfileSelect);
            vipLayout = itemView.findViewById(R.id.llVipUSer1);
            followingLayout = itemView.findViewById(R.id.llFollowing);

        }
    }

    /**
     * Uses the same view ids as FollowedViewHolder, so row_notification_lesson is looked up for
     * the same set of children.
     */
    private class LessonViewHolder extends RecyclerView.ViewHolder {
        ImageView profileImage;
        ProgressBar progress,followProgress;
        TextView message,followStatus,createdOn,iFollowStatus;
        RelativeLayout profileSelect;
        LinearLayout followingLayout,vipLayout;

        public LessonViewHolder(@NonNull View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.imgProfile);
            progress = itemView.findViewById(R.id.progressBar);
            followProgress = itemView.findViewById(R.id.progressBarFollow);
            message = itemView.findViewById(R.id.tvMessage);
            followStatus = itemView.findViewById(R.id.tvFollowStatus);
            createdOn = itemView.findViewById(R.id.tvCreatedOn);
            iFollowStatus = itemView.findViewById(R.id.tviFollowStatus);
            profileSelect = itemView.findViewById(R.id.rrProfileSelect);
            vipLayout = itemView.findViewById(R.id.llVipUSer1);
            followingLayout = itemView.findViewById(R.id.llFollowing);
        }
    }

    /**
     * Holds the message row's views. replyLayout is the reply tap target.
     */
    private class MessageViewHolder extends RecyclerView.ViewHolder {
        ImageView profileImage;
        ProgressBar progress;
        TextView message,createdOn;
        RelativeLayout profileSelect;
        LinearLayout replyLayout;
        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.imgProfile);
            progress = itemView.findViewById(R.id.progressBar);
            message = itemView.findViewById(R.id.tvMessage);
            createdOn = itemView.findViewById(R.id.tvCreatedOn);
            profileSelect = itemView.findViewById(R.id.rrProfileSelect);
            replyLayout = itemView.findViewById(R.id.llReply);
        }
    }

    /**
     * Holds the type X row's views, which are a subset of the message row's views with no reply
     * target.
     */
    private class XViewHolder extends RecyclerView.ViewHolder {
        ImageView profileImage;
        ProgressBar progress;
        TextView message,createdOn;
        RelativeLayout profileSelect;
        public XViewHolder(@NonNull View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.imgProfile);
            progress = itemView.findViewById(R.id.progressBar);
            message = itemView.findViewById(R.id.tvMessage);
            createdOn = itemView.findViewById(R.id.tvCreatedOn);
            profileSelect = itemView.findViewById(R.id.rrProfileSelect);
        }
    }

    /**
     * Holds the recording row's views. playRecording is the area that triggers openMedia.
     */
    private class RecordingViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout playRecording;
        ImageView songImage;
        TextView recordingReady,title,userName,time;

        public RecordingViewHolder(@NonNull View itemView) {
            super(itemView);
            recordingReady = itemView.findViewById(R.id.tvRecordingReady);
            time = itemView.findViewById(R.id.tvTime);
            title = itemView.findViewById(R.id.tvTitle);
            userName = itemView.findViewById(R.id.tvUserName1);
            songImage = itemView.findViewById(R.id.ivSongImage);
            playRecording = itemView.findViewById(R.id.rlPlayRecording);
        }
    }

    /**
     * Holds the recording row's views plus showLayout, a second target for opening the comment
     * screen.
     */
    private class CommentViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout playRecording;
        ImageView songImage;
        TextView recordingReady,title,userName,time;
        LinearLayout showLayout;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            recordingReady = itemView.findViewById(R.id.tvRecordingReady);
            time = itemView.findViewById(R.id.tvTime);
            title = itemView.findViewById(R.id.tvTitle);
            userName = itemView.findViewById(R.id.tvUserName1);
            songImage = itemView.findViewById(R.id.ivSongImage);
            playRecording = itemView.findViewById(R.id.rlPlayRecording);
            showLayout = itemView.findViewById(R.id.llShow);
        }
    }

    /**
     * Holds the spinner for the row that stands for a null list entry.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;
        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.loadingProgressBar);
        }
    }

    /**
     * Implemented by the screen that performs follow changes. Both methods receive the row's
     * progress bar, label, hidden flag view and button so the implementation can update the row in
     * place.
     */
    public interface AddAndRemove {
        void addFollow(String forUserID, ProgressBar followProgress, TextView followStatus,
                       TextView iFollowStatus, LinearLayout followingLayout);
        void removeFollowing(String forUserID, ProgressBar followProgress, TextView followStatus,
                       TextView iFollowStatus, LinearLayout followingLayout);
    }

    /**
     * profile is called from four row kinds with the sender's id, image and name. replyAction is
     * called only from message rows.
     */
    public interface OpenProfileInterface {
        void profile(String forUserId, String imageUrl, String userName, String gender);
        void replyAction(String forUserId, String userName);
    }

    /**
     * Both methods take only a recordingID. openMedia is reached from play areas, and
     * openCommentFragment is reached from comment rows.
     */
    public interface MediaCallback {
        void openMedia(String recordingId);
        void openCommentFragment(String recordingId);
    }

}
