/*
 * Binds one mixed List<Object> into three row kinds. Null entries become loading rows,
 * FollowingModels with isAdd 0 become video rows, and every other entry becomes an ad row. Video
 * rows only display the model's state; each tap is passed to the host through MediaCallback
 * (playback, follow, menu, seek) or CommonInteface (like), together with the row's current adapter
 * position. Before the host handles a play tap or a touch-down, touched() writes that row's
 * position, player view and seek overlay into Lib's static fields. One lastTapTime is shared by
 * all rows to detect double taps.
 */
package com.zensatix.adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAd;
import com.google.android.exoplayer2.ui.PlayerView;
import com.zensatix.R;
import com.zensatix.components.BlurImageView;
import com.zensatix.models.FollowingModels;
import com.zensatix.utility.Lib;

import java.util.List;

/**
 * The video feed of the For You, Following and dance-style tabs: recording rows with inline
 * playback controls, ad slots (placeholders with isAdd 1, or loaded native ads) and a loading row
 * for null entries. Taps on the video go to the host's GestureDetector.
 */
public class FollowingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_AD = 1;
    private static final int VIEW_TYPE_LOADING = 2;
    private Context context;
    /**
     * Held by reference: updateList swaps it, and the like callback receives this same list.
     * Entries may be null, FollowingModels, NativeAd or any other object, which gets an ad row.
     */
    private List<Object> items;
    private MediaCallback mediaCallback;
    private CommonInteface commonInteface;
    private GestureDetector gestureDetector;
    /**
     * Passed to the model's getFollowVisibility on every bind.
     */
    private boolean hideFollow;
    /**
     * Event time, in ms, of the last touch-down on any video row; compared with the next
     * touch-down to spot a double tap.
     */
    private long lastTapTime;

    public FollowingAdapter(Context context, List<Object> items, MediaCallback mediaCallback, CommonInteface commonInteface, GestureDetector gestureDetector, boolean hideFollow) {
        this.context = context;
        this.items = items;
        this.mediaCallback = mediaCallback;
        this.commonInteface = commonInteface;
        this.gestureDetector = gestureDetector;
        this.hideFollow = hideFollow;
    }

    /**
     * Keeps the caller's list rather than a copy and rebinds every row, so any later change to
     * that list shows up only after another notify.
     */
    public void updateList(List<Object> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty feed instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: null gives a loading row; a FollowingModels with isAdd 0 gives a video row; one
        // with isAdd 1, a NativeAd or a String gives an ad row.
        Object item = items.get(position);
        if (item == null) {
            return VIEW_TYPE_LOADING;
        }
        return item instanceof FollowingModels && ((FollowingModels) item).getIsAdd() == 0 ? VIEW_TYPE_ITEM : VIEW_TYPE_AD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_ITEM) {
            return new FeedViewHolder(inflater.inflate(R.layout.row_following_feed, parent, false));
        } else if (viewType == VIEW_TYPE_AD) {
            return new AdViewHolder(inflater.inflate(R.layout.row_following_ad, parent, false));
        }
        // Loading rows have nothing to bind, so an anonymous holder is enough; onBindViewHolder
        // returns early for them.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.row_loading, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // A loaded NativeAd shows its advertiser name and body on two lines; any other ad entry
        // shows the placeholder text "Sponsored".
        if (viewHolder instanceof AdViewHolder) {
            Object item = items.get(position);
            TextView adText = ((AdViewHolder) viewHolder).adText;
            adText.setText(item instanceof NativeAd ? ((NativeAd) item).getAdvertiserName() + "\n" + ((NativeAd) item).getAdBodyText() : "Sponsored");
            return;
        }
        if (!(viewHolder instanceof FeedViewHolder)) {
            return;
        }
        final FeedViewHolder holder = (FeedViewHolder) viewHolder;
        // This cast holds because FeedViewHolder is created only for VIEW_TYPE_ITEM, which
        // requires a FollowingModels.
        final FollowingModels model = (FollowingModels) items.get(position);
        String userName = model.user1username != null ? model.user1username : model.user1;
        holder.userNameText.setText("@" + userName);
        holder.titleText.setText(model.title);
        holder.viewsText.setText(model.getTotalViews());
        holder.likesText.setText(model.totalLikes);
        holder.commentsText.setText(model.totalComments);
        holder.likesImage.setImageResource(liked(model) ? R.drawable.png_liked : R.drawable.unlikednew);
        holder.followText.setVisibility(model.getFollowVisibility(hideFollow));
        holder.followProgress.setVisibility(View.GONE);
        Lib.loadImage(context, holder.userImage, model.UserProfileImage != null ? model.UserProfileImage : model.userImage1, R.drawable.ic_placeholder, R.drawable.ic_placeholder);
        Lib.loadImageWithoutCircleTransform(context, holder.displayImage, model.displayImage, R.drawable.no_image, R.drawable.no_image);

        // Height is set on every bind because a recycled row would otherwise keep the previous
        // video's height; the model computes it from 20dp converted to pixels.
        ViewGroup.LayoutParams params = holder.mediaLayout.getLayoutParams();
        params.height = (int) model.getHeightVideoPlayer(Lib.dpToPX(20, context));
        holder.mediaLayout.setLayoutParams(params);
        // Player status 0 hides the player; 1 means playing; any other value shows the player with
        // the play overlay and the play icon, for example a paused video.
        boolean playing = model.getPlayerStatus() == 1;
        holder.playerView.setVisibility(model.getPlayerStatus() == 0 ? View.GONE : View.VISIBLE);
        holder.playImage.setVisibility(playing ? View.GONE : View.VISIBLE);
        holder.playPauseImage.setImageResource(playing ? R.drawable.ic_pause_arrow_white : R.drawable.ic_play_arrow_whites);
        holder.progressMediaLayout.setVisibility(model.getTimeMenuProgressVisibility());

        holder.playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Points Lib's statics at this row before the host starts playback.
                touched(holder);
                // getAdapterPosition is read at tap time, not captured at bind, so it follows rows
                // that moved; it is -1 if the row has been removed.
                mediaCallback.openMediaCopy(holder.playerView, holder.getAdapterPosition());
            }
        });
        holder.playPauseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaCallback.openMedia(holder.playerView, holder.getAdapterPosition());
            }
        });
        holder.volumeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaCallback.volumeOffOn();
            }
        });
        holder.fullScreenImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaCallback.playFullScreenVideo(holder.getAdapterPosition());
            }
        });
        holder.menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaCallback.openMenuDialog(model, holder.getAdapterPosition());
            }
        });
        holder.followText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaCallback.addFollow(model.user1ID, holder.followProgress, holder.followText, model);
            }
        });
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends "0" when the model is liked and "1" otherwise. For example, isLiked "true"
                // sends "0". The host gets the list and the count view so it can update both.
                commonInteface.likeUnlikeRecording(model.recordingID, liked(model) ? "0" : "1", holder.getAdapterPosition(), items, holder.likesText);
            }
        });
        // On each touch-down the row is recorded, and the half that was hit picks the seek side.
        // Every event is then passed to the host's GestureDetector, whose result decides whether
        // this row keeps receiving the gesture.
        holder.clickLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    touched(holder);
                    // Right half means plus. For example, x 700 on a 1080-px-wide view is plus,
                    // and x 300 is minus.
                    Lib.plus = event.getX() > v.getWidth() / 2f;
                    holder.plusImage.setVisibility(Lib.plus ? View.VISIBLE : View.GONE);
                    holder.minusImage.setVisibility(Lib.plus ? View.GONE : View.VISIBLE);
                    // A second touch-down within the double-tap timeout seeks, but only while the
                    // video is playing; otherwise the tap shows the play/pause controls.
                    if (event.getEventTime() - lastTapTime < ViewConfiguration.getDoubleTapTimeout() && model.getPlayerStatus() == 1) {
                        mediaCallback.seekMediaPlayer(Lib.plus, Lib.plus ? holder.plusImage : holder.minusImage);
                    } else {
                        mediaCallback.showPlayPause(holder.pauseMediaLayout);
                    }
                    // Updated after every touch-down, so each further quick tap also seeks.
                    lastTapTime = event.getEventTime();
                }
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /** The row the host's gesture and timer code works on (Lib's statics). */
    private static void touched(FeedViewHolder holder) {
        Lib.positionClicked = holder.getAdapterPosition();
        Lib.videoFullScreenPlayer = holder.playerView;
        Lib.ll = holder.plusMinusLayout;
    }

    /** The hosts write "true"/"false" after a tap; the server sends "1"/"0". */
    private static boolean liked(FollowingModels model) {
        return "1".equals(model.isLiked) || "true".equals(model.isLiked);
    }

    /**
     * Looks up all row views once, so binding does no view searches.
     */
    public class FeedViewHolder extends RecyclerView.ViewHolder {
        PlayerView playerView;
        RelativeLayout mediaLayout, clickLayout;
        ImageView userImage, displayImage, playImage, playPauseImage, volumeImage, fullScreenImage, menuImage, likesImage, plusImage, minusImage;
        BlurImageView displayBackground;
        LinearLayout progressMediaLayout, likeLayout, plusMinusLayout, pauseMediaLayout;
        TextView userNameText, titleText, viewsText, likesText, commentsText, followText;
        ProgressBar followProgress;

        FeedViewHolder(View itemView) {
            super(itemView);
            playerView = itemView.findViewById(R.id.videoFullScreenPlayer);
            mediaLayout = itemView.findViewById(R.id.relMedia);
            clickLayout = itemView.findViewById(R.id.relClicks);
            userImage = itemView.findViewById(R.id.imgUser);
            displayImage = itemView.findViewById(R.id.imgDisplayImage);
            displayBackground = itemView.findViewById(R.id.imgDisplayBackgroundTemp);
            playImage = itemView.findViewById(R.id.imgPlay);
            playPauseImage = itemView.findViewById(R.id.ivPlayPause);
            volumeImage = itemView.findViewById(R.id.ivVolume);
            fullScreenImage = itemView.findViewById(R.id.ivFullScreen);
            menuImage = itemView.findViewById(R.id.ivMenu);
            likesImage = itemView.findViewById(R.id.imgLikes);
            plusImage = itemView.findViewById(R.id.ivPlus);
            minusImage = itemView.findViewById(R.id.ivMinus);
            progressMediaLayout = itemView.findViewById(R.id.llProgressMedia);
            likeLayout = itemView.findViewById(R.id.llLike);
            plusMinusLayout = itemView.findViewById(R.id.llPlusMinus);
            pauseMediaLayout = itemView.findViewById(R.id.llPauseMedia);
            userNameText = itemView.findViewById(R.id.tvUserName);
            titleText = itemView.findViewById(R.id.tvTitle);
            viewsText = itemView.findViewById(R.id.tvViews);
            likesText = itemView.findViewById(R.id.tvLikes);
            commentsText = itemView.findViewById(R.id.tvComments);
            followText = itemView.findViewById(R.id.tvFollow);
            followProgress = itemView.findViewById(R.id.progressFollow);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        TextView adText;

        AdViewHolder(View itemView) {
            super(itemView);
            adText = itemView.findViewById(R.id.tvAd);
        }
    }

    /**
     * Host side of the video-row controls. The positions passed in are adapter positions taken at
     * tap time.
     */
    public interface MediaCallback {
        void openMedia(PlayerView playerView, int position);

        void openMediaCopy(PlayerView playerView, int position);

        void playFullScreenVideo(int position);

        void volumeOffOn();

        void showPlayPause(LinearLayout rlPauseMedia);

        /**
         * insertOrRemove is true for a tap on the right half. temp is the plus or minus icon for
         * that side.
         */
        void seekMediaPlayer(boolean insertOrRemove, ImageView temp);

        void openMenuDialog(FollowingModels followingModels, int position);

        /**
         * Receives user1ID first, plus the progress bar and follow label, so the host can switch
         * between them while the request runs.
         */
        void addFollow(String userImageID, ProgressBar progressBar, TextView tvRemoveFollow, FollowingModels models);
    }

    public interface CommonInteface {
        /**
         * isLiked is "1" to like and "0" to unlike. itemList is the adapter's own list.
         */
        void likeUnlikeRecording(String recordingId, String isLiked, int position, List<Object> itemList, TextView tvLikes);
    }
}
