/*
 * Shows a list of events in a RecyclerView. A null entry in the given list stands for a loading
 * row, and every other entry becomes a full event card. Binding fills the card from the model and
 * uses the model's helper methods for counts, status and which buttons are visible. Taps on the
 * interest buttons and on the card body go to the CommonInterface callback. The play icon passes
 * the video URL and event name to Lib.openWebView, and the share area builds a message for
 * Lib.share. Callbacks receive the adapter position the row had when it was bound.
 */
package com.zensatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.models.GetEventsModels;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import java.util.List;

/**
 * Adapter class to inflate row view list of event
 */

public class EventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<GetEventsModels> events;
    CommonInterface commonCallback;
    /**
     * Must differ from TYPE_EVENTS, because onCreateViewHolder treats every type other than this
     * one as an event card.
     */
    private final int VIEW_TYPE_LOADING = 2;
    private static final int TYPE_EVENTS = 1;

    public EventsAdapter(Context context, List<GetEventsModels> events, CommonInterface commonInterface) {
        this.context = context;
        this.events = events;
        this.commonCallback = commonInterface;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the per-position methods are not called for it.
        if (events == null) {
            return 0;
        } else {
            return events.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the loading row, and any event object gives an event card.
        return events.get(position) == null ? VIEW_TYPE_LOADING : TYPE_EVENTS;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof EventsViewHolder) {
            final EventsViewHolder viewHolder = (EventsViewHolder) holder;
            final GetEventsModels event = events.get(position);

            viewHolder.eventNameText.setText(event.eventName);
            // Selecting a TextView lets its text scroll if its layout sets marquee; the type names
            // and the date are selected for the same reason.
            viewHolder.eventNameText.setSelected(true);
            // The distance is shown as given with a unit suffix, so "2.5" becomes "2.5 KM away",
            // and a null distance shows as "null KM away".
            viewHolder.distanceText.setText(event.distance + " KM away");
            viewHolder.eventTypeNamesText.setText(event.eventTypeNames);
            viewHolder.eventTypeNamesText.setSelected(true);
            viewHolder.statusText.setText(event.getStatus(context));
            viewHolder.statusText.setVisibility(event.getStatusVisibility());
            viewHolder.dateTimeText.setText(event.period);
            viewHolder.dateTimeText.setSelected(true);
            viewHolder.daysToGoText.setText(event.daysToStart);
            viewHolder.locationText.setText(event.venueAddress);

            // The counts, status and visibility values come from model methods, so their
            // formatting and rules live in GetEventsModels.
            viewHolder.viewedText.setText(event.getViewCount());
            viewHolder.interestedText.setText(event.getInterestCount());
            // The two interest buttons send different flags: "0" from this one and "1" from
            // showInterestText. The model decides which of them is visible.
            viewHolder.imInterestedText.setVisibility(event.getImInterestedVisibility());
            viewHolder.imInterestedText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler uses the position captured when this row was bound, together
                    // with the event's id.
                    commonCallback.addUpdateInterest(position, event.eventID, "0");
                }
            });
            viewHolder.showInterestText.setVisibility(event.getShowInterestVisibility());
            viewHolder.showInterestText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commonCallback.addUpdateInterest(position, event.eventID, "1");
                }
            });

            // The banner is loaded through the non-circular image helper, with the placeholder
            // passed for both image arguments.
            Lib.loadImageWithoutCircleTransform(context, viewHolder.displayImage, event.bannerImageURL, R.drawable.ic_placeholder, R.drawable.ic_placeholder);

            viewHolder.playImage.setVisibility(event.getPlayVisibility());
            viewHolder.playImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Lib.openWebView(context, event.promotionalVideoURL, event.eventName);
                }
            });
            // A tap on the card body passes the whole event and its bound position to the
            // callback.
            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commonCallback.eventDetail(event, position);
                }
            });
            viewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share_event string is formatted with three values in this order: the
                    // user's handle from preferences with an "@" prefix, an event link ending in
                    // eventGUID, and an app link.
                    String shareMessage = String.format(context.getString(R.string.share_event).toString(), "@" + SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userName"), "https://www.eventshare.example/Event/EventDetail/" + event.eventGUID, "https://www.eventshare.example/applink.html");
                    // The title string gets a leading space before it is passed to Lib.share.
                    Lib.share(context, shareMessage, context.getString(R.string.share_subject), " " + context.getString(R.string.share_title));
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the loading type gets the spinner layout; every other type, including TYPE_EVENTS,
        // gets the event card.
        if (viewType == VIEW_TYPE_LOADING) {
            final View viewHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_loading, parent, false);
            return new LoadingViewHolder(viewHolder);
        } else {
            final View viewHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_enents, parent, false);
            return new EventsViewHolder(viewHolder);
        }

    }

    /**
     * EventsViewHolder object
     */
    private class EventsViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds every view of an event card. The views are looked up once per inflated row, so
         * binding does not search the layout again.
         */
        TextView eventNameText, distanceText, eventTypeNamesText, statusText, dateTimeText, daysToGoText, locationText, viewedText, interestedText, showInterestText, imInterestedText;
        ImageView displayImage, playImage;
        LinearLayout contentLayout, shareLayout, interestedCountLayout;

        public EventsViewHolder(View row) {
            super(row);
            eventNameText = row.findViewById(R.id.tvEventName);
            distanceText = row.findViewById(R.id.tvEventDistance);
            eventTypeNamesText = row.findViewById(R.id.tvEventTypeName);
            statusText = row.findViewById(R.id.tvEventStatus);
            dateTimeText = row.findViewById(R.id.tvEventDateTime);
            daysToGoText = row.findViewById(R.id.tvEventDaysToGo);
            locationText = row.findViewById(R.id.tvEventLocation);

            viewedText = row.findViewById(R.id.tvViewed);
            interestedText = row.findViewById(R.id.tvInterested);
            showInterestText = row.findViewById(R.id.tvShowInterest);
            imInterestedText = row.findViewById(R.id.tvImInterested);

            displayImage = row.findViewById(R.id.imgDisplayImage);
            playImage = row.findViewById(R.id.imgPlay);
            contentLayout = row.findViewById(R.id.llContent);
            shareLayout = row.findViewById(R.id.llShare);
            interestedCountLayout = row.findViewById(R.id.llInterestedCount);
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View row) {
            super(row);
            progressBar = row.findViewById(R.id.loadingProgressBar);
        }
    }

    /**
     * eventDetail receives the tapped event and its position, and addUpdateInterest receives the
     * position, the event id and a "0" or "1" flag.
     */
    public interface CommonInterface {
        void eventDetail(GetEventsModels events, int position);
        void addUpdateInterest(int position, String eventId, String isInterested);
    }
}
