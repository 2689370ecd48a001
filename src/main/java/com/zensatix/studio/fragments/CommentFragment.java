/*
 * Shows the comments for one recording (video_id) in a bottom-sheet dialog, or as a full-height
 * list when hosted without a dialog, and lets the user post text or GIF comments, insert @
 * mentions, delete a comment and toggle whether commenting is allowed. onCreateView builds the two
 * managers, registers this fragment as their callback for every request type, then calls
 * declaration, which binds views, starts the first comment fetch and attaches listeners. Replies
 * come back through the onSuccess overloads and onError, which branch on the APIAction string. A
 * repeating timer keeps the send button's visibility in step with the comment field until
 * onDestroy cancels it.
 */
package com.zensatix.studio.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.components.FieldHashtag;
import com.zensatix.managers.GetRecordManager;
import com.zensatix.managers.UploadRecordingManager;
import com.zensatix.models.CommentBean;
import com.zensatix.models.GIFModel;
import com.zensatix.response.AddGIFToCommentResponse;
import com.zensatix.response.CommentResponse;
import com.zensatix.response.GetGIFListResponse;
import com.zensatix.responsecallback.AddGIFToCommentResponseCallback;
import com.zensatix.responsecallback.CommentResponseCallback;
import com.zensatix.responsecallback.GetGIFListResponseCallback;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.studio.adapters.CommentNewAdapter;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own callback for every manager request, so all results, errors and loading states
 * for the screen arrive in this one class.
 */
