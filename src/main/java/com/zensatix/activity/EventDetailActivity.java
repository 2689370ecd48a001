/*
 * Shows one event's details, loaded through EventsManager, and lets the user mark or withdraw
 * interest, share the event, and open its map, banner, video, publisher profile and interested
 * list. onCreate sets up the toolbar, then declaration binds the views and click handlers. It then
 * registers this activity for both manager callbacks and requests the detail using the stored
 * userId and the "eventGUID" extra. The detail onSuccess keeps the first returned model in
 * eventDetailModel, fills the views, and turns on owner-only features when that model's userID
 * matches the stored userId. An interest request's string onSuccess updates the kept count and
 * flag locally instead of reloading.
 */
package com.zensatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zensatix.R;
import com.zensatix.managers.EventsManager;
import com.zensatix.models.GetEventDetailModels;
import com.zensatix.response.GetEventDetailResponse;
import com.zensatix.responsecallback.GetEventDetailResponseCallback;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import java.util.concurrent.Callable;

/**
 * Both interfaces send errors and loading changes to the same onError, onShowLoading and
 * onHideLoading, so the detail load and the interest requests share one alert path and one
 * progress bar.
 */
public class EventDetailActivity extends RootSlide implements GetEventDetailResponseCallback, ResponseCallback {

    ProgressBar progressBar4;
    ImageView bannerImageView, playImageView, publishedByImageView;
    TextView viewCountText, interestCountText, interestedCountText, showInterestText, imInterestedText,
            interestedPlusText, eventNameText, eventTypeText, eventDateTimeText, daysToGoText,
            eventLocationText, showOnMapText, publishedByText, userNameText, descriptionText,
            contactNumberText, contactEmailText, slotsText, chargesText;
    LinearLayout imagesLayout, shareLayout, profileLayout, interestedCountLayout;
    /**
     * Shared state: filled by the detail onSuccess, read by every click handler, and changed in
     * place by the interest onSuccess.
     */
    GetEventDetailModels eventDetailModel;

    EventsManager eventsManager;

    /**
     * Request code for the editor opened from the owner's Edit menu.
     */
    public static int UPDATE_EVENT_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbar();

        getLayoutInflater().inflate(R.layout.activity_event_detail, commonContainer);

