/*
 * Shows the user's tracks from GetTracksManager in three tabs (audio, video, favourites) and lets
 * the user play, favourite, record against or trim a track. getList appends an empty placeholder
 * row and requests one page with the current filters and offset. onSuccess or onError then removes
 * that placeholder and appends the page. loadingMore, endReached, listOffset and
 * staleListResponses keep paging, searching and tab switches consistent. Recording and trimming
 * fill the static RecordingConstants fields and then open VideoRecorderActivity, either directly,
 * after an FFmpeg stream-copy trim of audio in LongOperation2, or after TrimmerActivity returns
 * for video.
 */
package com.zensatix.studio.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.zensatix.R;
import com.zensatix.activity.RootSlide;
import com.zensatix.managers.GetTracksManager;
import com.zensatix.models.TracksDataModel;
import com.zensatix.response.GetTracksResponse;
import com.zensatix.responsecallback.AddUpdateFavouriteTrackResponseCallback;
import com.zensatix.responsecallback.GetTracksResponseCallback;
import com.zensatix.retrofit.BaseModel;
import com.zensatix.studio.adapters.AddMediaAdapter;
import com.zensatix.studio.models.AddMediaModel;
import com.zensatix.tasks.DownloadMediaTask;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Dialogs;
import com.zensatix.utility.Lib;
import com.zensatix.utility.RecordingConstants;
import com.zensatix.utility.SharePreferenceSingleton;
import com.zensatix.utility.TrimmerConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Receives row actions from AddMediaAdapter and track and favourite responses from
 * GetTracksManager, and routes each of them into the shared list state below.
 */
