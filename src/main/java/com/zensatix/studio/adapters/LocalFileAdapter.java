/*
 * Shows media entries in a RecyclerView, with headers, generic items, video thumbnails, selectable
 * images and playable audio rows mixed in one list. Each MediaModel's row type picks the holder
 * class and layout, and onBindViewHolder fills that holder from the model at the same position.
 * Every row kind has a bind method that makes a tap anywhere on the row call OnItemClickListener
 * with its model; audio rows also send taps on their image to PlayMediaInterface, so the owner
 * handles selection and playback through separate callbacks.
 */
package com.zensatix.studio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.studio.MediaModel;
import com.zensatix.utility.Lib;

import java.util.List;

public class LocalFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    private static final int TYPE_ITEM = 1;  // IF the view under inflation and population is header or Item
    /**
     * Codes 2 to 4 pick video, image and audio layouts; the values must match
     * MediaModel.getRowType, and any code outside 0 to 4 throws in onCreateViewHolder.
     */
    private static final int TYPE_LOCAL_VIDEO = 2;
    private static final int TYPE_LOCAL_IMAGES = 3;
    private static final int TYPE_LOCAL_AUDIO = 4;

    /**
     * Held by reference from the constructor; positions index straight into it.
     */
    List<MediaModel> mediaList;
    Context context;
    /**
     * Receives whole-row taps from every row kind, headers included.
     */
    OnItemClickListener itemClickListener;
    /**
     * Receives only taps on an audio row's image.
     */
    PlayMediaInterface playMediaListener;


    // Constructor of the class
    public LocalFileAdapter(Context context, List<MediaModel> list, PlayMediaInterface playMediaInterface, OnItemClickListener onItemClickListener) {
        this.context = context;
        mediaList = list;
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemClickListener = onItemClickListener;
        playMediaListener = playMediaInterface;
    }


    // get the size of the media list
    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    /**
     * View type comes from each model, so sections and items can be interleaved in any order.
     */
    @Override
    public int getItemViewType(int position) {
        return mediaList.get(position).getRowType();

    }

    // Return the View depending on the Value of "viewType" variable.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Generic items reuse row_add_media, the track row layout, but only its title, artist and
        // image views are bound.
        if (viewType == TYPE_ITEM) {
            // Inflating the layout
            View layoutView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_add_media, viewGroup, false);
            ItemRow trackRow = new ItemRow(layoutView);
            return trackRow;
        } else if (viewType == TYPE_HEADER) {
            // Inflating the layout
            View layoutView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_header, viewGroup, false);
            HeaderRow headerRow = new HeaderRow(layoutView);
            return headerRow;
        }  else if (viewType == TYPE_LOCAL_VIDEO) {
            // Inflating the layout
            View layoutView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_local_video, viewGroup, false);
            LocalVideoRow localVideoRow = new LocalVideoRow(layoutView);
            return localVideoRow;
        } else if (viewType == TYPE_LOCAL_IMAGES) {
            // Inflating the layout
            View layoutView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_local_images, viewGroup, false);
            LocalImageRow localImageRow = new LocalImageRow(layoutView);
            return localImageRow;
        } else if (viewType == TYPE_LOCAL_AUDIO) {
            // Inflating the layout
            View layoutView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_local_audio, viewGroup, false);
            AudioRow audioRow = new AudioRow(layoutView);
            return audioRow;
        }
        // Reached for codes outside 0 to 4.
        throw new RuntimeException("there is no type that matches the type "
                + viewType + " + make sure your using types correctly");

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Holder kept out of the recycled pool, so the click listener bound below keeps pointing
        // at this row's model.
        viewHolder.setIsRecyclable(false);
        MediaModel model = getItem(position);
        if(viewHolder instanceof ItemRow) {
            ((ItemRow) viewHolder).titleView.setText(model.getMediaName());
            ((ItemRow) viewHolder).artistView.setText("NOT YET KNOWN");
            // Image is loaded with Lib.GlideLoadImageWithoutCaching from getMediaDisplay; the
            // artist line is the same fixed text for every item.
            Lib.GlideLoadImageWithoutCaching(context,((ItemRow) viewHolder).imageView,model.getMediaDisplay());
            ((ItemRow) viewHolder).bind(getItem(position), itemClickListener);
        } else if (viewHolder instanceof HeaderRow) {
            ((HeaderRow) viewHolder).headerView.setText(model.getSectionTitle());
            ((HeaderRow) viewHolder).bind(getItem(position), itemClickListener);
        } else if (viewHolder instanceof LocalVideoRow) {
            // Video thumbnails are loaded from the model's Uri, and the duration text is whatever
            // getDuration returns, shown as is.
            Lib.GlideLoadImageVideoLocalFiles(context,((LocalVideoRow) viewHolder).thumbnailView,model.getUri());
            ((LocalVideoRow) viewHolder).durationView.setText(model.getDuration());
            ((LocalVideoRow) viewHolder).bind(getItem(position), itemClickListener);
        } else if (viewHolder instanceof LocalImageRow) {
            // Images load from the file path via the same helper the comment GIFs use; the
            // checkbox is set from isBoolean_selected only during bind, so a selection change
            // shows once the model is updated and the row rebound.
            Lib.GlideLoadImageVideo(context,((LocalImageRow) viewHolder).imageView,model.getStr_path());
            ((LocalImageRow) viewHolder).selectCheckBox.setChecked(model.isBoolean_selected());
            ((LocalImageRow) viewHolder).bind(getItem(position), itemClickListener);
        } else if (viewHolder instanceof AudioRow) {
            ((AudioRow) viewHolder).titleView.setText(model.getName());
            ((AudioRow) viewHolder).durationView.setText(model.getDuration());
            // The play/pause icon is whichever image the model supplies, so play state is switched
            // by changing the model and rebinding; the tap itself is only forwarded to
            // PlayMediaInterface.
            Lib .GlideLoadImage(context,((AudioRow) viewHolder).displayImageView,model.getPlayPauseImage());
            ((AudioRow) viewHolder).displayImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playMediaListener.playMedia(model);
                }
            });
            ((AudioRow) viewHolder).bind(getItem(position), itemClickListener);

        }
    }

    /**
     * Fired for a tap on any row, headers included.
     */
    public interface OnItemClickListener {
        void onItemClick(MediaModel media);
    }

    public interface PlayMediaInterface {
        void playMedia(MediaModel model);
    }
    // The ViewHolder class helps to inflate the view for particular view type.
    class ItemRow extends RecyclerView.ViewHolder {
        TextView titleView, artistView;
        ImageView imageView;

        public ItemRow(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tvTitle);
            artistView = (TextView) view.findViewById(R.id.tvArtist);
            imageView = (ImageView) view.findViewById(R.id.ivDisplayImage);
        }

        /**
         * Sets the whole row's click to report this model; each holder class has the same method,
         * called once per bind after its views are filled.
         */
        public void bind(final MediaModel model, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(model);
                }
            });
        }
    }

    class HeaderRow extends RecyclerView.ViewHolder {
        TextView headerView;

        public HeaderRow(View view) {
            super(view);
            headerView = (TextView) view.findViewById(R.id.tvHeader);
        }

        /**
         * Headers are clickable too, reporting their section model to the same listener.
         */
        public void bind(final MediaModel model, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(model);
                }
            });
        }
    }

    class LocalVideoRow extends RecyclerView.ViewHolder {
        TextView durationView;
        ImageView thumbnailView;

        public LocalVideoRow(View view) {
            super(view);
            thumbnailView = (ImageView) view.findViewById(R.id.ivLocalVideo);
            durationView = (TextView) view.findViewById(R.id.tvDuration);
        }

        public void bind(final MediaModel model, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(model);
                }
            });
        }

    }

    /**
     * Holder for row_local_images: thumbnail plus the selection checkbox.
     */
    class LocalImageRow extends RecyclerView.ViewHolder {
        ImageView imageView;
        CheckBox selectCheckBox;

        public LocalImageRow(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.ivLocalImage);
            selectCheckBox = (CheckBox) view.findViewById(R.id.chkSelected);
        }

        public void bind(final MediaModel model, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(model);
                }
            });
        }
    }

    /**
     * Holder for row_local_audio; displayImageView also acts as the play button.
     */
    class AudioRow extends RecyclerView.ViewHolder {
        ImageView displayImageView;
        TextView titleView, durationView;

        public AudioRow(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tvTitle);
            durationView = (TextView) view.findViewById(R.id.tvDuration);
            displayImageView = (ImageView) view.findViewById(R.id.ivDisplayImage);
        }

        public void bind(final MediaModel model, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(model);
                }
            });
        }
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Positions index straight into mediaList; an out-of-range one throws from get.
     */
    private MediaModel getItem(int position) {
        return mediaList.get(position);
    }

}
