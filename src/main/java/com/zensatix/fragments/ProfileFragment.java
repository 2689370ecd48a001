/*
 * Shows one user's profile: their header details, status, follow state, badges, coins, gifts and
 * three tabs of content. onCreateView binds the views, adapts them to whether forUserId is the
 * signed-in user, then asks GetRecordManager for the page data; onSuccess(GetUserDetailsResponse)
 * fills the header and only then builds the tabs, passing counts into the child fragments. The
 * fragment is itself the callback for the page data, status updates and follow changes, so
 * onShowLoading, onHideLoading, onError and onSuccess(String) serve all of them and branch on the
 * tag. userDetailsList stays empty until data arrives, and click, block and popup handlers index
 * its first entry.
 */
package com.zensatix.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zensatix.R;
import com.zensatix.activity.EarnCoinActivity;
import com.zensatix.activity.FollowersFollowingListActivity;
import com.zensatix.activity.GuruProfileActivity;
import com.zensatix.activity.GuruSubscriberStepsActivity;
import com.zensatix.activity.GurusLessons;
import com.zensatix.activity.ProfileActivity;
import com.zensatix.adapter.BadgesAdapter;
import com.zensatix.components.BlurImageView;
import com.zensatix.managers.FollowersManager;
import com.zensatix.managers.GetRecordManager;
import com.zensatix.models.GetUserBadgesModel;
import com.zensatix.models.GetUserDetailsModel;
import com.zensatix.response.GetUserDetailsResponse;
import com.zensatix.responsecallback.GetUserDetailsResponseCallback;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.CustomProgressDialog;
import com.zensatix.utility.Dialogs;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends Fragment implements View.OnClickListener, GetUserDetailsResponseCallback, ResponseCallback {

    /**
     * Written by the background download in ConvertUrlToBitmap and read in its onPostExecute.
     */
    private Bitmap bitmap;
    /**
     * Public fields such as forUserId, comeFrom, userName, profile and name are set by the host
     * before onCreateView runs, so the header can show name, handle and picture before the server
     * answers.
     */
    public LoginBottomSheetFragment bottomSheetFragment;
    public ViewPager viewPager;
    /**
     * Id of the profile being shown; comparing it with the stored "userId" decides between
     * own-profile and other-profile layouts throughout this class.
     */
    public String forUserId = "";
    /**
     * The value "ProfileActivity" stops the post-login switch in onCreateView from replacing
     * forUserId with the signed-in user's id.
     */
    public String comeFrom = "";
    TabLayout tabLayout;
    TextView noRecordText, nameText, userNameText, followersCountText, likesCountText, seeGuruProfileText, giftCountText, statusText, followHimText, badgesTitleText, followStatusText, followingsCountText, likesLabel, followingLabel, followerLabel, coinCountText,maxLengthHintText;
    ImageView userImage, verifiedImage;
    BlurImageView backgroundImage;
    Button badgesSeeAllButton;
    LinearLayout mainContentLayout, giftsLayout, coinsLayout, badgesLayout, vipImageLayout, followingLayout,saveLayout;
    RelativeLayout rlTabLayout, followHimLayout;
    EditText statusEdit;
    ProgressBar statusProgressBar, followProgressBar;
    RecyclerView badgesRecyclerView;
    PopupMenu popupMenu;
    public AppBarLayout appbar;
    CollapsingToolbarLayout collapsingToolbar;
    public LinearLayout llProgressBottom;
    ProfileActivity profileActivity;
    /**
     * Counts kept as text from the last page-data response and handed to the three tab fragments
     * when setupViewPager builds them; each stays "0" if the response leaves it null.
     */
    String videosCount = "0", songsCount = "0", favouriteCount = "0";
    public String userName = "", profile = "", name = "";
    /**
     * Empty until onSuccess replaces it with the response list; code that reads get(0) needs that
     * response first.
     */
    List<GetUserDetailsModel> userDetailsList = new ArrayList<>();
    List<GetUserBadgesModel> userBadgesList = new ArrayList<>();
    GetRecordManager recordManager;
    MyVideosFragment myVideosFragment;
    SharePreferenceSingleton preferences;
    FollowersManager followersManager;
    BadgesAdapter badgesAdapter;

    /**
     * Index of the tab last selected, updated by the pager listener; recordingDeleted refreshes
     * only when it is 0.
     */
    int selectedPage = 0;

    /**
     * Binds every view field from the inflated layout, so it must run before any code that touches
     * those fields; onCreateView calls it after the preferences singleton is bound. It also sets
     * the first visibility of the following count.
     */
    private void inits(View view) {
        tabLayout = view.findViewById(R.id.tabLayout);
        noRecordText = view.findViewById(R.id.tvNoRecordFound);
        viewPager = view.findViewById(R.id.viewPager);
        llProgressBottom = view.findViewById(R.id.llProgressBottom);
        nameText = view.findViewById(R.id.tvName);
        userNameText = view.findViewById(R.id.tvUserName);
        rlTabLayout = view.findViewById(R.id.rlTabLayout);
        followersCountText = view.findViewById(R.id.tvFollowers);
        followingsCountText = view.findViewById(R.id.tvFolloweings);
        likesCountText = view.findViewById(R.id.tvLikes);
        likesLabel = view.findViewById(R.id.tvLikesText);
        collapsingToolbar = view.findViewById(R.id.htab_collapse_toolbar);
        appbar = view.findViewById(R.id.appbar);
        userImage = view.findViewById(R.id.imgUserImage);
        verifiedImage = view.findViewById(R.id.imgVerified);
        mainContentLayout = view.findViewById(R.id.llMainContent);
        giftsLayout = view.findViewById(R.id.llGifts);
        coinsLayout = view.findViewById(R.id.llCoins);
        coinCountText = view.findViewById(R.id.tvCoinCount);
        statusEdit = view.findViewById(R.id.edtStatus);
        statusProgressBar = view.findViewById(R.id.progressBarStatusUpdate);
        badgesRecyclerView = view.findViewById(R.id.rvBadges);
        badgesTitleText = view.findViewById(R.id.tvBadgesTitle);
        badgesSeeAllButton = view.findViewById(R.id.btnBadgesSeeAll);
        badgesLayout = view.findViewById(R.id.llRecyclerview);
        vipImageLayout = view.findViewById(R.id.llVipImage);
        followHimLayout = view.findViewById(R.id.rlFollowHim);
        followStatusText = view.findViewById(R.id.tviFollowStatus);
        followHimText = view.findViewById(R.id.tvFollowHim);
        giftCountText = view.findViewById(R.id.tvGiftCount);
        maxLengthHintText = view.findViewById(R.id.tvMaxLengthHint);
        statusText = view.findViewById(R.id.tvStatus);
        saveLayout = view.findViewById(R.id.llSave);
        followProgressBar = view.findViewById(R.id.progressBarFollow);
        followingLayout = view.findViewById(R.id.llFollowing);
        followerLabel = view.findViewById(R.id.tvFollowerText);
        followingLabel = view.findViewById(R.id.tvFollowingText);
        seeGuruProfileText = view.findViewById(R.id.tvSeeGuruProfile);



        // The followings count and its label appear only on the signed-in user's own profile;
        // onClick checks the same condition before opening the followings list.
        if (forUserId.equalsIgnoreCase(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"))) {
            followingsCountText.setVisibility(View.VISIBLE);
            followingLabel.setVisibility(View.VISIBLE);
        } else {
            followingsCountText.setVisibility(View.GONE);
            followingLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the three tabs in order: the user's videos, favourite tracks and favourite videos.
     * Each child gets forUserId and its count before being added, because the fields are read by
     * the children themselves. It is called from onSuccess, so the tabs show the counts of the
     * latest response; myVideosFragment is kept for recordingDeleted.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        myVideosFragment = new MyVideosFragment();
        myVideosFragment.ForUserID = forUserId;
        myVideosFragment.channelCount = videosCount;
        FavoriteTracksFragment favoriteTracksFragment = new FavoriteTracksFragment();
        favoriteTracksFragment.ForUserID = forUserId;
        favoriteTracksFragment.songsCount = songsCount;
        FavoriteVideosFragment favoriteVideosFragment = new FavoriteVideosFragment();
        favoriteVideosFragment.ForUserID = forUserId;
        favoriteVideosFragment.favouriteCount = favouriteCount;
        adapter.addFragment(myVideosFragment, getString(R.string.my_videos));
        adapter.addFragment(favoriteTracksFragment, getString(R.string.favorite_tracks));
        adapter.addFragment(favoriteVideosFragment, getString(R.string.favorite_videos));
        viewPager.setAdapter(adapter);

        // The listener only records the selected index; scroll callbacks are left empty.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectedPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Toggles the block state of the shown user. It reads isBlocked from the first detail entry:
     * "1" sends "0" to unblock, and anything else, null included, sends "1" to block. It uses a
     * fresh FollowersManager with its own callback, so its loading and errors go to a progress
     * dialog and alerts rather than to this fragment's status progress bar. userDetailsList must
     * hold a response.
     */
    public void blockUnblockUser() {
        FollowersManager followersManager = new FollowersManager();
        followersManager.setResponseCallbackBlockUnblockUser(new ResponseCallback() {
            @Override
            public void onError(String msg, String tag) {
                CustomAlertDialog.showAlert(getActivity(), msg);
            }

            @Override
            public void onHideLoading() {
                CustomProgressDialog.getInstance().dismissDialog();
            }

            @Override
            public void onShowLoading(String tag) {
                // Shows a modal progress dialog for the request; onHideLoading dismisses the same
                // singleton dialog.
                CustomProgressDialog.getInstance().showDialog(getActivity(), "", 5);
            }


            @Override
            public void onSuccess(String successMessage, String tag) {
                CustomAlertDialog.showAlert(getActivity(), successMessage);
                // The local flag flips only once a popup menu exists, so the next openPopupMenu
                // labels item 1 Unblock after a block and Block after an unblock.
                if (popupMenu != null) {
                    if (userDetailsList.get(0).isBlocked != null && userDetailsList.get(0).isBlocked.equalsIgnoreCase("1")) {
                        userDetailsList.get(0).isBlocked = "0";
                    } else {
                        userDetailsList.get(0).isBlocked = "1";
                    }
                }
            }


        });

        if (userDetailsList.get(0).isBlocked != null && userDetailsList.get(0).isBlocked.equalsIgnoreCase("1")) {
            followersManager.blockUnblockUser(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), forUserId, "0");
        } else {
            followersManager.blockUnblockUser(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), forUserId, "1");
        }

    }

    /**
     * Handles every click registered in onCreateView. Branches that only show a dialog, open a web
     * view or call a manager return early; the others build an Intent and fall through to the
     * single startActivity at the end. Any id not listed returns without action.
     */
    @Override
    public void onClick(View v) {
        Intent intent;

        final int id = v.getId();

        if (id == R.id.tvFollowers || id == R.id.tvFollowerText) {
            // The followers list opens only when a response is present and the raw count is
            // neither null, "0" nor empty; a zero count leaves the tap doing nothing.
            if (userDetailsList.size() > 0 && userDetailsList.get(0).followersCount != null && !userDetailsList.get(0).followersCount.equalsIgnoreCase("0") && !userDetailsList.get(0).followersCount.equalsIgnoreCase("")) {
                intent = new Intent(getActivity(), FollowersFollowingListActivity.class);
                intent.putExtra("myUserId", forUserId);
                intent.putExtra("activityName", "Followers");
                intent.putExtra("title", getString(R.string.followers));
            } else {
                return;
            }
        } else if (id == R.id.tvFolloweings || id == R.id.tvFollowingText) {
            // The followings list opens only on one's own profile, under the same count rules as
            // the followers list.
            if (forUserId.equalsIgnoreCase(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId")) && userDetailsList.size() > 0 && userDetailsList.get(0).followingCount != null && !userDetailsList.get(0).followingCount.equalsIgnoreCase("0") && !userDetailsList.get(0).followingCount.equalsIgnoreCase("")) {
                intent = new Intent(getActivity(), FollowersFollowingListActivity.class);
                intent.putExtra("myUserId", forUserId);
                intent.putExtra("activityName", "Followings");
                intent.putExtra("title", getString(R.string.followings));
            } else {
                return;
            }
        } else if (id == R.id.tvLikes || id == R.id.tvLikesText) {
            // The dialog names "You" on one's own profile and otherwise uses the text shown in the
            // user-name view, which carries the leading "@".
            String msg = forUserId.equalsIgnoreCase(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId")) ? getString(R.string.total_likes_received) + " You" : getString(R.string.total_likes_received) + " " + userNameText.getText().toString();
            CustomAlertDialog.messageDialog(getContext(), getString(R.string.total_likes), msg);
            return;
        } else if (id == R.id.imgUserImage) {
            if (userDetailsList.size() > 0) {
                Lib.openImageView(getContext(), profile, userDetailsList.get(0).name);
            }
            return;
        } else if (id == R.id.tvSeeGuruProfile) {
            // On one's own profile the button text decides the target: with the see-guru-profile
            // text set by onSuccess it opens GuruProfileActivity at page 0, otherwise the guru
            // subscription steps. On another user's profile it opens that user's lessons.
            if (forUserId.equalsIgnoreCase(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"))) {
                if (seeGuruProfileText.getText().toString().equalsIgnoreCase(getString(R.string.see_guru_profile))) {
                    intent = new Intent(getActivity(), GuruProfileActivity.class);
                    intent.putExtra("guruId", forUserId);
                    intent.putExtra("pagerPosition", 0);
                } else {
                    intent = new Intent(getContext(), GuruSubscriberStepsActivity.class);
                }
            } else {
                intent = new Intent(getActivity(), GurusLessons.class);
                intent.putExtra("forUserId", forUserId);
            }
        } else if (id == R.id.llFollowing) {
            // followStatusText holds the raw iFollowHim value from the response, so "1" means
            // already following and the tap unfollows. The views are passed to the manager, which
            // updates them; this fragment is set as callback first so the follow tags reach
            // onSuccess(String).
            if (followStatusText.getText().toString().equalsIgnoreCase("1")) {
                followersManager.setResponseCallbackAddFollowings(this);
                followersManager.removeFollowing(getActivity(), SharePreferenceSingleton.getSingletonInstance().
                        getValueFromPrefString("userId"), forUserId, followHimText, followStatusText, followProgressBar, followingLayout);

            } else {
                followersManager.setResponseCallbackAddFollowings(this);
                followersManager.addFollowing(getActivity(), SharePreferenceSingleton.getSingletonInstance().
                        getValueFromPrefString("userId"), forUserId, followHimText, followStatusText, followProgressBar, followingLayout);
            }

            return;
        } else if (id == R.id.llSave) {
            // Save rejects text that is blank after trimming. It accepts up to 250 trimmed
            // characters and sends the untrimmed text.
            if(!statusEdit.getText().toString().trim().equalsIgnoreCase("")) {
                // The limit counts characters, not words. For example, the text "  hi  " trims to
                // "hi", length 2, and is sent as "  hi  " with its spaces.
                if(statusEdit.getText().toString().trim().length() <= 250) {
                    // This fragment receives the result; onShowLoading and onHideLoading toggle
                    // statusProgressBar, which the manager also receives.
                    recordManager.setResponseCallbackUpdateStatus(this);
                    recordManager.updateStatus(getContext(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), statusEdit.getText().toString(), statusProgressBar);
                }else {
                    CustomAlertDialog.showAlert(getContext(), getString(R.string.maximum_word_should_be_250));
                }
            }else {
                CustomAlertDialog.showAlert(getContext(), getString(R.string.enter_status));
            }
            return;
        } else if (id == R.id.llGifts) {
            // The user's handle is placed straight into the gifts page path, with the header
            // hidden by the query flag; userName is empty until preset or filled by onSuccess.
            Lib.openWebView(getContext(), "https://www.app.example/User/Gifts/" + userName + "?Showheader=0", "Gifts");
            return;
        } else if (id == R.id.btnBadgesSeeAll) {
            Lib.openWebView(getContext(), "https://www.app.example/badges/0", "All Badges");
            return;
        } else if (id == R.id.llCoins) {
            intent = new Intent(getContext(), EarnCoinActivity.class);
        } else {
            return;
        }

        startActivity(intent);

    }

    /**
     * Inflates the layout, shows any preset name, handle and picture at once, then binds views and
     * listeners and finally requests the page data. The request is issued last, so the callback
     * cannot fire before the views and recordManager exist.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.fragment_profile, container, false);
        // The host is expected to be a ProfileActivity; if the cast fails the error is logged and
        // profileActivity stays null, which the own-profile branch and the app bar listener later
        // dereference.
        try {
            profileActivity = (ProfileActivity) getActivity();
        } catch (Exception e) {
            Lib.logError(e);
        }

        if (!name.equalsIgnoreCase(""))
            ((TextView) view.findViewById(R.id.tvName)).setText(name);

        if (!userName.equalsIgnoreCase(""))
            ((TextView) view.findViewById(R.id.tvUserName)).setText("@" + userName);

        backgroundImage = view.findViewById(R.id.ivBackgroundimage);
        mainContentLayout = view.findViewById(R.id.llMainContent);
        // Opaque background until a picture is loaded; a loaded picture switches it to transparent
        // so the blurred image behind shows through.
        mainContentLayout.setBackgroundColor(getResources().getColor(R.color.colorTextSwitchTab));

        if (!profile.equalsIgnoreCase("")) {
            Lib.loadImageWithBlurBackGround(getActivity(), (ImageView) view.findViewById(R.id.imgUserImage), profile, R.drawable.no_image, R.drawable.no_image, backgroundImage, true);
            mainContentLayout.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
        }
        // The singleton is bound to the host activity before inits and later code read "userId"
        // from it.
        preferences = SharePreferenceSingleton.getSingletonInstance();
        preferences.setPref(getActivity());
        preferences.setEditor1();
        followersManager = new FollowersManager();

        inits(view);

        // Own profile: editable status, coins and length hint shown, follow button hidden, and the
        // host loads subscription data. Other profiles get read-only status text and the follow
        // button instead.
        if (forUserId.equalsIgnoreCase(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"))) {
            statusEdit.setEnabled(true);
            profileActivity.getSubscriptionData();
            followHimLayout.setVisibility(View.GONE);
            coinsLayout.setVisibility(View.VISIBLE);
            maxLengthHintText.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);
            statusEdit.setVisibility(View.VISIBLE);
        } else {
            statusEdit.setEnabled(false);
            followHimLayout.setVisibility(View.VISIBLE);
            maxLengthHintText.setVisibility(View.GONE);
            coinsLayout.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            statusEdit.setVisibility(View.GONE);
        }

        // The adapter starts with the empty badge list; onSuccess later passes the response list
        // through updateList.
        badgesAdapter = new BadgesAdapter(getActivity(), userBadgesList);
        badgesRecyclerView.setItemAnimator(null);
        LinearLayoutManager mGridLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        badgesRecyclerView.setLayoutManager(mGridLayoutManager);
        badgesRecyclerView.setAdapter(badgesAdapter);

        // Shows the user name in the toolbar while the app bar is fully collapsed
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean toolbarTitleShown = true;
            int totalScrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

                if (totalScrollRange == -1)
                    totalScrollRange = appBarLayout.getTotalScrollRange();

                if (totalScrollRange + i == 0) {
                    toolbarTitleShown = true;
                    profileActivity.setToolbarTitle("@" + userName);
                } else if (toolbarTitleShown) {
                    toolbarTitleShown = false;
                    profileActivity.setToolbarTitle(getString(R.string.profile_title));
                }

            }
        });

        // Done on the keyboard runs the same checks and request as the save button; returning
        // false leaves the default handling of the action in place.
        statusEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        statusEdit.setRawInputType(InputType.TYPE_CLASS_TEXT);
        statusEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if(!statusEdit.getText().toString().trim().equalsIgnoreCase("")) {
                        if(statusEdit.getText().toString().trim().length() <= 250) {
                            recordManager.setResponseCallbackUpdateStatus(ProfileFragment.this);
                            recordManager.updateStatus(getContext(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), statusEdit.getText().toString(), statusProgressBar);
                        }else {
                            CustomAlertDialog.showAlert(getContext(), getString(R.string.maximum_word_should_be_250));
                        }
                    }else {
                        CustomAlertDialog.showAlert(getContext(), getString(R.string.enter_status));
                    }
                    return false;
                }
                return false;
            }
        });

        // On one's own profile the save button and length hint appear only while the field holds
        // text, including text set by onSuccess; other profiles ignore edits.
        statusEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (forUserId.equalsIgnoreCase(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"))) {
                    if (s.length() > 0) {
                        saveLayout.setVisibility(View.VISIBLE);
                        maxLengthHintText.setVisibility(View.VISIBLE);
                    } else {
                        saveLayout.setVisibility(View.GONE);
                        maxLengthHintText.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        giftsLayout.setOnClickListener(this);
        userImage.setOnClickListener(this);
        coinsLayout.setOnClickListener(this);
        followersCountText.setOnClickListener(this);
        followingsCountText.setOnClickListener(this);
        followingLabel.setOnClickListener(this);
        likesLabel.setOnClickListener(this);
        likesCountText.setOnClickListener(this);
        followerLabel.setOnClickListener(this);
        seeGuruProfileText.setOnClickListener(this);
        followingLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        badgesSeeAllButton.setOnClickListener(this);
        // Created after the listeners are registered and before any request, since onClick and the
        // Done handler call into it.
        recordManager = new GetRecordManager();

        // After a login the stored flag "LoginApiClass" switches this page to the signed-in user,
        // unless the host is ProfileActivity; the flag is cleared so this happens once. It runs
        // after the visibility setup, so those choices used the earlier forUserId.
        if(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("comeFrom").equalsIgnoreCase("LoginApiClass") && !comeFrom.equalsIgnoreCase("ProfileActivity")) {
            SharePreferenceSingleton.getSingletonInstance().setValueToPrefString("comeFrom", "");
            forUserId = SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId");
        }

        recordManager.setResponseCallbackGetUserDetails(this);
        // The second argument is the viewer's id, sent beside the profile id.
        recordManager.getUserPageData(getContext(), forUserId, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));

        return view;
    }

    /**
     * A failed page-data request replaces the whole page with the message in the no-record view;
     * errors for any other tag only show an alert.
     */
    @Override
    public void onError(String msg, String tag) {

        if (tag.equalsIgnoreCase("GetUserPageData")) {
            appbar.setVisibility(View.GONE);
            rlTabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            noRecordText.setVisibility(View.VISIBLE);
            noRecordText.setText(msg);
        } else
            CustomAlertDialog.showAlert(getActivity(), msg);
    }

    /**
     * Shared by every request this fragment is the callback for, so status, page-data and follow
     * requests all toggle the status progress bar.
     */
    @Override
    public void onHideLoading() {
        statusProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onShowLoading(String tag) {
        statusProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Applies a page-data response. The isAdded guard skips all view updates when the fragment is
     * detached. Every branch reads the first detail entry, so the response must hold one, and
     * IsVerified must be non-null. Name, handle and picture are taken from the response only when
     * the host did not preset them. The tabs are built at the end so they receive the counts
     * stored here.
     */
    @Override
    public void onSuccess(GetUserDetailsResponse response, String tag) {

        if (isAdded()) {

            appbar.setVisibility(View.VISIBLE);
            rlTabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            noRecordText.setVisibility(View.GONE);

            userDetailsList = response.userDetailsList;
            userBadgesList = response.userBadgesList;

            // The verified badge is only ever shown here, never hidden again.
            if (userDetailsList.get(0).IsVerified.equalsIgnoreCase("1")) {
                verifiedImage.setVisibility(View.VISIBLE);
            }

            if (userBadgesList.size() <= 0) {
                badgesLayout.setVisibility(View.GONE);
                badgesTitleText.setVisibility(View.GONE);
                badgesSeeAllButton.setVisibility(View.GONE);
            } else {
                badgesLayout.setVisibility(View.VISIBLE);
                badgesTitleText.setVisibility(View.VISIBLE);
                badgesSeeAllButton.setVisibility(View.VISIBLE);
                badgesAdapter.updateList(userBadgesList);
            }

            // On one's own profile the guru button is always visible and its text picks the action
            // in onClick; on other profiles it appears only for subscribed gurus.
            if (forUserId.equalsIgnoreCase(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"))) {
                seeGuruProfileText.setVisibility(View.VISIBLE);
                if (response.userDetailsList.get(0).isSubscibedGuru != null && response.userDetailsList.get(0).isSubscibedGuru.equalsIgnoreCase("1"))
                    seeGuruProfileText.setText(getString(R.string.see_guru_profile));
                else
                    seeGuruProfileText.setText(getString(R.string.activate_guru_profile));
            } else {
                if (response.userDetailsList.get(0).isSubscibedGuru != null && response.userDetailsList.get(0).isSubscibedGuru.equalsIgnoreCase("1"))
                    seeGuruProfileText.setVisibility(View.VISIBLE);
                else
                    seeGuruProfileText.setVisibility(View.GONE);
            }

            if (response.userDetailsList.get(0).isSubscibedUser != null && response.userDetailsList.get(0).isSubscibedUser.equalsIgnoreCase("1"))
                vipImageLayout.setVisibility(View.VISIBLE);
            else
                vipImageLayout.setVisibility(View.GONE);

            coinCountText.setText(response.userDetailsList.get(0).userCoinBalence);
            if (response.userDetailsList.get(0).status != null && !response.userDetailsList.get(0).status.equalsIgnoreCase("")) {
                statusEdit.setText(response.userDetailsList.get(0).status);
                statusText.setText(response.userDetailsList.get(0).status);
            } else {
                // Clearing the hint leaves an empty field when the user has no status.
                statusEdit.setHint("");
            }

            if (response.userDetailsList.get(0).userTotalGifts != null && !response.userDetailsList.get(0).userTotalGifts.equalsIgnoreCase(""))
                giftCountText.setText(response.userDetailsList.get(0).userTotalGifts);
            else
                giftCountText.setText("0");

            if (response.userDetailsList.get(0).channelCount != null) videosCount = response.userDetailsList.get(0).channelCount;

            if (response.userDetailsList.get(0).iFollowHim != null && response.userDetailsList.get(0).iFollowHim.equalsIgnoreCase("1")) {
                followHimText.setText(R.string.following);
                followingLayout.setBackgroundResource(R.drawable.layout_bg_stroke_selector);
                followHimText.setTextColor(getActivity().getResources().getColor(R.color.colorTextMedium));
            } else {
                followHimText.setText(R.string.follow);
                followingLayout.setBackgroundResource(R.drawable.layout_bg_color_selector);
                followHimText.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
            }

            // Stored as hidden state for the follow toggle in onClick.
            followStatusText.setText(response.userDetailsList.get(0).iFollowHim);
            if (response.userDetailsList.get(0).songsCount != null) songsCount = response.userDetailsList.get(0).songsCount;
            if (response.userDetailsList.get(0).bookmarkSongsCount != null) {
                String tempStr = response.userDetailsList.get(0).bookmarkSongsCount;

            }
            if (response.userDetailsList.get(0).inviteCount != null) {
                String tempStr = response.userDetailsList.get(0).inviteCount;

            }
            if (response.userDetailsList.get(0).favouriteCount != null) favouriteCount = response.userDetailsList.get(0).favouriteCount;

            if (name.equalsIgnoreCase("")) {
                nameText.setText(response.userDetailsList.get(0).name);
                name = response.userDetailsList.get(0).name;
            }
            if (userName.equalsIgnoreCase("")) {
                userNameText.setText("@" + response.userDetailsList.get(0).userName);
                userName = response.userDetailsList.get(0).userName;
            }
            if (profile.equalsIgnoreCase("") && response.userDetailsList.get(0).profileImage != null && !response.userDetailsList.get(0).profileImage.equalsIgnoreCase("")) {
                profile = response.userDetailsList.get(0).profileImage;
                Lib.loadImageWithBlurBackGround(getActivity(), userImage, profile, R.drawable.no_image, R.drawable.no_image, backgroundImage, true);
                mainContentLayout.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
            }


            // The visible number comes from strFollowersCount, while the raw followersCount picks
            // the label and must parse as a plain integer. For example "2" gives "Followers",
            // while "1" or "0" gives "Follower"; a null or empty count shows "0".
            if (response.userDetailsList.get(0).followersCount != null && !response.userDetailsList.get(0).followersCount.equalsIgnoreCase("")) {
                followersCountText.setText(response.userDetailsList.get(0).strFollowersCount);
                if (Integer.valueOf(response.userDetailsList.get(0).followersCount) > 1)
                    followerLabel.setText(getString(R.string.followers));
                else
                    followerLabel.setText(getString(R.string.follower));
            } else {
                followersCountText.setText("0");
                followerLabel.setText(getString(R.string.follower));
            }

            // Same rule for followings: raw followingCount picks singular or plural,
            // strFollowingCount is what appears; with no raw count the display text is still taken
            // from strFollowingCount.
            if (response.userDetailsList.get(0).followingCount != null && !response.userDetailsList.get(0).followingCount.equalsIgnoreCase(""))  {
                followingsCountText.setText(response.userDetailsList.get(0).strFollowingCount);
                if (Integer.valueOf(response.userDetailsList.get(0).followingCount) > 1)
                    followingLabel.setText(getString(R.string.followings));
                else
                    followingLabel.setText(getString(R.string.following));
            } else {
                followingsCountText.setText(response.userDetailsList.get(0).strFollowingCount);
                followingLabel.setText(getString(R.string.following));
            }

            likesCountText.setText(response.userDetailsList.get(0).likeCount);

            // A new adapter with new child fragments is created on each response, which also
            // resets myVideosFragment.
            setupViewPager(viewPager);
            tabLayout.setupWithViewPager(viewPager);
        }

        // Posted so it runs after layout, when mainContentLayout has a measured height.
        mainContentLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mainContentLayout.getHeight());
            }
        });
    }

    /**
     * Follow and unfollow results are shown by the manager on the follow button, so their messages
     * are not also shown; other results, such as a status update, appear in an alert.
     */
    @Override
    public void onSuccess(String msg, String tag) {
        if(!tag.equalsIgnoreCase("Api/Follower/RemoveFollowing") && !tag.equalsIgnoreCase("Api/Follower/AddFollowing")) {
            CustomAlertDialog.showAlert(getActivity(), msg);
        }
    }

    /**
     * Opens the profile menu anchored to the given view. Item 1 is retitled Block or Unblock from
     * the current isBlocked value, so userDetailsList must hold a response before this is called.
     * Assigning popupMenu here also lets blockUnblockUser update the local block flag.
     */
    public void openPopupMenu(View view) {
        popupMenu = new PopupMenu(getActivity(), view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_profile_popup, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Items are matched by their visible title, so the block item matches under either
                // of its two titles.
                if (item.getTitle().toString().equalsIgnoreCase(getString(R.string.report_user))) {
                    Dialogs dialogs = new Dialogs(getActivity(), new Dialogs.CallbackInterface() {
                        @Override
                        public void callBack(int pos, String msg) {

                        }
                    });
                    dialogs.reportUserDialog(getActivity(), forUserId);

                } else if (item.getTitle().equals(getString(R.string.block_user)) || item.getTitle().equals(getString(R.string.unblock_user))) {
                    blockUnblockUser();
                }
                return true;
            }
        });
        if (userDetailsList.get(0).isBlocked != null && userDetailsList.get(0).isBlocked.equalsIgnoreCase("1"))
            popupMenu.getMenu().getItem(1).setTitle(getString(R.string.unblock_user));
        else
            popupMenu.getMenu().getItem(1).setTitle(getString(R.string.block_user));
        popupMenu.show();
    }

    /**
     * Refreshes the user's video tab only while it is the selected page; myVideosFragment exists
     * only after the first successful page load.
     */
    public void recordingDeleted()  {
        if(selectedPage == 0) {
            myVideosFragment.refreshList();
        }
    }

    /**
     * Holds fragments and titles in two parallel lists, so index i of each belongs to the same
     * tab. addFragment calls must come before the adapter is set on the pager, and getItem returns
     * the stored instances rather than creating new ones.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    // Downloads an image and shows it blurred as the profile background
    private class ConvertUrlToBitmap extends AsyncTask<String, Long, Boolean> {


        @Override
        protected Boolean doInBackground(String... params) {

            try {
                URL url = new URL(params[0]);
                bitmap = BitmapFactory.decodeStream(url.openConnection()
                        .getInputStream());

                return true;
            } catch (Exception e) {
                Log.e("jsjj", e.toString());
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // On success the shared bitmap is shown in the background view with a blur radius of
            // 25.
            if (result) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        backgroundImage.setImageBitmap(bitmap);
                        backgroundImage.setBlur(25);
                    }
                });
            }
        }
    }
}
