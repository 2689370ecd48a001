/*
 * Drives a RecyclerView holding a mixed search list, where each SearchViewTemporary carries a row
 * type that picks one of six layouts and view holders. onBindViewHolder then fills each holder
 * from that item's header text, track, recording or follower data. The adapter does not act on
 * clicks itself: it passes them to four callback interfaces that the host supplies through the
 * constructors. updateList swaps the backing list and rebinds every row.
 */
package com.zensatix.adapter;

import android.content.Context;
import android.util.Log;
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
import com.zensatix.models.RecordModel;
import com.zensatix.models.SearchViewTemporary;
import com.zensatix.models.TracksDataModel;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SearchViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row-type codes; getItemViewType compares each item's getRowType() with these, so the data
     * layer must use the same numbers. TYPE_TITLE and SEE_ALL_TITLE inflate the same layout but
     * are bound through different holders.
     */
    private static final int TYPE_TITLE = 0;
    private static final int SEARCH_ITEM = 1;
    private static final int TRACKS_ITEM = 2;
    private static final int RECORDINGS_ITEM = 3;
    private static final int USERS_ITEM = 4;
    private static final int SEE_ALL_TITLE = 5;

    /**
     * Held as passed to the constructor or updateList; it may be null, and getItemCount then
     * reports 0.
     */
    ArrayList<SearchViewTemporary> items;
    /**
     * Receives taps on suggestion rows (search) and on see-all headers (seeAll).
     */
    SearchResult searchResult;
    /**
     * Used by recording rows to open media, and by user rows when the stored "userId" preference
     * equals "0".
     */
    MediaCallback mediaCallback;

    /**
     * Receives follow and unfollow taps together with the row's views, so the host can change that
     * row in place.
     */
    AddAndRemove addAndRemove;
    /**
     * Receives every action from a track row.
     */
    ClickInterface clickInterface;

    /**
     * Used for image loading, color lookup and opening profiles.
     */
    Context context;

    /**
     * Sets only the search callback; addAndRemove, mediaCallback and clickInterface stay null,
     * while the click handlers of track, user and recording rows call through them.
     */
    public SearchViewAdapter(Context context, ArrayList<SearchViewTemporary> items, SearchResult searchResult) {
        this.context = context;
        this.searchResult = searchResult;
        this.items = items;
    }

    /**
     * Sets all four callbacks, as the track, user and recording rows need.
     */
    public SearchViewAdapter(Context context, ArrayList<SearchViewTemporary> items, SearchResult searchResult, AddAndRemove addAndRemove, MediaCallback mediaCallback, ClickInterface clickInterface) {
        this.context = context;
        this.searchResult = searchResult;
        this.items = items;
        this.addAndRemove = addAndRemove;
        this.mediaCallback = mediaCallback;
        this.clickInterface = clickInterface;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView never asks for a position.
        return items == null ? 0 : items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Each known row type maps to itself, and every other value falls through to USERS_ITEM.
        // For example, row type 9 renders as a user row, and binding then reads
        // getSearchViewUserBean() for it.
        if (items.get(position).getRowType() == TYPE_TITLE) {
            return TYPE_TITLE;
        } else if(items.get(position).getRowType() == SEARCH_ITEM) {
            return SEARCH_ITEM;
        } else if(items.get(position).getRowType() == TRACKS_ITEM) {
            return TRACKS_ITEM;
        } else if(items.get(position).getRowType() == RECORDINGS_ITEM) {
            return RECORDINGS_ITEM;
        }else if (items.get(position).getRowType() == SEE_ALL_TITLE) {
            return SEE_ALL_TITLE;
        } else {
            return USERS_ITEM;
        }
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so every visible row is rebound
     * with no diffing or item animation.
     */
    public void updateList(ArrayList<SearchViewTemporary> tracksDataModels) {
        this.items = tracksDataModels;
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the value from getItemViewType. Both title kinds use row_search_title, and
        // any value not matched here gets row_follower with a UsersRow.
        if (viewType == TYPE_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_title, parent, false);
            return new TitleRow(view);
        } else if( viewType == SEARCH_ITEM){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search, parent, false);
            return new ItemRow(view);
        }else if( viewType == TRACKS_ITEM){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_add_media, parent, false);
            return new TrackRow(view);
        }else if( viewType == RECORDINGS_ITEM){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_channel, parent, false);
            return new RecordingRow(view);
        }else if (viewType == SEE_ALL_TITLE){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_title, parent, false);
            return new SeeAllHeader(view);
        }
        else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_follower, parent, false);
            return new UsersRow(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder's class rather than the view type. Holders are reused, so each
        // branch sets every view it touches and re-attaches its listeners on each bind.
        if (holder instanceof ItemRow) {
            final ItemRow itemRow = (ItemRow) holder;
            // Declared final so the listener can capture it; a tap sends the same header text that
            // the row shows to searchResult.search.
            final SearchViewTemporary models = this.items.get(position);

            itemRow.searchText.setText(models.getHeader());
            itemRow.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchResult.search(models.getHeader());

                }
            });
        } else if (holder instanceof TitleRow) {
            TitleRow titleRow = (TitleRow) holder;
            // Plain titles set only their text and get no click listener.
            String header = this.items.get(position).getHeader();
            Log.e("Header text: ", header);
            titleRow.titleText.setText(header);
        }
        else if(holder instanceof SeeAllHeader){
            final SeeAllHeader seeAllHeader = ((SeeAllHeader)holder);
               final SearchViewTemporary models = this.items.get(position);

               // The label shown comes from getSeeAllTitle, but a tap passes getSeeAllHeader to
               // seeAll, so the displayed text and the value sent can differ.
               String ViewAll = models.getSeeAllTitle();

               // Set on every bind, so each see-all header shows its see-all area.
               seeAllHeader.seeAllLayout.setVisibility(View.VISIBLE);

            Log.e("Title text: ", ViewAll);

            seeAllHeader.titleView.setText(ViewAll);
            seeAllHeader.seeAllLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchResult.seeAll(models.getSeeAllHeader());
                }
            });

        }
        else if (holder instanceof TrackRow) {
            final SearchViewTemporary data = this.items.get(position);
            // The row's views are filled from the nested TracksDataModel; only the favourite tap
            // passes the outer wrapper item.
            final TracksDataModel track = data.getTracksData();
            final TrackRow trackRow = (TrackRow) holder;
            trackRow.titleText.setText(track.title);
            trackRow.titleText.setSelected(true);
            trackRow.genreText.setText(track.genres);
            // The username gets an "@" prefix, e.g. userName "abc" shows as "@abc".
            trackRow.artistText.setText("@" + track.userName);
            // Bookmark and menu visibility are read from the track model, so changing them means
            // updating the model and rebinding; tapping the main content only reports the track
            // through setVisible.
            trackRow.favouriteImage.setVisibility(track.getVisibilityBookmark());
            trackRow.favouriteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // addFavourite receives the whole SearchViewTemporary, unlike the other track
                    // callbacks, which receive the TracksDataModel.
                    clickInterface.addFavourite(data);
                }
            });

            trackRow.displayImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickInterface.playMedia(track);
                }
            });
            trackRow.rowMenuLayout.setVisibility(track.getVisibility());
            trackRow.chooseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickInterface.goToRecording(track);
                }
            });

            trackRow.mainContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickInterface.setVisible(track);
                }
            });
            trackRow.trimImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickInterface.trimTrack(track);
                }
            });
            // A non-empty albumArt loads through Lib.loadImage with the row's progress bar and
            // no_image in both drawable slots. An empty one cancels any pending Picasso request
            // for this reused ImageView before showing no_image, so a late load started for a
            // previous row cannot replace the placeholder.
            if (!track.albumArt.equalsIgnoreCase("")) {
                Lib.loadImage(false, trackRow.progressBar, context, trackRow.displayImage, track.albumArt, R.drawable.no_image, R.drawable.no_image);
            } else {
                Picasso.get().cancelRequest(trackRow.displayImage);
                trackRow.displayImage.setImageResource(R.drawable.no_image);
            }
            // Both icons are reloaded on every bind from the model's current values, so a changed
            // play or bookmark state shows after the row is rebound.
            Lib.GlideLoadImage(context, trackRow.playPauseImage, track.getPlayPauseImage());
            Lib.GlideLoadImage(context, trackRow.favouriteImage, track.getBookmarkImage());

        } else if (holder instanceof UsersRow) {
            final UsersRow usersRow = (UsersRow) holder;
            final FollowerDataModel follower = this.items.get(position).getSearchViewUserBean();

            // Joins the first and last names with a single space.
            usersRow.nameText.setText(follower.firstName + " " + follower.lastName);
            usersRow.userNameText.setText("@" + follower.userName);
            usersRow.followHimLayout.setVisibility(follower.getFollowVisibility());
            // A null or empty profileImage shows the placeholder directly; otherwise Lib.loadImage
            // gets the placeholder for both drawable slots.
            if (follower.profileImage == null || follower.profileImage.equalsIgnoreCase("")) {
                usersRow.profileImage.setImageResource(R.drawable.ic_placeholder);
            } else {
                Lib.loadImage(context, usersRow.profileImage, follower.profileImage, R.drawable.ic_placeholder, R.drawable.ic_placeholder);
            }
            // iFollowHim equal to "1" (ignoring case) selects the stroke background, the following
            // string and colorTextMedium. Any other value selects the filled background, the
            // follow string and colorWhite.
            if (follower.iFollowHim.equalsIgnoreCase("1")) {
                usersRow.followingLayout.setBackgroundResource(R.drawable.layout_bg_stroke_selector);
                usersRow.followHimText.setText(R.string.following);
                usersRow.followHimText.setTextColor(context.getResources().getColor(R.color.colorTextMedium));
            } else {
                usersRow.followingLayout.setBackgroundResource(R.drawable.layout_bg_color_selector);
                usersRow.followHimText.setText(R.string.follow);
                usersRow.followHimText.setTextColor(context.getResources().getColor(R.color.colorWhite));
            }
            // The badge shows only when the subscription value equals "1" ignoring case; null,
            // empty and other values hide it.
            if (follower.getIsSubscibedUser() != null && !follower.getIsSubscibedUser().isEmpty() && follower.getIsSubscibedUser().equalsIgnoreCase("1")) {
                usersRow.vipImageLayout.setVisibility(View.VISIBLE);
            } else {
                usersRow.vipImageLayout.setVisibility(View.GONE);
            }
            // Hidden text view that keeps the current follow state for the click handler
            usersRow.followStatusText.setText(follower.iFollowHim);
            usersRow.followingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads followStatusText at tap time rather than follower.iFollowHim. Both
                    // callbacks receive that view and can change it, so the next tap takes
                    // whatever branch the view then holds, without a rebind.
                    if (usersRow.followStatusText.getText().toString().equalsIgnoreCase("1")) {
                        addAndRemove.removeFollowing(follower.userID, usersRow.progressBar, usersRow.followHimText, usersRow.followStatusText, usersRow.followingLayout);
                    } else {
                        addAndRemove.addFollow(follower.userID, usersRow.progressBar, usersRow.followHimText, usersRow.followStatusText, usersRow.followingLayout);
                    }
                }
            });

            // Tapping the row checks the stored "userId" preference. When it equals "0",
            // mediaCallback.checkLoginStatus runs. Otherwise the profile opens with this
            // follower's id, image and username, and null as the fourth argument.
            usersRow.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String UserId = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId");
                    if (UserId.equalsIgnoreCase("0")) {
                        mediaCallback.checkLoginStatus();
                    } else {
                        Lib.openProfile(context, follower.userID, follower.profileImage, null, follower.userName);
                    }
                }
            });

            // Same check and the same two outcomes as the row tap, attached to the avatar.
            usersRow.profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String UserId = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId");
                    if (UserId.equalsIgnoreCase("0")) {
                        mediaCallback.checkLoginStatus();
                    } else {
                        Lib.openProfile(context, follower.userID, follower.profileImage, null, follower.userName);
                    }
                }
            });

        } else if (holder instanceof RecordingRow) {
            RecordingRow recordingRow = (RecordingRow) holder;
            final RecordModel record = this.items.get(position).getRecordData();
            // A non-empty image URL loads through Picasso, with no_image shown on error. A null or
            // empty one cancels any pending request on the reused view and then sets no_image
            // directly.
            if (record.displayImage != null && !record.displayImage.equalsIgnoreCase("")) {
                Picasso.get().load(record.displayImage).error(R.drawable.no_image).into(recordingRow.songImage);
            } else {
                Picasso.get().cancelRequest(recordingRow.songImage);
                recordingRow.songImage.setImageResource(R.drawable.no_image);
            }
            // AVType "A" (ignoring case) shows only the audio icon; null or any other value shows
            // only the video icon, so exactly one of the two is visible.
            if (record.AVType != null && record.AVType.equalsIgnoreCase("A")) {
                recordingRow.videoTypeImage.setVisibility(View.GONE);
                recordingRow.audioTypeImage.setVisibility(View.VISIBLE);
            } else {
                recordingRow.audioTypeImage.setVisibility(View.GONE);
                recordingRow.videoTypeImage.setVisibility(View.VISIBLE);
            }

            // An empty user2 shows "@user1" alone; otherwise both are joined, e.g. "abc" and "xyz"
            // give "@abc + @xyz".
            if (record.user2.equalsIgnoreCase("")) {
                recordingRow.userNameText.setText("@" + record.user1);
            } else {
                recordingRow.userNameText.setText("@" + record.user1 + " + @" + record.user2);
            }

            // Each text is set from its field when non-null and cleared otherwise.
            if (record.title != null) {
                recordingRow.titleText.setText(record.title);
            } else {
                recordingRow.titleText.setText("");
            }
            if (record.totalViews != null) {
                recordingRow.totalPlaysText.setText(record.totalViews);
            } else {
                recordingRow.totalPlaysText.setText("");
            }
            if (record.likeCount != null) {
                recordingRow.likeCountText.setText(record.likeCount);
            } else {
                recordingRow.likeCountText.setText("");
            }
            if (record.recordedOnShort != null) {
                recordingRow.dateText.setText(record.recordedOnShort);
            } else {
                recordingRow.dateText.setText("");
            }
            if (record.totalGifts != null) {
                recordingRow.totalGiftsText.setText(record.totalGifts);
            } else {
                recordingRow.totalGiftsText.setText("");
            }
            // A tap on the whole row hands this record to mediaCallback.openMedia.
            recordingRow.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mediaCallback.openMedia(record);
                }
            });
        }
    }

    /**
     * Holder for row_search suggestion rows; its views are looked up once here, so binding avoids
     * repeated findViewById calls.
     */
    private class ItemRow extends RecyclerView.ViewHolder {

        TextView searchText;
        LinearLayout rowLayout;

        public ItemRow(View view) {
            super(view);
            searchText = view.findViewById(R.id.tvSearchText);
            rowLayout = view.findViewById(R.id.llRow);
        }
    }

    /**
     * Holder for row_follower. followStatusText stores the follow state that the click handler
     * reads, and progressBar, followHimText and followingLayout are passed to AddAndRemove with
     * it.
     */
    private class UsersRow extends RecyclerView.ViewHolder {
        ImageView profileImage;
        TextView userNameText, followHimText, followStatusText, nameText;
        RelativeLayout followHimLayout;
        LinearLayout mainLayout, vipImageLayout, followingLayout;
        ProgressBar progressBar;

        public UsersRow(View view) {
            super(view);
            profileImage = view.findViewById(R.id.imgProfileImage);
            userNameText = view.findViewById(R.id.tvUserName);
            nameText = view.findViewById(R.id.tvName);
            followHimLayout = view.findViewById(R.id.rlFollowHim);
            mainLayout = view.findViewById(R.id.llMainLayout);
            followHimText = view.findViewById(R.id.tvFollowHim);
            progressBar = view.findViewById(R.id.progressBar);
            followStatusText = view.findViewById(R.id.tviFollowStatus);
            vipImageLayout = view.findViewById(R.id.llVipImage);
            followingLayout = view.findViewById(R.id.llFollowing);
        }
    }

    /**
     * Holder for row_channel recording rows: thumbnail, audio and video type icons, and five stat
     * texts.
     */
    private class RecordingRow extends RecyclerView.ViewHolder {

        ImageView songImage, videoTypeImage, audioTypeImage;
        TextView userNameText, titleText, totalPlaysText, likeCountText, dateText, totalGiftsText;
        LinearLayout mainLayout;

        public RecordingRow(View view) {
            super(view);
            songImage = view.findViewById(R.id.ivSongImage);
            videoTypeImage = view.findViewById(R.id.ivVideoType);
            audioTypeImage = view.findViewById(R.id.imgAudioType);
            titleText = view.findViewById(R.id.tvTitle);
            userNameText = view.findViewById(R.id.tvName);
            totalPlaysText = view.findViewById(R.id.tvTotalPlay);
            likeCountText = view.findViewById(R.id.tvLikeCount);
            dateText = view.findViewById(R.id.tvDate);
            mainLayout = view.findViewById(R.id.llMainLayout);
            totalGiftsText = view.findViewById(R.id.tvTotalGifts);
        }
    }

    /**
     * Holder for row_add_media track rows; progressBar is passed to Lib.loadImage while album art
     * loads.
     */
    class TrackRow extends RecyclerView.ViewHolder {
        TextView titleText, artistText, genreText;
        LinearLayout mainContentLayout, rowMenuLayout, chooseLayout;
        ImageView displayImage, trimImage, favouriteImage, playPauseImage;
        ProgressBar progressBar;

        public TrackRow(View view) {
            super(view);
            titleText = view.findViewById(R.id.tvTitle);
            artistText = view.findViewById(R.id.tvArtist);
            genreText = view.findViewById(R.id.tvGenre);
            displayImage = view.findViewById(R.id.ivDisplayImage);
            mainContentLayout = view.findViewById(R.id.llMainContent);
            rowMenuLayout = view.findViewById(R.id.llRowMenu);
            trimImage = view.findViewById(R.id.ivTrim);
            favouriteImage = view.findViewById(R.id.ivFavourite);
            playPauseImage = view.findViewById(R.id.ivPlayPause);
            chooseLayout = view.findViewById(R.id.llChoose);
            progressBar = view.findViewById(R.id.progressBar);

        }
    }

    /**
     * Also looks up the see-all and clear-all layouts, but binding sets only titleText for plain
     * titles.
     */
    class TitleRow extends RecyclerView.ViewHolder {

        TextView titleText;
        LinearLayout seeAllLayout, clearAllLayout;

        public TitleRow(View view) {
            super(view);
            titleText = view.findViewById(R.id.title);
            seeAllLayout = view.findViewById(R.id.llSeeAll);
            clearAllLayout = view.findViewById(R.id.llClearAll);
        }
    }

    /**
     * Same layout and IDs as TitleRow; binding shows seeAllLayout, sets titleView and wires the
     * see-all tap.
     */
    private class SeeAllHeader extends RecyclerView.ViewHolder {

        TextView titleView;
        LinearLayout seeAllLayout, clearAllLayout;


        public SeeAllHeader(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            seeAllLayout = view.findViewById(R.id.llSeeAll);
            clearAllLayout = view.findViewById(R.id.llClearAll);
        }
    }

    /**
     * search gets a suggestion row's header text; seeAll gets the item's getSeeAllHeader value.
     */
    public interface SearchResult {
        void search(String s);
        void seeAll(String s);
    }

    /**
     * openMedia gets the tapped recording; checkLoginStatus is called from user rows when the
     * stored "userId" equals "0".
     */
    public interface MediaCallback {
        void openMedia(RecordModel record);
        void checkLoginStatus();
    }

    /**
     * Both methods get the user id plus the row's progress bar, label, stored-state view and
     * button layout, so the host can update that row directly.
     */
    public interface AddAndRemove {
        void addFollow(String id, ProgressBar progressBar, TextView followHimText, TextView followStatusText, LinearLayout followingLayout);

        void removeFollowing(String id, ProgressBar progressBar, TextView followHimText, TextView followStatusText, LinearLayout followingLayout);
    }

    /**
     * Each method matches one view in a track row: album art for play, favourite icon, trim icon,
     * choose layout, and main content for setVisible.
     */
    public interface ClickInterface {

        void playMedia(TracksDataModel track);

        void addFavourite(SearchViewTemporary object);

        void trimTrack(TracksDataModel track);

        void goToRecording(TracksDataModel track);

        void setVisible(TracksDataModel track);
    }
}