public class CommentFragment extends BottomSheetDialogFragment implements CommentResponseCallback,
        ResponseCallback, CommentNewAdapter.OpenProfileInterface, GetGIFListResponseCallback, AddGIFToCommentResponseCallback {

    /**
     * Set by the caller before the view is built; the value "gifts", in any letter case, opens the
     * GIF panel as soon as the view is created.
     */
    public String clickFrom = "";

    View rootView;
    GetRecordManager recordManager;
    UploadRecordingManager uploadManager;

    ArrayList<CommentBean> comments = new ArrayList<>();
    ArrayList<GIFModel> gifModels = new ArrayList<>();
    RecyclerView commentList;
    /**
     * One repeating timer at most is kept; recordTime cancels any earlier one and onDestroy
     * cancels and clears it.
     */
    Timer recordTimer;
    RelativeLayout sendLayout, atTheRateLayout, gifLayout;
    FieldHashtag commentEdit;
    CommentNewAdapter commentAdapter;
    Switch commentSwitch;
    TextView onOffText, noRecordText;
    ProgressBar progressBar;
    LinearLayout switchCommentLayout, commentEditLayout, gifContainer, gifsLayout;
    RelativeLayout backToCommentButton;

    private PopupMenu popupMenu;
    /**
     * Comment id captured from the adapter when its menu opens; cleared to null once a delete
     * request for it has been sent.
     */
    String selectedCommentId;

    /**
     * Recording whose comments are fetched, posted to and toggled; read in declaration, so it must
     * be set before the view is created.
     */
    public String video_id = "";
    /**
     * Only the value 1 shows the switch as on; any other value shows it off.
     */
    public int isCommentAllowed = 1;
    /**
     * When false the switch row keeps its layout visibility and the switch state is not
     * initialised from isCommentAllowed.
     */
    public boolean showSwitchComment = false;
    /**
     * -1 means no row is selected.
     */
    int selectedPosition = -1;
    /**
     * Row index of the comment whose delete request awaits a response, or -1.
     */
    private int deletingPosition = -1;


    /**
     * Sends the stored token, the recording id, the stored user id and "1" or "0" to the upload
     * manager; the reply reaches onSuccess(String, String) or onError under the
     * UpdateRecordingCommentIsAllowed action.
     */
    public void updateCommentAllowing(String commentAllowing) {
        uploadManager.recordingAllowComment(getContext(),
                SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("token"),
                video_id,
                SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),
                commentAllowing);
    }


    @Override
    public void onError(String errorMessage, String APIAction) {
        // Branches on the API path, ignoring letter case; a failed comment load replaces the list
        // with the error text, while add, toggle and GIF failures show a dialog.
        try {
            if (APIAction.equalsIgnoreCase("Api/Comments/AddComment")) {
                CustomAlertDialog.showAlert(getActivity(), errorMessage);
             } else if (APIAction.equalsIgnoreCase("api/SongBook/UpdateRecordingCommentIsAllowed")) {
                CustomAlertDialog.showAlert(getActivity(), errorMessage);

            } else if (APIAction.equalsIgnoreCase("Api/Comments/GetComments")) {
                noRecordText.setVisibility(View.VISIBLE);
                noRecordText.setText(errorMessage);
                commentList.setVisibility(View.INVISIBLE);
            } else if (APIAction.equalsIgnoreCase("api/SongBook/DeleteComment")) {
                Snackbar.make(commentList, errorMessage, Snackbar.LENGTH_LONG).show();
                // Clearing the pending index keeps a later, unrelated delete reply from removing a
                // row chosen for this failed request.
                deletingPosition = -1;

            } else if (APIAction.equalsIgnoreCase("api/Gifs/AddGifstoComments")) {
                CustomAlertDialog.showAlert(getActivity(), errorMessage);

            }
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }


    public void addListeners() {
        try {
            // Each change relabels the switch and immediately sends the new allow value to the
            // server, including changes made by code.
            commentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onOffText.setText(getString(isChecked ? R.string.on : R.string.off));
                    updateCommentAllowing(isChecked ? "1" : "0");
                }
            });

            atTheRateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Adds an @ so that it is always separated by a space: empty gives "@", "hi "
                    // gives "hi @" and "hi" gives "hi @".
                    commentEdit.getEditText().setText(commentEdit.getValue().isEmpty() ? "@" : (commentEdit.getValue().substring(commentEdit.getValue().length() - 1)
                            .equalsIgnoreCase(" ") ? (commentEdit.getValue() + "@") : (commentEdit.getValue() + " @")));
                    // Moves the cursor to the end of the new text so the user types the name
                    // straight after the @.
                    commentEdit.getEditText().setSelection(commentEdit.getValue().length());
                }
            });

            gifLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Requests the GIF list with the arguments "0" and "999"; the panel is shown
                    // at once and filled when onSuccess(GetGIFListResponse) arrives.
                    recordManager.getGIFlist(getContext(), "0", "999");
                    gifContainer.setVisibility(View.VISIBLE);
                }
            });

            backToCommentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gifContainer.setVisibility(View.GONE);
                }
            });

            sendLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The keyboard is hidden on every tap, even when nothing is sent because the
                    // field is blank.
                    Lib.hideKeyboard(getContext(), commentEdit);
                    // The emptiness check and the text sent both use the trimmed value.
                    if (!commentEdit.getValue().trim().isEmpty())
                        recordManager.addComment(getContext(),
                                SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),
                                video_id, commentEdit.getValue().trim());
                }
            });

        } catch (Exception ex) {
            Lib.logError(ex);
        }

    }


    private void declaration() {
        try {
            commentList = (RecyclerView) rootView.findViewById(R.id.rvComments);
            sendLayout = (RelativeLayout) rootView.findViewById(R.id.relSend);
            atTheRateLayout = (RelativeLayout) rootView.findViewById(R.id.relAtTheRate);
            gifLayout = (RelativeLayout) rootView.findViewById(R.id.relGIF);

            commentEdit = (FieldHashtag) rootView.findViewById(R.id.edtComment);
            // Caps the comment field at 100 and links it to the layout and scroll view used for
            // its hashtag suggestions.
            commentEdit.setMaxLimit(100);
            commentEdit.setHashTagList((LinearLayout)rootView.findViewById(R.id.llHashTagListComment),
                    (ScrollView)rootView.findViewById(R.id.scrollView));

            commentSwitch = (Switch) rootView.findViewById(R.id.switchCommentFrag);
            onOffText = (TextView) rootView.findViewById(R.id.tvOnOffFrag);

            noRecordText = (TextView) rootView.findViewById(R.id.tvNoRecordFound);
            progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

            switchCommentLayout = (LinearLayout) rootView.findViewById(R.id.llSwitchComment);
            commentEditLayout = (LinearLayout) rootView.findViewById(R.id.llCommentEdit);

            gifContainer = (LinearLayout) rootView.findViewById(R.id.relGIFcontainer);
            gifsLayout = (LinearLayout) rootView.findViewById(R.id.llGifs);
            backToCommentButton = (RelativeLayout) rootView.findViewById(R.id.relBackToComment);

            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            commentList.setLayoutManager(manager);
            // Turns off item animations, so notifyDataSetChanged redraws rows without animating
            // them.
            commentList.setItemAnimator(null);

            commentAdapter = new CommentNewAdapter(getContext(), comments, this);
            commentList.setAdapter(commentAdapter);

            // Starts the first comment load; recordManager must already exist, which is why
            // onCreateView creates the managers before calling this method.
            recordManager.getComments(getContext(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), video_id);

            addListeners();
            // Starts polling only after the views it reads, commentEdit and sendLayout, have been
            // bound above.
            recordTime();

            if (showSwitchComment) {
                switchCommentLayout.setVisibility(View.VISIBLE);
                // Listeners are attached before this call, so if it changes the switch state the
                // listener fires, updates the label and sends the allow value to the server.
                commentSwitch.setChecked((isCommentAllowed == 1));
            }


        } catch (Exception ex) {
            Lib.logError(ex);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_comment, container, false);

        // A dialog exists only when the fragment is shown as a dialog; its show listener expands
        // the sheet fully instead of leaving it at the peek height.
        if (getDialog() != null) {
            getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    BottomSheetBehavior.from(((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet)).
                            setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
        } else {
            // Without a dialog the container fills its parent, the title bar is hidden and the
            // comment list is pinned to the bottom, matching the oldest-first order used in
            // onSuccess.
            rootView.findViewById(R.id.llContainer).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            rootView.findViewById(R.id.relTitle).setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ((RecyclerView) rootView.findViewById(R.id.rvComments)).setLayoutParams(params);
        }

        // Each setter points a different response type from the same manager back at this
        // fragment, so all of them must be set before any request is made.
        recordManager = new GetRecordManager();
        recordManager.setResponsecallBack(this);
        recordManager.setResponseCallbackDeleteComment(this);
        recordManager.setAddCommentResponseCallback(this);
        recordManager.setResponseCallbackGetGIFLIst(this);
        recordManager.setResponseCallbackAddGIFtoComment(this);

        uploadManager = new UploadRecordingManager();
        uploadManager.setRecordingCommentAllowCallback(this);

        // declaration triggers network calls, so it runs only after both managers and their
        // callbacks are in place.
        declaration();
        // Must follow declaration, because gifContainer is only bound there.
        if (clickFrom.equalsIgnoreCase("gifts")) {
            recordManager.getGIFlist(getContext(), "0", "999");
            gifContainer.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the polling task so it no longer posts UI work after the fragment is destroyed.
        if (recordTimer != null)
            recordTimer.cancel();
        recordTimer = null;
    }

    @Override
    public void onHideLoading() {
        // Both loading callbacks only toggle the progress bar; the message argument is not shown.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onShowLoading(String message) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(CommentResponse getGroupCommentResponse, String APIAction) {
        try {
            // An empty reply leaves the previous comments in the list and only swaps the visible
            // view to the no-record text.
            if (getGroupCommentResponse.commentBeanList.size() > 0) {
                noRecordText.setVisibility(View.INVISIBLE);

                commentList.setVisibility(View.VISIBLE);
                // Each load replaces the whole list rather than merging, so a reload after posting
                // cannot duplicate rows.
                comments.clear();
                if (getDialog() != null)
                    comments.addAll(getGroupCommentResponse.commentBeanList);
                else {
                    // embedded list shows oldest comments first
                    for (int i = getGroupCommentResponse.commentBeanList.size() - 1; i >= 0; i--) {
                        comments.add(getGroupCommentResponse.commentBeanList.get(i));
                    }
                }
                commentAdapter.notifyDataSetChanged();
                // Only the embedded list scrolls, to the last row, which after the reversal above
                // is the newest comment; for 5 comments it scrolls to index 4.
                if (getDialog() == null)
                    commentList.scrollToPosition(comments.size() - 1);

            } else {
                noRecordText.setVisibility(View.VISIBLE);
                commentList.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    @Override
    public void onSuccess(String successMessage, String APIAction) {
        try {
            if (APIAction.equalsIgnoreCase("api/SongBook/DeleteComment")) {
                // The index recorded when Delete was chosen is removed only once the server confirms the
                // delete. If it is already -1, remove throws and the exception is only logged.
                comments.remove(deletingPosition);
                commentAdapter.notifyDataSetChanged();
                deletingPosition = -1;
            } else if (APIAction.equalsIgnoreCase("api/SongBook/UpdateRecordingCommentIsAllowed")) {

            } else {
                // Any other successful action clears the field and reloads the full list from the
                // server instead of inserting the new row locally.
                commentEdit.clearValue();
                recordManager.getComments(getContext(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), video_id);
            }
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }


    /**
     * Builds a fresh menu for the tapped view each time; it relies on selectedPosition and
     * selectedCommentId having been set by showPopUpMenu first.
     */
    public void openPopupMenu(View v) {
        popupMenu = new PopupMenu(getContext(), v);
        popupMenu.getMenuInflater().inflate(R.menu.menu_popup_comment, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // The chosen item is matched by its displayed title against the Delete string
                // resource, case-insensitively, not by its menu id.
                if (item.getTitle().toString().equalsIgnoreCase(getString(R.string.Delete))) {
                    // The row index is saved apart from selectedPosition, so opening another row's
                    // menu before the reply arrives does not change which row is removed.
                    deletingPosition = selectedPosition;
                    recordManager.deleteComment(getContext(), selectedCommentId);
                    // Clearing the id keeps a second tap on Delete in the same menu from sending
                    // the id again.
                    selectedCommentId = null;
                }
                return true;
            }
        });
        popupMenu.show();
    }

    @Override
    public void showPopUpMenu(View v, int position, String commentID) {
        // Called by the adapter; stores the tapped row and comment id that the Delete item later
        // uses.
        selectedPosition = position;
        selectedCommentId = commentID;
        openPopupMenu(v);
    }

    @Override
    public void profile(String UID, String authName, String authAvataar, String from) {
        Lib.openProfile(getContext(), UID, authName, authAvataar, from);
    }

    @Override
    public void tagUser(String tapTitle) {
        // A leading space is added only when the field already has text; an empty field receives
        // tapTitle as it is.
        commentEdit.setValue(commentEdit.getValue().isEmpty() ? tapTitle : (" " + tapTitle));
    }


    public void recordTime() {
        try {
            // Cancelling any running timer first keeps repeated calls from stacking several
            // polling tasks.
            if (recordTimer != null)
                recordTimer.cancel();
            recordTimer = new Timer();
            // polls the comment field to show the send button only when there is text
            recordTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // Timer tasks run on a background thread, so the visibility change is posted
                    // to the UI thread; it starts after 1000 ms and repeats every 100 ms.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The field value is not trimmed here, so text made only of spaces
                            // still shows the send button even though the send handler ignores it.
                            if (commentEdit.getValue().equalsIgnoreCase(""))
                                sendLayout.setVisibility(View.GONE);
                            else
                                sendLayout.setVisibility(View.VISIBLE);

                        }
                    });
                }
            }, 1000, 100);
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    @Override
    public void onSuccess(GetGIFListResponse getGIFListResponse, String APIAction) {
        // Clearing both the model list and the views on every reply keeps repeated opens of the
        // panel from adding duplicate GIF tiles.
        gifModels.clear();
        gifsLayout.removeAllViews();
        if (getGIFListResponse != null && getGIFListResponse.gifModelArrayList.size() > 0){
            gifModels.addAll(getGIFListResponse.gifModelArrayList);
            addToView();
        }
    }

    private void addToView() {
        try {
            for (int i = 0; i < gifModels.size(); i++) {
                // One tile is inflated per GIF, showing its coin cost and its image loaded from
                // the GIF link.
                View tmp = getLayoutInflater().inflate(R.layout.row_webview, null, false);
                ImageView gif = (ImageView) tmp.findViewById(R.id.imageView);
                ((TextView)tmp.findViewById(R.id.tvCoin)).setText(gifModels.get(i).coinsRequired);
                Lib.GlideLoadImageVideo(getContext(), gif, gifModels.get(i).link);
                // Tiles are square, one fifth of Lib.width on each side; with a width of 1000 each
                // tile is 200 by 200 before margins.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Lib.width / 5, Lib.width / 5);
                params.setMargins(4, 8, 4, 8);
                tmp.setLayoutParams(params);
                // The loop index is copied into a local because the click listener can only
                // capture a variable that is not reassigned.
                int finalI = i;
                tmp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        recordManager.addGIFtoComments(getContext(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), video_id, gifModels.get(finalI).gifID);
                        // Reuses the back button's handler to hide the GIF panel right after the
                        // add request is sent.
                        backToCommentButton.performClick();
                    }
                });
                gifsLayout.addView(tmp);
            }
        } catch (Exception ex) {
            Lib.logError(ex);
        }
    }

    @Override
    public void onSuccess(AddGIFToCommentResponse addGIFToCommentResponse, String APIAction) {

    }
}
