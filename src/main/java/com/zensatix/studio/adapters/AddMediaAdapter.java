/*
 * Shows a mixed list of header, track and loading rows in a RecyclerView, where each
 * AddMediaModel's own row type decides which layout is inflated and how it is bound.
 * getItemViewType reads that type, onCreateViewHolder turns it into one of three holder classes,
 * and onBindViewHolder fills the holder from the model at the same position. Track rows forward
 * taps on their icons and areas to the ClickInterface given to the constructor, so the screen that
 * owns the list decides what playing, bookmarking, trimming or choosing a track does. The models
 * list is held by reference, so the caller's changes to it show once the adapter is notified.
 */
package com.zensatix.studio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.models.TracksDataModel;
import com.zensatix.studio.models.AddMediaModel;
import com.zensatix.utility.Lib;

import java.util.List;

public class AddMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    private static final int TYPE_TRACK = 1;  // IF the view under inflation and population is header or Item
    /**
     * Loader uses code 3, so a model returning 2, or any value other than 0, 1 or 3, makes
     * onCreateViewHolder throw.
     */
    private static final int TYPE_LOADER = 3;

    /**
     * Shared with the caller; getItemCount and getItem read it directly, so positions are plain
     * indexes into this list.
     */
    List<AddMediaModel> models;
    Context context;
    ClickInterface clickListener;


    // Constructor of the class
    public AddMediaAdapter(Context context, List<AddMediaModel> models, ClickInterface callBack) {
        this.context = context;
        this.models = models;
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.clickListener = callBack;
    }


    // get the size of the models list
    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * The view type is taken from each model rather than from the position, so a header can sit
     * anywhere in the list, not only at index 0.
     */
    @Override
    public int getItemViewType(int position) {
        return models.get(position).getRowType();

    }

    // Return the View depending on the Value of "viewType" variable.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Example: a model whose getRowType returns 3 gets a LoaderRow built from row_loading,
        // while 1 gets a TrackRow from row_add_media.
        if (viewType == TYPE_TRACK) {
            // Inflating the layout
            View layoutView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_add_media, viewGroup, false);
            TrackRow trackRow = new TrackRow(layoutView);
            return trackRow;
        } else if (viewType == TYPE_HEADER) {
            // Inflating the layout
            View layoutView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_header, viewGroup, false);
            HeaderRow headerRow = new HeaderRow(layoutView);
            return headerRow;
        } else if (viewType == TYPE_LOADER) {
            // Inflating the layout
            View layoutView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_loading, viewGroup, false);
            LoaderRow loaderRow = new LoaderRow(layoutView);
            return loaderRow;
        }
        // Reached for any type code other than 0, 1 or 3, which stops with an exception instead of
        // showing an empty row.
        throw new RuntimeException("there is no type that matches the type "
                + viewType + " + make sure your using types correctly");

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Keeping the holder out of the recycled pool means it is not handed to another position,
        // so the listeners set below stay tied to the model captured here.
        viewHolder.setIsRecyclable(false);
        AddMediaModel model = getItem(position);
        if (viewHolder instanceof TrackRow) {
            // Track rows need getTracksData to be set on the model; every track view below is
            // filled from it.
            TracksDataModel tracksDataModel = model.getTracksData();

            ((TrackRow) viewHolder).titleView.setText(tracksDataModel.title);
            ((TrackRow) viewHolder).titleView.setSelected(true);
            ((TrackRow) viewHolder).genreView.setText(tracksDataModel.genres);
            ((TrackRow) viewHolder).artistView.setText("@" + tracksDataModel.userName);
            ((TrackRow) viewHolder).favouriteIcon.setVisibility(tracksDataModel.getVisibilityBookmark());
            ((TrackRow) viewHolder).favouriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.addFavourite(model);
                }
            });
            ((TrackRow) viewHolder).albumArtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.playMedia(tracksDataModel);
                }
            });
            ((TrackRow) viewHolder).menuLayout.setVisibility(tracksDataModel.getVisibility());
            ((TrackRow) viewHolder).chooseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.goToRecording(tracksDataModel);
                }
            });
            ((TrackRow) viewHolder).mainContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.setVisible(tracksDataModel);
                }
            });
            ((TrackRow) viewHolder).trimIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.trimTrack(tracksDataModel);
                }
            });
            // Album art is loaded only for a non-empty URL; with an empty one the image view keeps
            // whatever the layout gives it.
            if (!tracksDataModel.albumArt.equalsIgnoreCase("")) {
                Lib.loadImage(false, ((TrackRow) viewHolder).progressBar, context, ((TrackRow) viewHolder).albumArtView, tracksDataModel.albumArt, R.drawable.no_image, R.drawable.no_image);
            }
            // Play/pause and bookmark icons are images the track model picks, so toggling either
            // state means updating the model and rebinding the row.
            Lib.GlideLoadImage(context, ((TrackRow) viewHolder).playPauseIcon, tracksDataModel.getPlayPauseImage());
            Lib.GlideLoadImage(context, ((TrackRow) viewHolder).favouriteIcon, tracksDataModel.getBookmarkImage());


        } else if (viewHolder instanceof HeaderRow) {
            ((HeaderRow) viewHolder).headerView.setText(model.getHeader());
        } else if (viewHolder instanceof LoaderRow) {

        }
    }

    /**
     * Callbacks a track row fires: addFavourite gets the list model, the other four get its track
     * data.
     */
    public interface ClickInterface {
        void playMedia(TracksDataModel dataModel);

        void setVisible(TracksDataModel dataModel);

        void addFavourite(AddMediaModel addMediaModel);

        void goToRecording(TracksDataModel dataModel);

        void trimTrack(TracksDataModel dataModel);
    }

    // The ViewHolder class helps to inflate the view for particular view type.
    class TrackRow extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once in the constructor; an id missing from row_add_media leaves its
         * field null.
         */
        TextView titleView, artistView, genreView;
        ImageView favouriteIcon, trimIcon, playPauseIcon, albumArtView;
        LinearLayout menuLayout, mainContentLayout, chooseLayout;
        ProgressBar progressBar;

        public TrackRow(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tvTitle);
            artistView = (TextView) view.findViewById(R.id.tvArtist);
            genreView = (TextView) view.findViewById(R.id.tvGenre);
            albumArtView = (ImageView) view.findViewById(R.id.ivDisplayImage);
            mainContentLayout = (LinearLayout) view.findViewById(R.id.llMainContent);
            menuLayout = (LinearLayout) view.findViewById(R.id.llRowMenu);
            trimIcon = (ImageView) view.findViewById(R.id.ivTrim);
            favouriteIcon = (ImageView) view.findViewById(R.id.ivFavourite);
            playPauseIcon = (ImageView) view.findViewById(R.id.ivPlayPause);
            chooseLayout = (LinearLayout) view.findViewById(R.id.llChoose);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }

    /**
     * Holder for row_loading; it only keeps the progress bar reference.
     */
    class LoaderRow extends RecyclerView.ViewHolder {
        ProgressBar loadingBar;

        public LoaderRow(View view) {
            super(view);
            loadingBar = (ProgressBar) view.findViewById(R.id.loadingProgressBar);
        }
    }

    class HeaderRow extends RecyclerView.ViewHolder {
        TextView headerView;

        public HeaderRow(View view) {
            super(view);
            headerView = (TextView) view.findViewById(R.id.tvHeader);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AddMediaModel model);
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Position is an index into models; an out-of-range value throws from List.get.
     */
    private AddMediaModel getItem(int position) {
        return models.get(position);
    }

}