public class AddMediaActivity extends RootSlide implements GetTracksResponseCallback, AddMediaAdapter.ClickInterface, AddUpdateFavouriteTrackResponseCallback {
    RecyclerView recyclerView;
    /**
     * The adapter holds this same instance (see setUpLayout), so the list is only ever cleared or
     * appended to, never reassigned. While a page is loading, its last element is an empty
     * AddMediaModel placeholder that onSuccess or onError removes.
     */
    List<AddMediaModel> mediaList=new ArrayList<>();
    AddMediaAdapter mediaAdapter;
    ProgressDialog progressDialog;
    LinearLayout tabsLayout;
    EditText searchEditText;
    ImageView addButton;
    /**
     * Holds only the most recent favourite request. A second tap before the first response arrives
     * overwrites it, so the response marks the later item.
     */
    AddMediaModel favouriteCandidate;
    /**
     * Both request codes are matched in onActivityResult to tell the add-file screen apart from
     * TrimmerActivity.
     */
    static int addMediaRequestCode=1001;
    static int trimRequestCode=1002;
    /**
     * visibleTrack is the row currently expanded through setVisibility. playingTrack is the row
     * whose play or pause icon follows the player. trimmingTrack is the video track waiting for
     * the TrimmerActivity result, which onActivityResult reads.
     */
    TracksDataModel visibleTrack,playingTrack,trimmingTrack;
    /**
     * tabs
     * */
    String[] tabTitles={"Audio", "Video", "Favourites"};
    /**
     * setTabs compares each title with this value to decide which tab gets the highlight colour
     * and the underline.
     */
    String selectedTab=tabTitles[0];
    GetTracksManager tracksManager;
    /**
     * Filters sent by getList: the audio tab uses "A"/"0", the video tab "V"/"0" and the
     * favourites tab ""/"1".
     */
    String avType="A",favouriteFlag="0";
    /**
     * loadingMore is true from getList until a GetTracks response is handled. endReached is set
     * only by a GetTracks error and is cleared by a new search or a tab switch.
     */
    boolean loadingMore=false,endReached=false;
    // Responses still due for requests made before the last tab switch.
    int staleListResponses=0;
    /**
     * After each success listOffset equals the number of loaded rows and is sent as the next
     * offset. For example, two full pages of 10 leave it at 20.
     */
    int listOffset=0,pageSize=10;
    boolean searching=false;
    /**
     * Trim bounds use the same units as rootMediaPlayer.getDuration() and are formatted for FFmpeg
     * by Lib.getStringLengthHMS.
     */
    int trimStartPoint=0,trimEndPoint=0,sourceDuration=0;
    String trimSourcePath="";
    /**
     * Throttles FFmpeg progress updates to at most one per second.
     */
    long lastProgressTime=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Toolbar setup: the left control acts as back, and the right control opens the
            // add-file screen for a result.
            setNavigationVisibilityLeftMenu(true);
            setNavigationBack();
            setNavigationRightMenuTitle(getString(R.string.my_track));
            setToolbarTitle(getString(R.string.add_track));
            setBottomNavVisible(false);
            disableDrawer();
            setLeftCallback(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    onBackPressed();
                    return null;
                }
            });
            setRightCallback(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // The player is stopped before leaving, so playback does not continue behind
                    // the add-file screen.
                    stopMediaPlayer(false);
                    startActivityForResult(new Intent(AddMediaActivity.this, AddAudioVideoFileActivity.class),addMediaRequestCode);
                    return null;
                }
            });
            // The layout must be inflated into commonContainer before declaration, or findViewById
            // returns nothing. declaration, setUpLayout and addListener must run in this order,
            // because getList in addListener needs the manager from declaration and the adapter
            // from setUpLayout.
            getLayoutInflater().inflate(R.layout.activity_add_media, commonContainer);
            declaration();
            setUpLayout();
            addListener();
        } catch (Exception e) {
            Lib.logError(e);
        }
    }
    /**
     * Looks up the views and creates the manager, registering this activity for both the
     * track-list callback and the favourite callback.
     */
    private void declaration() {
        try {
            recyclerView = findViewById(R.id.recyclerView);
            tabsLayout=findViewById(R.id.llTabs);
            searchEditText=findViewById(R.id.edtSearch);
            addButton=findViewById(R.id.ivAdd);
            tracksManager=new GetTracksManager();
            tracksManager.setResponseCallbackTracks(this);
            tracksManager.setAddUpdateFavouriteTrackResponseCallback(this);
            // The initial hint matches the default audio tab.
            searchEditText.setHint(getString(R.string.search_audio_track_by_title));

        } catch (Exception e) {
            Lib.logError(e);
        }
    }private void addListener() {
        try {
            // The search action reloads the list from offset 0 for non-empty text and shows an
            // alert for empty text. Only IME_ACTION_SEARCH is consumed. The keyboard is hidden in
            // both cases.
            searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    if (i == EditorInfo.IME_ACTION_SEARCH)
                    {
                        if(!searchEditText.getText().toString().equalsIgnoreCase(""))
                        {
                            // A search made while a page is still loading is dropped, not queued,
                            // so the user has to search again.
                            if(!loadingMore)
                            {
                                mediaList.clear();
                                endReached=false;
                                listOffset=0;
                                getList();
                            }
                        }
                        else
                        {
                            CustomAlertDialog.showAlert(AddMediaActivity.this,getString(R.string.pleasr_enter_search_text));
                        }
                        Lib.hideKeyboard(AddMediaActivity.this,searchEditText);
                        return true;
                    }
                    return false;
                }
            });

            // This is the manager set in setUpLayout, which therefore has to run first.
            final LinearLayoutManager locationLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    Log.e("Mixboats"," dx:"+dx+" dy: "+dy);
                    // Paging starts only when more than 9 items, including any placeholder, are
                    // loaded. After a full first page of 10, reaching row index 9 requests offset
                    // 10. If the first page has only 7 rows, scrolling never requests more.
                    if(locationLayoutManager.getItemCount()>(9))
                    {
                        // Loads the next page once the last adapter position is on screen.
                        if (locationLayoutManager.findLastVisibleItemPosition() == (locationLayoutManager.getItemCount() - 1)) {
                            if(!loadingMore&&!endReached)
                            {
                                getList();
                            }
                        }
                    }
                }
            });

            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stopMediaPlayer(false);
                    startActivityForResult(new Intent(AddMediaActivity.this, AddAudioVideoFileActivity.class),addMediaRequestCode);
                }
            });
            // First load, for the default audio tab with an empty search.
            getList();
        } catch (Exception e) {
            Lib.logError(e);
        }

    }

    /**
     * Marks a load in progress, shows the placeholder row and requests the page at listOffset,
     * using the current search text and the avType and favouriteFlag filters.
     */
    private void getList()
    {
        try
        {
            loadingMore=true;
            // The response handlers remove the last element as the placeholder, so nothing else
            // may be appended to the list while this request is pending.
            mediaList.add(new AddMediaModel());
            mediaAdapter.notifyDataSetChanged();
            // searching reflects the query at request time.
            if(!searchEditText.getText().toString().isEmpty()){searching=true;}
            else{searching=false;}
            // The user id comes from shared preferences. The search text is read again here, so
            // the request uses whatever the field holds at this moment.
            tracksManager.getTrackResults(this,"0", SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),searchEditText.getText().toString(),avType,favouriteFlag,String.valueOf(listOffset),String.valueOf(pageSize),false);
        }catch (Exception e){Lib.logError(e);}
    }
    /**
     * Updates the row icons and opens the track in the player in audio or video mode. It also
     * registers pause and play callbacks that keep this row's icon in step with the player.
     */
    private void playMediaPlayerTrack(TracksDataModel track)
    {
        try
        {
            // Collapses a different expanded row, so that only one row stays expanded.
            if(visibleTrack!=null)
            {
                if(visibleTrack.trackID!=track.trackID)
                {
                    visibleTrack.setVisibility(View.GONE);
                    visibleTrack=null;
                }
            }

            // lastFilePath comes from the base class. A matching path means the same track was
            // tapped again, so its icon flips between play and pause. Otherwise the previous
            // playing row goes back to play and the new row shows pause.
            if(lastFilePath.equalsIgnoreCase(track.filePath))
            {
                if(track.getPlayPauseImage()!=R.drawable.ic_play_arrow_whites)
                {
                    track.setPlayPauseImage(R.drawable.ic_play_arrow_whites);
                }
                else
                {
                    track.setPlayPauseImage(R.drawable.ic_pause_arrow_white);
                }
            }
            else
            {
                if(playingTrack!=null)
                {
                    playingTrack.setPlayPauseImage(R.drawable.ic_play_arrow_whites);
                }
                track.setPlayPauseImage(R.drawable.ic_pause_arrow_white);
            }
            // avType is empty only on the favourites tab, where the track's own avType decides.
            // For example, a favourite with avType "V" plays as video and one with "a" plays as
            // audio.
            if(avType.equalsIgnoreCase("V")||(avType.equalsIgnoreCase("")&&!track.avType.equalsIgnoreCase("a")))
            {
                setMediaVideo(true);
            }
            else
            {
                setMediaVideo(false);
            }
            setMediaPlayer(track.filePath,true);
            // These callbacks capture this particular track and are replaced by the next call, so
            // only the latest played row follows the player's state.
            setMediaPlayerPauseListenerCallBack(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    track.setPlayPauseImage(R.drawable.ic_play_arrow_whites);
                    mediaAdapter.notifyDataSetChanged();
                    return null;
                }
            });

            setMediaPlayerPlayListenerCallBack(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    track.setPlayPauseImage(R.drawable.ic_pause_arrow_white);
                    mediaAdapter.notifyDataSetChanged();
                    return null;
                }
            });
            mediaAdapter.notifyDataSetChanged();
            // Recorded last, so that on the next call the icon reset above targets the previously
            // playing row.
            playingTrack=track;
        }catch (Exception e){Lib.logError(e);}
    }

    /**
     * Rebuilds every tab view from tabTitles, highlighting selectedTab. Each click changes the
     * filters, calls setTabs again and restarts paging.
     */
    private void setTabs()
    {
        try {
            tabsLayout.removeAllViews();
            tabsLayout.setWeightSum(tabTitles.length);
            for(int i=0;i<tabTitles.length;i++)
            {
                final int tabIndex=i;
                View tabView=getLayoutInflater().inflate(R.layout.template_tab,null,false);
                TextView tvTabTitle=tabView.findViewById(R.id.tvTabTitle);
                View viewSelected=tabView.findViewById(R.id.viewSelected);
                if(selectedTab.equalsIgnoreCase(tabTitles[i]))
                {
                    tvTabTitle.setTextColor(getResources().getColor(R.color.colorGradientEnd));
                    viewSelected.setVisibility(View.VISIBLE);
                }
                else
                {
                    viewSelected.setVisibility(View.GONE);
                }
                tvTabTitle.setText(tabTitles[i]);
                tabsLayout.addView(tabView);
                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        stopMediaPlayer(false);
                        // indexOfChild matches i because the layout is emptied and refilled in
                        // order. The filters below use the captured tabIndex.
                        selectedTab=tabTitles[tabsLayout.indexOfChild(view)];
                        if(tabIndex==0)
                        {
                            searchEditText.setHint(getString(R.string.search_audio_track_by_title));
                            // This static flag is true only for the favourites tab.
                            Lib.isBookmark=false;
                            favouriteFlag="0";
                            avType="A";
                        }
                        else if(tabIndex==1)
                        {
                            searchEditText.setHint(getString(R.string.search_video_track_by_title));
                            Lib.isBookmark=false;
                            favouriteFlag="0";
                            avType="V";
                        }
                        else
                        {
                            searchEditText.setHint(getString(R.string.search_favourite_track_by_title));
                            Lib.isBookmark=true;
                            favouriteFlag="1";
                            avType="";
                        }
                        setTabs();
                        // A request still in flight belongs to the previous tab. For example,
                        // tapping Video while an audio page loads sets the counter to 1; the audio
                        // response only decrements it back to 0 and is ignored, and the video
                        // response is then handled.
                        if(loadingMore){staleListResponses++;}
                        listOffset=0;
                        mediaList.clear();
                        endReached=false;
                        // Paging is reset before getList, so the new tab's placeholder is the
                        // list's only element.
                        getList();
                    }
                });
                // Each tab has weight 1 and the weight sum equals the tab count, so the tabs share
                // the width equally.
                tabView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,1.0f));
            }
        }
        catch (Exception e)
        {
            Lib.logError(e);
        }
    }
    private void setUpLayout() {
        try {

            // The adapter is bound to mediaList here, and setTabs runs last so the tab row is
            // drawn once the list is ready.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(null);
            mediaAdapter=new AddMediaAdapter(this,mediaList,this);
            recyclerView.setAdapter(mediaAdapter);
            setTabs();
        }catch (Exception e){Lib.logError(e);}
    }
    @Override
    public void playMedia(TracksDataModel track) {
      playMediaPlayerTrack(track);
    }

    /**
     * Records the item and sends the favourite request. The outcome arrives in
     * onSuccess(BaseModel) or onError, matched by endpoint name.
     */
    @Override
    public void addFavourite(AddMediaModel item) {
        try{
            favouriteCandidate=item;
            tracksManager.addUpdateFavouriteTrackResults(this, SharePreferenceSingleton.getSingletonInstance().
                    getValueFromPrefString("userId"),String.valueOf(favouriteCandidate.getTracksData().trackID),"1",true);
        }catch (Exception e){Lib.logError(e);}
    }

    @Override
    public void goToRecording(TracksDataModel tracksData) {
        // Resets RecordingConstants and then fills it from this track. DownloadMediaTask runs the
        // callback after the download, which opens VideoRecorderActivity and closes this screen.
        try{
            stopMediaPlayer(false);
            // The reset comes first so that values from an earlier track do not remain alongside
            // the new ones.
            RecordingConstants.setDefaultRecordingData();
            // Any avType other than "a" (case-insensitive) counts as a background video.
            RecordingConstants.IS_BACKGROUND_VIDEO=!tracksData.avType.equalsIgnoreCase("a");
            RecordingConstants.TRACK_ID=String.valueOf(tracksData.trackID);
            RecordingConstants.FILE_PATH_TO_BE_DOWNLOADED=tracksData.filePath;
            RecordingConstants.FILE_DOWNLOADED_TITLE=tracksData.title;
            /**
             * RECORDING_TYPE
             * */
            RecordingConstants.RECORDING_TYPE="S";
            RecordingConstants.RECORDING_MY_PART="0";
            new DownloadMediaTask(this, getString(R.string.downloading_track), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    startActivity(new Intent(AddMediaActivity.this,VideoRecorderActivity.class));
                    finish();
                    return null;
                }
            }, getLayoutInflater()).startDownload();
        }catch (Exception e){Lib.logError(e);}
    }

    @Override
    public void trimTrack(TracksDataModel tracksData) {
        try
        {
            stopMediaPlayer(false);
            RecordingConstants.setDefaultRecordingData();
            RecordingConstants.IS_BACKGROUND_VIDEO=!tracksData.avType.equalsIgnoreCase("a");
            RecordingConstants.TRACK_ID=String.valueOf(tracksData.trackID);
            RecordingConstants.FILE_PATH_TO_BE_DOWNLOADED=tracksData.filePath;
            RecordingConstants.FILE_DOWNLOADED_TITLE=tracksData.title;
            /**
             * RECORDING_TYPE
             * */
            RecordingConstants.RECORDING_TYPE="S";
            RecordingConstants.RECORDING_MY_PART="0";
            new DownloadMediaTask(this, getString(R.string.downloading_track), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                        // Reads the static flag that was set just before the download started.
                        if(RecordingConstants.IS_BACKGROUND_VIDEO)
                        {
                            /**
                             * go to trimming
                             */
                            trimmingTrack=tracksData;
                            trimVideo();
                        }
                        else
                        {
                            /**
                             * audio is trimmed through a dialog after download
                             */
                            trimAudio();
                        }
                    return null;
                }
            }, getLayoutInflater()).startDownload();

        }catch(Exception e){Lib.logError(e);}
    }
    /**
     * Loads the downloaded file into the player without showing video or progress. When the player
     * is prepared, it opens the trim dialog over the full duration.
     */
    private void trimAudio(){
        try
        {
            trimStartPoint=0; trimEndPoint=0;sourceDuration=0;
            trimSourcePath="";
            setMediaVideo(false);
            setShowProgressMedia(false);
            trimSourcePath=RecordingConstants.FOLDER_PATH_DOWNLOADS+"/"+RecordingConstants.FILE_NAME;
            // The prepared callback is registered before setMediaPlayer so that it is in place
            // when preparation completes.
            setMediaPreparedCallBack(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    trimStartPoint=0;
                    trimEndPoint=rootMediaPlayer.getDuration();
                    sourceDuration=rootMediaPlayer.getDuration();
                    // The four callables run, in order, to pause, resume, save and cancel.
                    Dialogs.openDialog(AddMediaActivity.this,rootMediaPlayer,new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            pauseMediaPlayer();
                            return null;
                        }
                    }, new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            startMediaPlayer();
                            return null;
                        }
                    }, new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            /**
                             * success save set values and delete locals
                             */
                            trimStartPoint= TrimmerConstants.START_POINT;
                            trimEndPoint= TrimmerConstants.END_POINT;
                            TrimmerConstants.START_POINT=0;
                            TrimmerConstants.END_POINT=0;
                            stopMediaPlayer(false);
                            // The player is stopped before FFmpeg reads the same file on a
                            // background thread.
                            new LongOperation2().execute();
                            return null;
                        }
                    }, new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            /**
                             * cancel reste all
                             * */
                            trimStartPoint=0; trimEndPoint=0; TrimmerConstants.START_POINT=0;
                            TrimmerConstants.END_POINT=0;
                            stopMediaPlayer(false);
                            // Clearing the callback and lastFilePath stops a later load from
                            // reopening the dialog, and makes the next tap count as a new track in
                            // playMediaPlayerTrack.
                            setMediaPreparedCallBack(null);
                            trimSourcePath="";
                            if(playingTrack!=null){playingTrack.setPlayPauseImage(R.drawable.ic_play_arrow_whites);}
                            lastFilePath="";
                            mediaAdapter.notifyDataSetChanged();
                            playingTrack=null;
                            return null;
                        }
                    });
                    return null;
                }
            });
            setMediaPlayer(trimSourcePath,true);

        }catch (Exception e){Lib.logError(e);}
    }
    /**
     * Builds the FFmpeg arguments, runs FFmpeg to completion inside doInBackground and posts the
     * result to the UI thread. On success it points FILE_NAME at the trimmed file and opens the
     * recorder.
     */
    public class LongOperation2 extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... params) {
                String command = "";
                // The output name is the current time plus "_trimmed.mp3" in the downloads folder.
                // The -y flag lets FFmpeg overwrite an existing file.
                final String promt = System.currentTimeMillis() + "_trimmed.mp3";
                final String outputFile = RecordingConstants.FOLDER_PATH_DOWNLOADS + "/" + promt;
                /**
                 * ffmpeg -i /storage/emulated/0/Movies/VIDEO_1576737736999.mp4 -ss 00:00:01 -to 00:00:10 -c copy /storage/emulated/0/Movies/ffmpeg_cut_copy.mp4
                 * */
                command =  "-i " + trimSourcePath.replace(" ", "~~")+ " -ss "+ Lib.getStringLengthHMS(trimStartPoint)+" -to "+ Lib.getStringLengthHMS(trimEndPoint) + " -c copy -y " + outputFile;
                // Spaces in the source path were turned into "~~" before this split and are
                // restored afterwards, so the path stays a single argument. For example, "/a
                // b.mp3" becomes "/a~~b.mp3" and then "/a b.mp3". "-c copy" copies the streams
                // between -ss and -to without re-encoding.
                String[] commandArray = command.split(" ");
                for (int i = 0; i < commandArray.length; i++) {
                    commandArray[i] = commandArray[i].replace("~~", " ");
                    Log.e("FFMPEG","arguements: "+commandArray[i]);
                }
                // FFmpeg calls this while execute runs. Only calls more than 1000 ms after the
                // last accepted one update the progress bar.
                Config.enableStatisticsCallback(new StatisticsCallback() {
                    @Override
                    public void apply(Statistics newStatistics) {
                        Log.e("mobile-ffmpeg",String.format("frame: %d, time: %d",newStatistics.getVideoFrameNumber(),newStatistics.getTime()));
                        if(lastProgressTime<System.currentTimeMillis()-1000)
                        {
                            lastProgressTime=System.currentTimeMillis();
                            int sourceDurations=trimEndPoint-trimStartPoint;
                            double timess=newStatistics.getTime();
                            // The percentage is processed time over the trimmed span. For
                            // example, 15000 of a 60000 span gives 25. If the span is 0, the
                            // double division gives Infinity or NaN, which the int cast turns
                            // into Integer.MAX_VALUE or 0.
                            double perent=(timess/sourceDurations)*100;
                            int perenti=(int)perent;
                            setProgressBarValue(perenti,getString(R.string.processing_your_video));
                        }
                    }
                });
                // execute blocks this background thread until FFmpeg finishes and returns its
                // return code.
                int rcode = FFmpeg.execute(commandArray);

                if (rcode == Config.RETURN_CODE_SUCCESS) {
                    // The activity is started through runOnUiThread because doInBackground does
                    // not run on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try
                            {
                                // FILE_NAME now names the trimmed output and not the downloaded
                                // source.
                                RecordingConstants.FILE_NAME=promt;
                                setProgressBarValue(100,getString(R.string.processing_your_video));
                                startActivity(new Intent(AddMediaActivity.this,VideoRecorderActivity.class));
                                finish();
                            }catch (Exception e){Lib.logError(e);}
                        }
                    });
                } else {
                    Log.e("FFMPEG","error:");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CustomAlertDialog.showAlert(AddMediaActivity.this,"ERROR");
                        }
                    });
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                setProgressVisible(false);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        }
    /**
     * Points RECORDED_FILE_NAME at the downloaded file and loads it into the player. When the
     * player is prepared, it stores orientation and length and opens TrimmerActivity for a result.
     */
    private void trimVideo(){
        try
        {
            RecordingConstants.RECORDED_FILE_NAME=RecordingConstants.FOLDER_PATH_DOWNLOADS+"/"+RecordingConstants.FILE_NAME;
            setMediaVideo(false);
            setShowProgressMedia(false);
            setMediaPreparedCallBack(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    /**
                     * declaring constants
                     * */
                    RecordingConstants.IS_PROTRAIT = rootMediaPlayer.getVideoHeight() > rootMediaPlayer.getVideoWidth();
                    RecordingConstants.RECORDED_FILE_LENGTH=rootMediaPlayer.getDuration();
                    RecordingConstants.TRIM_LOCAL_FILE=true;
                    Intent intent=new Intent(AddMediaActivity.this,TrimmerActivity.class);
                    startActivityForResult(intent,trimRequestCode);
                    return null;
                }
            });
            setMediaPlayer(RecordingConstants.RECORDED_FILE_NAME,false);
        }catch (Exception e){Lib.logError(e);}
    }
    /**
     * The msg argument is ignored. Each call creates a new dialog, and onHideLoading dismisses
     * only the most recent one.
     */
    @Override
    public void onShowLoading(String msg) {
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();

    }

    @Override
    public void onHideLoading() {
        if(progressDialog!=null){progressDialog.dismiss();}
    }

    /**
     * Drops a response that belongs to a previous tab, then removes the placeholder, appends the
     * page and moves listOffset to the row count. For example, 10 rows plus the placeholder make
     * 11; removing it leaves 10, and 10 new tracks bring the count and the offset to 20. An empty
     * or null page adds nothing and leaves endReached unchanged.
     */
    @Override
    public void onSuccess(GetTracksResponse response, String method) {
        try
        {
            if(staleListResponses>0){staleListResponses--;return;}
            mediaList.remove(mediaList.size()-1);
           mediaAdapter.notifyDataSetChanged();
            /**
             * manage the list now
             * */
            loadingMore=false;
            if(response.tracksDataBean!=null&&!response.tracksDataBean.isEmpty())
            {
                for (int i=0;i<response.tracksDataBean.size();i++)
                {
                    mediaList.add(new AddMediaModel(response.tracksDataBean.get(i)));
                }
            }
            mediaAdapter.notifyDataSetChanged();
            listOffset=mediaList.size();
        }
        catch (Exception e)
        {
            Lib.logError(e);
        }
    }

    /**
     * Routes the error by endpoint name. An error from any other endpoint is ignored.
     */
    @Override
    public void onError(String error, String method) {
        if (method.equalsIgnoreCase("Api/SongBook/AddUpdateFavouriteTrack")) {
            /**
             * an error here is treated as the track already being in favourites
             * */
            favouriteCandidate.getTracksData().setBookmarkImage(R.drawable.png_bookmark_active);
                    CustomAlertDialog.showAlert(AddMediaActivity.this, "You have already added it to your favourite list");
                    mediaAdapter.notifyDataSetChanged();
        }else if(method.equalsIgnoreCase("Api/SongBook/GetTracks"))
        {
            // A stale GetTracks error only uses up the counter, the same way a stale success does
            // in onSuccess.
            if(staleListResponses>0){staleListResponses--;return;}
            // The size check keeps remove(-1) from being called on an empty list.
            if(mediaList.size()-1>=0){
                mediaList.remove(mediaList.size()-1);
            }

            mediaAdapter.notifyDataSetChanged();
            // Any GetTracks error ends paging for the current list and releases loadingMore. Tab
            // clicks call getList without checking it.
            endReached=true;
            loadingMore=false;
        }
    }

    @Override
    public void onSuccess(BaseModel response, String method) {
        try
        {
            if (response.getStatus().equalsIgnoreCase("0")&&method.equalsIgnoreCase("Api/SongBook/AddUpdateFavouriteTrack")) {
               favouriteCandidate.getTracksData().setBookmarkImage(R.drawable.png_bookmark_active);
               CustomAlertDialog.showAlert(AddMediaActivity.this,response.getMessage());
               mediaAdapter.notifyDataSetChanged();
            }

        }catch (Exception e){Lib.logError(e);}
    }

    @Override
    public void setVisible(TracksDataModel itemVisibility) {
        if (playingTrack != null) {
            if (playingTrack.trackID != itemVisibility.trackID) {
                stopMediaPlayer(false);
                playingTrack.setPlayPauseImage(R.drawable.ic_play_arrow_whites);
                playingTrack = null;
                lastFilePath = "";
            }
        }
        if(visibleTrack!=null)
        {

            visibleTrack.setVisibility(View.GONE);
            if(visibleTrack.trackID==itemVisibility.trackID)
            {
                visibleTrack=null;
            }
            else
            {
                itemVisibility.setVisibility(View.VISIBLE);
                visibleTrack=itemVisibility;
            }
        }
        else
        {
            itemVisibility.setVisibility(View.VISIBLE);
            visibleTrack=itemVisibility;
        }
        mediaAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try
        {
            if(requestCode==addMediaRequestCode)
            {
                // A cancelled add leaves this screen open and the list unchanged.
                if(resultCode!=200)return;
                stopMediaPlayer(false);
                RecordingConstants.RECORDING_TYPE="S";
                RecordingConstants.RECORDING_MY_PART="0";
                startActivity(new Intent(this,VideoRecorderActivity.class));
            }
            else if(requestCode==trimRequestCode)
            {
                stopMediaPlayer(false);
                setMediaPreparedCallBack(null);
                // A cancelled trim clears the recording data and trimmingTrack and stays on this
                // screen.
                if(resultCode!=200)
                {
                    RecordingConstants.setDefaultRecordingData();
                    setMediaPreparedCallBack(null);
                    trimmingTrack=null;
                    return;
                }
                // RECORDED_FILE_NAME is read before the reset, and FILE_NAME is then set to the
                // path relative to the downloads folder. For example, "<downloads>/clip.mp4"
                // becomes "clip.mp4".
                String n=RecordingConstants.RECORDED_FILE_NAME;
                RecordingConstants.setDefaultRecordingData();
                RecordingConstants.FILE_NAME=n.replace(RecordingConstants.FOLDER_PATH_DOWNLOADS+"/","");
                RecordingConstants.IS_BACKGROUND_VIDEO=true;

                RecordingConstants.TRACK_ID=String.valueOf(trimmingTrack.trackID);
                RecordingConstants.FILE_PATH_TO_BE_DOWNLOADED=trimmingTrack.filePath;
                RecordingConstants.FILE_DOWNLOADED_TITLE=trimmingTrack.title;
                /**
                 * RECORDING_TYPE
                 * */
                RecordingConstants.RECORDING_TYPE="S";
                RecordingConstants.RECORDING_MY_PART="0";

                startActivity(new Intent(this,VideoRecorderActivity.class));
            }
            else
            {
                return;
            }
            finish();
        }catch (Exception e){ Lib.logError(e);}
    }
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this,VideoRecorderActivity.class));
        finish();
        super.onBackPressed();
    }
}
