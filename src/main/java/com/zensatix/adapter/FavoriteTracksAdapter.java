/*
 * Shows a list of TempList rows in a RecyclerView as one of four row kinds: section title, track,
 * no-record message or loading spinner. getItemViewType picks the kind, treating a null entry as
 * loading and otherwise using the row's getRowType value. onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder fills it by checking the holder's class. Track rows send
 * their taps to the ClickInterface given at construction, passing the TempList bound to that row.
 * updateList swaps in a new list and redraws every row.
 */
package com.zensatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.models.TempList;
import com.zensatix.utility.Lib;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FavoriteTracksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; row types 0,
     * 1 and 2 map onto the view types with the same numbers, and 3 is only produced by a null
     * entry.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * These two are instance fields, not static, but they are final and set from constants, so
     * they still count as constants and can be case labels in onCreateViewHolder.
     */
    private final int VIEW_TYPE_NO_RECORD_FOUND = 2;
    private final int VIEW_TYPE_LOADING = 3;
    Context context;
    /**
     * Backing list, read by position in every callback; a null entry stands for a loading row, and
     * the list itself must not be null.
     */
    ArrayList<TempList> items;
    /**
     * Receives the taps from every track row.
     */
    ClickInterface clickListener;


    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * only after updateList or another notify call.
     */
    public FavoriteTracksAdapter(Context context, ArrayList<TempList> items, ClickInterface clickListener) {
        this.context = context;
        this.items = items;
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // Counts every entry, including null loading entries.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Checking for null first keeps getRowType from being called on a loading entry.
        if(items.get(position) ==null){
            return VIEW_TYPE_LOADING;
        }else {
            // Row type 0 gives a title, 1 a track and 2 the no-record message; any other value,
            // e.g. 7, falls back to a track row.
            int type = items.get(position).getRowType();
            switch (type) {
                case 0:
                    return TYPE_TITLE;

                case 1:
                    return TYPE_ITEM;

                case 2:
                    return VIEW_TYPE_NO_RECORD_FOUND;

                default:
                    return TYPE_ITEM;
            }
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // Null for a loading row, which is fine because only the LoadingViewHolder branch can run
        // for it and that branch never reads item.
        final TempList item = items.get(position);
        // Branches on the holder class, which onCreateViewHolder chose from the view type of this
        // same position.
        if (holder instanceof TitleRow) {
            ((TitleRow) holder).titleText.setText(item.getTitle());
        } else if (holder instanceof TrackRow) {
            ((TrackRow) holder).title.setText(item.getTitle());
            ((TrackRow) holder).title.setSelected(true);
            ((TrackRow) holder).genre.setText(item.getGenres());
            ((TrackRow) holder).artist.setText("@" + item.getUserName());
            ((TrackRow) holder).favouriteButton.setVisibility(item.getVisibilityBookmark());
            ((TrackRow) holder).favouriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener captures the item bound now; because holders are recycled,
                    // every bind replaces all five listeners, so a reused row never reports its
                    // previous item.
                    clickListener.addFavourite(item);
                }
            });
            ((TrackRow)holder).albumArt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.playMedia(item);
                }
            });
            ((TrackRow)holder).menu.setVisibility(item.getVisibility());
            ((TrackRow)holder).chooseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.goToRecording(item);
                }
            });
            ((TrackRow)holder).mainContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The menu's visibility above is read from item.getVisibility on every bind,
                    // so this tap changes what is shown only after that value changes and the row
                    // is bound again.
                    clickListener.setVisible(item);
                }
            });
            ((TrackRow)holder).trimButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.trimTrack(item);
                }
            });
            // albumArt must not be null, or equalsIgnoreCase throws. An empty string shows the
            // placeholder image instead.
            if(!item.albumArt.equalsIgnoreCase(""))
            {
                // Passes the holder's progress bar and image view, the item's art URL and no_image
                // twice to Lib.loadImage.
                Lib.loadImage(false, ((TrackRow)holder).progressBar ,context, ((TrackRow)holder).albumArt, item.getAlbumArt(), R.drawable.no_image, R.drawable.no_image);
            }
            else
            {
                // Cancels any Picasso request still aimed at this recycled view first, so a late
                // result for the row's previous item cannot replace the placeholder.
                Picasso.get().cancelRequest(((TrackRow)holder).albumArt);
                ((TrackRow)holder).albumArt.setImageResource(R.drawable.no_image);
            }
            // The play/pause and favourite icons come from the item on every bind, so their state
            // follows the data, not the reused view.
            Lib.GlideLoadImage(context, ((TrackRow)holder).playPauseButton, item.getPlayPauseImage());
            Lib.GlideLoadImage(context, ((TrackRow)holder).favouriteButton, item.getBookmarkImage());
        }else if (holder instanceof  NoRecordFoundViewHolder){
            // The message text comes from the row's title, so the list owner decides what the
            // empty-state row says.
            TempList tempList = items.get(position);
            ((NoRecordFoundViewHolder) holder).noRecordText.setText(tempList.getTitle());
        }
        else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder)holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }


    /**
     * Holder for a section heading; the row has one text view.
     */
    class TitleRow extends RecyclerView.ViewHolder {

        TextView titleText;

        public TitleRow(View convertView) {
            super(convertView);
            titleText = (TextView) convertView.findViewById(R.id.title);
        }
    }

    class ItemRow extends RecyclerView.ViewHolder {
        TextView songTitle;
        TextView songCover;
        TextView artistName;
        TextView likeCountPercentage;
        TextView duration;
        ImageView songType;
        ImageView likeIcon;
        ProgressBar progressBar;
        RelativeLayout songImageLayout;
        RelativeLayout songDetailLayout;
        RelativeLayout singLayout;
        Button singButton;

        public ItemRow(View convertView) {
            super(convertView);
            songTitle = (TextView) convertView.findViewById(R.id.tvSongTitle);
            songCover = (TextView) convertView.findViewById(R.id.tvSongCover);
            artistName = (TextView) convertView.findViewById(R.id.tvArtistName);
            likeCountPercentage = (TextView) convertView.findViewById(R.id.tvLikeCountPercentage);
            songType = (ImageView) convertView.findViewById(R.id.ivSongType);
            likeIcon = (ImageView) convertView.findViewById(R.id.ivLike);
            progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            songImageLayout = (RelativeLayout) convertView.findViewById(R.id.rlSongImage);
            songDetailLayout = (RelativeLayout) convertView.findViewById(R.id.rlSongDetail);
            singLayout = (RelativeLayout) convertView.findViewById(R.id.rlSing);
            singButton = (Button) convertView.findViewById(R.id.btnSing);
            duration = (TextView) convertView.findViewById(R.id.tvDuration);

        }
    }

    /**
     * Holder for track rows; views are looked up once here, so binding a recycled row only sets
     * content and listeners.
     */
    class TrackRow extends RecyclerView.ViewHolder {
        TextView title;
        TextView artist;
        TextView genre;
        ImageView albumArt;
        LinearLayout mainContent;
        LinearLayout menu;
        ImageView playPauseButton;
        ImageView favouriteButton;
        ImageView trimButton;
        LinearLayout chooseLayout;
        ProgressBar progressBar;

        public TrackRow(View convertView) {
            super(convertView);
            title = (TextView) convertView.findViewById(R.id.tvTitle);
            artist = (TextView) convertView.findViewById(R.id.tvArtist);
            genre = (TextView) convertView.findViewById(R.id.tvGenre);
            albumArt = (ImageView) convertView.findViewById(R.id.ivDisplayImage);
            mainContent = (LinearLayout) convertView.findViewById(R.id.llMainContent);
            menu = (LinearLayout) convertView.findViewById(R.id.llRowMenu);
            trimButton = (ImageView) convertView.findViewById(R.id.ivTrim);
            favouriteButton = (ImageView) convertView.findViewById(R.id.ivFavourite);
            playPauseButton = (ImageView) convertView.findViewById(R.id.ivPlayPause);
            chooseLayout = (LinearLayout) convertView.findViewById(R.id.llChoose);
            progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
        }
    }


    /**
     * Holder for the row that shows a message in place of tracks.
     */
    public class NoRecordFoundViewHolder extends RecyclerView.ViewHolder {
        TextView noRecordText;
        public NoRecordFoundViewHolder(View itemView) {
            super(itemView);
            noRecordText=itemView.findViewById(R.id.tvNoRecordFound);
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.loadingProgressBar);
        }
    }

    //inflate the proper layout
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while leaving attachment to RecyclerView.
        switch (viewType) {
            case TYPE_TITLE:
                View convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_of_title, parent, false);
                return new TitleRow(convertView);
            case TYPE_ITEM:
                View convertView1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_add_media, parent, false);
                return new TrackRow(convertView1);
            case VIEW_TYPE_NO_RECORD_FOUND:
                View convertView2 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_no_record_found, parent, false);
                return new NoRecordFoundViewHolder(convertView2);
            case VIEW_TYPE_LOADING:
                View convertView3 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_loading, parent, false);
                return new LoadingViewHolder(convertView3);
            default:
                // Reached only for a view type outside 0 to 3, which getItemViewType never
                // returns.
                throw new RuntimeException("there is no type that matches the type " + viewType +
                        " + make sure your using types correctly");

        }

    }

    /**
     * Replaces the list reference and redraws all rows, since no per-item change information is
     * available.
     */
    public void updateList(ArrayList<TempList> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    /**
     * Callbacks for the five tap targets of a track row, each given the TempList bound to that
     * row.
     */
    public interface ClickInterface {
        void addFavourite(TempList item);

        void playMedia(TempList item);

        void goToRecording(TempList item);

        void setVisible(TempList item);

        void trimTrack(TempList item);
    }


}