        /********** Declaration **********/
        declaration();
        /************ Manager Implementation ***********/
        eventsManager = new EventsManager();
        // Both callbacks must be registered before getEventDetail runs, so the response and the
        // later interest results reach this activity.
        eventsManager.setResponseCallbackGetEventDetail(this);
        eventsManager.setResponseCallBackAddUpdateEventInterest(this);
        /************ Loading Data ***********/
        eventsManager.getEventDetail(EventDetailActivity.this,
                SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),
                getIntent().getStringExtra("eventGUID"));

    }

    /**
     * Hides the bottom bar and disables the drawer for this screen. The back arrow only finishes
     * it.
     */
    private void setToolbar() {

        /********** Toolbar **********/
        setToolbarTitle(getString(R.string.events_details));
        setNavigationBack();
        setBottomNavVisible(false);
        disableDrawer();

        setLeftCallback(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                EventDetailActivity.this.finish();
                return null;
            }
        });

    }

    private void declaration() {

        progressBar4 = (ProgressBar) findViewById(R.id.progressBar);
        bannerImageView = (ImageView) findViewById(R.id.ivBannerImage);
        playImageView = (ImageView) findViewById(R.id.ivPlay);

        viewCountText = (TextView) findViewById(R.id.tvViewed);
        interestCountText = (TextView) findViewById(R.id.tvInterested);
        interestedCountText = (TextView) findViewById(R.id.tvInterestedCountExt);
        showInterestText = (TextView) findViewById(R.id.tvShowInterest);
        imInterestedText = (TextView) findViewById(R.id.tvImInterested);
        imagesLayout = (LinearLayout) findViewById(R.id.llImages);
        profileLayout = (LinearLayout) findViewById(R.id.llProfile);
        shareLayout = (LinearLayout) findViewById(R.id.llShare);
        interestedPlusText = (TextView) findViewById(R.id.tvInterestedPlus);

        eventNameText = (TextView) findViewById(R.id.tvEventName);
        eventTypeText = (TextView) findViewById(R.id.tvEventTypeName);
        eventDateTimeText = (TextView) findViewById(R.id.tvEventDateTime);
        daysToGoText = (TextView) findViewById(R.id.tvEventDaysToGo);
        eventLocationText = (TextView) findViewById(R.id.tvEventLocation);
        showOnMapText = (TextView) findViewById(R.id.tvShowOnMap);
        descriptionText = (TextView) findViewById(R.id.tvDescription);
        contactNumberText = (TextView) findViewById(R.id.tvContactNumber);
        contactEmailText = (TextView) findViewById(R.id.tvContactEmail);
        slotsText = (TextView) findViewById(R.id.tvSlots);
        chargesText = (TextView) findViewById(R.id.tvCharges);
        publishedByImageView = (ImageView) findViewById(R.id.imgPublishedBy);
        publishedByText = (TextView) findViewById(R.id.tvPublishedBy);
        userNameText = (TextView) findViewById(R.id.tvUserName);
        interestedCountLayout = findViewById(R.id.llInterestedCount);

        // eventDetailModel is assigned only in onSuccess, so every handler below does nothing
        // until the detail has loaded.
        showOnMapText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eventDetailModel == null) return;
                Intent goToMaps = new Intent(EventDetailActivity.this, MapsActivity.class);
                goToMaps.putExtra("latitude", eventDetailModel.eventLatitude);
                goToMaps.putExtra("longitude", eventDetailModel.eventLongitude);
                // Coordinates come straight from the loaded model, and 10011 is the request code
                // for the map screen.
                startActivityForResult(goToMaps, 10011);
            }
        });

        interestedCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventDetailModel == null) return;
                // Only the event's owner, matched case-insensitively against the stored userId,
                // can open the interested list. For anyone else the tap does nothing.
                if (eventDetailModel.userID.equalsIgnoreCase(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"))){
                    startActivity(new Intent(EventDetailActivity.this,
                            EventInterestedListActivity.class).putExtra("eventID", eventDetailModel.eventID)
                            .putExtra("eventName", eventDetailModel.eventName));
                }
            }
        });

        bannerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventDetailModel == null) return;
                Lib.openImageView(EventDetailActivity.this,eventDetailModel.bannerImageURL,eventDetailModel.eventName);
            }
        });

        showInterestText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eventDetailModel == null) return;
                // "1" asks to add interest. The button that withdraws it sends "0". On success the
                // string onSuccess swaps which of the two buttons is visible.
                eventsManager.addUpdateEventInterest(EventDetailActivity.this,
                        SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),"1",
                        eventDetailModel.eventID,true);

            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eventDetailModel == null) return;
                // Fills the share_event format in argument order: the stored user name prefixed
                // with "@", an event link built from eventGUID, and the app link.
                String msg = String.format(getString(R.string.share_event).toString(), "@"+SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userName"),
                        "https://www.events.example/Event/EventDetail/"+eventDetailModel.eventGUID,
                        "https://www.events.example/applink.html");
                Lib.share(EventDetailActivity.this, msg,getString(R.string.share_subject), " "+getString(R.string.share_title));
            }
        });

        imInterestedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eventDetailModel == null) return;
                eventsManager.addUpdateEventInterest(EventDetailActivity.this,
                        SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),"0",
                        eventDetailModel.eventID,true);
            }
        });

        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eventDetailModel == null) return;
                Lib.openProfile(EventDetailActivity.this,
                        eventDetailModel.userID,
                        eventDetailModel.profileImage,
                        null,
                        eventDetailModel.userName);
            }
        });

    }

    @Override
    public void onError(String responseMsg, String tag) {
        // The same alert is used for every request, and the tag is ignored.
        CustomAlertDialog.showAlert(this, responseMsg);
    }

    @Override
    public void onHideLoading() {
        progressBar4.setVisibility(View.GONE);
    }

    @Override
    public void onShowLoading(String tag) {
        progressBar4.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(final GetEventDetailResponse result, String tag) {
        if(result != null) {

            // Only the first model of the response is shown and kept.
            eventDetailModel = result.eventDetailModels.get(0);
            Lib.loadImageWithoutCircleTransform(EventDetailActivity.this,
                    bannerImageView,
                    result.eventDetailModels.get(0).bannerImageURL,
                    R.drawable.ic_placeholder,
                    R.drawable.ic_placeholder);
            viewCountText.setText(result.eventDetailModels.get(0).getViewCount());
            interestCountText.setText(result.eventDetailModels.get(0).getInterestCount());
            playImageView.setVisibility(result.eventDetailModels.get(0).getPlayVisibility());
            imInterestedText.setVisibility(result.eventDetailModels.get(0).getImInterestedVisibility());
            showInterestText.setVisibility(result.eventDetailModels.get(0).getShowInterestVisibility());
            eventNameText.setText(result.eventDetailModels.get(0).eventName);
            userNameText.setText("@"+result.eventDetailModels.get(0).userName);
            publishedByText.setText(result.eventDetailModels.get(0).firstName);
            Lib.loadImage(EventDetailActivity.this,
                    publishedByImageView,
                    result.eventDetailModels.get(0).profileImage,
                    R.drawable.ic_placeholder,
                    R.drawable.ic_placeholder);
            eventTypeText.setText(result.eventDetailModels.get(0).eventTypeNames);
            eventDateTimeText.setText(result.eventDetailModels.get(0).period);
            daysToGoText.setText(result.eventDetailModels.get(0).daysToStart);
            eventLocationText.setText(result.eventDetailModels.get(0).venueAddress);
            descriptionText.setText(result.eventDetailModels.get(0).description);

            contactNumberText.setText(result.eventDetailModels.get(0).contactNumbers);
            // Links must be added before stripUnderlines, because the underline styling belongs to
            // the link spans that Linkify creates.
            Linkify.addLinks(contactNumberText, Linkify.ALL);
            Lib.stripUnderlines(contactNumberText);
            contactEmailText.setText(result.eventDetailModels.get(0).contactEmails);
            Linkify.addLinks(contactEmailText, Linkify.ALL);
            Lib.stripUnderlines(contactEmailText);
            slotsText.setText(result.eventDetailModels.get(0).slotsAvailable);
            chargesText.setText(result.eventDetailModels.get(0).charges);

            // The counts are coloured under the same owner test that makes the interested-count
            // layout open the list.
            if (eventDetailModel.userID.equalsIgnoreCase(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"))){
                interestCountText.setTextColor(getResources().getColor(R.color.colorPrimary));
                interestedCountText.setTextColor(getResources().getColor(R.color.colorPrimary));
            }

            // The cost title changes to the budget label only when the whole type name equals
            // "Jobs/Requirement", ignoring case.
            if (result.eventDetailModels.get(0).eventTypeNames.equalsIgnoreCase("Jobs/Requirement")){

                TextView coston = findViewById(R.id.tvCostTitle);
                coston.setText(R.string.budget_only);
            }

            // The listener captures result, so the video URL and title are taken from the first
            // model each time it is tapped.
            playImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Lib.openWebView(EventDetailActivity.this,
                            result.eventDetailModels.get(0).promotionalVideoURL,
                            result.eventDetailModels.get(0).eventName);

                }
            });

            // For the owner, a right-hand "Edit" item opens EventAddUpdateActivity with the
            // current model and the action "UpdateEvents". Passing the model as an extra requires
            // GetEventDetailModels to be Serializable or Parcelable.
            if (result.eventDetailModels.get(0).userID.equalsIgnoreCase(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"))) {
                setNavigationVisibilityRightMenu(true);
                setNavigationRightMenu("Edit");
                setRightCallback(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        startActivityForResult(new Intent(EventDetailActivity.this, EventAddUpdateActivity.class)
                                .putExtra("model", eventDetailModel).putExtra("action", "UpdateEvents"), UPDATE_EVENT_REQUEST_CODE);
                        return null;
                    }
                });
            }

            // peoples holds comma-separated image URLs of interested people.
            addProfileImages(result.eventDetailModels.get(0).peoples);

        }
    }

    /**
     * Runs after an interest request succeeds and flips the local state instead of reloading the
     * detail.
     */
    @Override
    public void onSuccess(String responseMsg, String tag) {

        // A null or empty total becomes "0" so that parseInt below does not throw on "".
        if (eventDetailModel.totalInterested == null || eventDetailModel.totalInterested.equalsIgnoreCase("")){
            eventDetailModel.totalInterested = "0";
        }

        int interestCount = 0;
        // The old flag tells which request just succeeded. For example, with total "5" and
        // isInterested "0", interest was added, so the count becomes 6, the flag becomes "1" and
        // only imInterestedText stays visible.
        if (eventDetailModel.isInterested.equalsIgnoreCase("1")){
            interestCount = Integer.parseInt(eventDetailModel.totalInterested)-1;
        }else {
            interestCount = Integer.parseInt(eventDetailModel.totalInterested)+1;
        }
        eventDetailModel.totalInterested = String.valueOf(interestCount);

        interestCountText.setText(eventDetailModel.getInterestCount());

        // The flag is flipped only after the count has been adjusted, because the count step needs
        // the old value.
        if (eventDetailModel.isInterested.equalsIgnoreCase("1")){
            eventDetailModel.isInterested = "0";
            showInterestText.setVisibility(View.VISIBLE);
            imInterestedText.setVisibility(View.GONE);
        }else{
            eventDetailModel.isInterested = "1";
            showInterestText.setVisibility(View.GONE);
            imInterestedText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows at most three overlapping avatars plus a "+ n" label. When there is no list at all, it
     * hides the friends row.
     */
    private void addProfileImages(String friendProfileImages){

        if (friendProfileImages != null){

            final String[] images = friendProfileImages.split(",");
            // Amounts to the smaller of the URL count and three.
            int imageCount = 3;
            if (images.length > 3){
                imageCount = 3;
            }else{
                imageCount = images.length;
            }

            for (int i=0; i<imageCount; i++){
                View inflateView = getLayoutInflater().inflate(R.layout.profile_image_template,null,false);
                ImageView imageView = inflateView.findViewById(R.id.imgUserProfile);
                Lib.loadImage(this, imageView, images[i],
                        R.drawable.ic_placeholder,
                        R.drawable.ic_placeholder);
                imagesLayout.addView(inflateView);

                // The first avatar keeps the template's layout. Each later one gets a 50dp square
                // with a -15dp start margin, so it overlaps the previous avatar by 15dp.
                if (i>0){
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            (int) Lib.dpToPX(50, EventDetailActivity.this),
                            (int) Lib.dpToPX(50, EventDetailActivity.this));
                    layoutParams.setMarginStart(0-(int) Lib.dpToPX(15, EventDetailActivity.this));
                    inflateView.setLayoutParams(layoutParams);
                }

            }

            // The overflow label counts the URLs that were not drawn. For example, 5 URLs show 3
            // avatars and "+ 2 ".
            if (images.length > 3){
                interestedPlusText.setText("+ "+(images.length - 3)+" ");
            }

        }else{
            // A null list hides the whole llFriend row, not just the avatars.
            findViewById(R.id.llFriend).setVisibility(View.GONE);
        }

    }

}
