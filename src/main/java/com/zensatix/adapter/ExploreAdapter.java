/*
 * Renders the explore screen as a vertical list of row models, where each model's row type picks
 * one of six layouts: a header with a "see all" link, a single button, or a horizontal nested list
 * of banners, videos, hashtags or users. Every time a nested-list row is bound, it gets a new
 * horizontal layout manager and a new child adapter. Child clicks go to the Onclick callback
 * passed to the constructor. Hashtag taps are the exception: they put the tag in a shared static
 * field and start the hashtag details activity themselves. The last bound banner row's inner list
 * is kept in a field so that smoothScrollToPosition can scroll it from outside.
 */
package com.zensatix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.components.SpeedyLinearLayoutManager;
import com.zensatix.models.ExploreCustomItemModel;
import com.zensatix.models.ExploreCustomModel;
import com.zensatix.models.HashTagModelNew;
import com.zensatix.models.UserContestModel;
import com.zensatix.studio.activity.HashtagDetailsActivity;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.VideoStreamingConstants;

import java.util.List;

public class ExploreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type codes are compared directly with ExploreCustomModel.getRowType(), so they must match
     * the values the row models carry, 0 to 5.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_BANNER = 1;
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_HASHTAG = 3;
    private static final int TYPE_PREVIOUS_CONTEST = 4;
    private static final int TYPE_TOP_QUIZSTER = 5;
    // Banner row list, used by smoothScrollToPosition
    RecyclerView recyclerView;
    Context context;
    /**
     * The list is kept by reference, not copied. getItemCount treats null as an empty list.
     */
    List<ExploreCustomModel> rowModels;
    public Onclick onclick;

    public ExploreAdapter(Context context, List<ExploreCustomModel> rowModels, Onclick onclick){
        this.context = context;
        this.rowModels = rowModels;
        this.onclick = onclick;
    }

    /**
     * Implemented by the host screen. Its methods are called only from listeners that
     * onBindViewHolder attaches to header, button and nested-list rows.
     */
    public interface Onclick{
        void bannerClick(String userID,String videoID,String type);
        void seeAllClick(ExploreCustomModel exploreCustomModel);
        void itemClick(ExploreCustomItemModel exploreCustomItemModel);
        void openProfile(String userID, String userImage, String name, String userName);
        void openQuiz();
        void previousClick();
    }

    @Override
    public int getItemCount() {
        return rowModels == null ? 0 : rowModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row type is passed through unchanged when it is one of the six known codes. Any
        // other code, for example 7, falls through to TYPE_VIDEO, and the row is then bound as a
        // video list.
        if (rowModels.get(position).getRowType() == TYPE_HEADER) {
            return TYPE_HEADER;
        }else if(rowModels.get(position).getRowType() ==  TYPE_BANNER){
            return  TYPE_BANNER;
        }else if(rowModels.get(position).getRowType() ==  TYPE_VIDEO){
            return  TYPE_VIDEO;
        }else if(rowModels.get(position).getRowType() == TYPE_HASHTAG){
            return TYPE_HASHTAG;
        }else if (rowModels.get(position).getRowType() == TYPE_PREVIOUS_CONTEST){
            return TYPE_PREVIOUS_CONTEST;
        }else if (rowModels.get(position).getRowType() == TYPE_TOP_QUIZSTER){
            return TYPE_TOP_QUIZSTER;
        }
        return TYPE_VIDEO;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Final so the click listeners created below can capture this row's model.
        final ExploreCustomModel rowModel = rowModels.get(position);
        if(holder instanceof HeaderRow){
            ((HeaderRow) holder).title.setText(rowModel.getHeader());
            ((HeaderRow) holder).seeAll.setText(rowModel.getSeeAllTitle());
            ((HeaderRow) holder).seeAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The header title is compared, ignoring case, with the localized top-quizster
                    // string. For that header, the quiz opens only while the network is reachable;
                    // otherwise an alert is shown.
                    if (rowModel.getHeader().equalsIgnoreCase(context.getString(R.string.top_quizester))){
                        if (Lib.isNetworkAvailable(context))
                            onclick.openQuiz();
                        else
                            CustomAlertDialog.showAlert(context,"Network is not available.");
                    }else {
                        // The popular-hashtags header's "see all" link does nothing. Every other
                        // header passes its row model to seeAllClick.
                        if (!rowModel.getHeader().equalsIgnoreCase(context.getString(R.string.popular_hashtags)))
                            onclick.seeAllClick(rowModel);
                    }

                }
            });
        }else if(holder instanceof BannerRowRecycle){
            // This field is overwritten on each banner bind, so smoothScrollToPosition always
            // targets the most recently bound banner list.
            recyclerView = ((BannerRowRecycle) holder).recyclerView;
            recyclerView.setLayoutManager(new SpeedyLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            BannerAdapter bannerAdapter = new BannerAdapter(context, rowModel.getBannerModelList(), new BannerAdapter.BannerCallBack() {
                @Override
                public void bannerClickCallBack(String userID,String videoID,String type) {
                    onclick.bannerClick(userID,videoID,type);
                }
            });
            recyclerView.setAdapter(bannerAdapter);
        }else if (holder instanceof VideoRowRecycle){
            RecyclerView rowRecycler = ((VideoRowRecycle) holder).recyclerView;
            rowRecycler.setLayoutManager(new SpeedyLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            ExploreVideoItemAdapter exploreItemAdapter = new ExploreVideoItemAdapter(context, rowModel.getExploreCustomItemModels(), new ExploreVideoItemAdapter.ClickCallback() {
                @Override
                public void clickItem(ExploreCustomItemModel exploreCustomItemModel) {
                     onclick.itemClick(exploreCustomItemModel);
                }
            });
            rowRecycler.setAdapter(exploreItemAdapter);
        }else if (holder instanceof HashTagRowRecycle){
            RecyclerView rowRecycler = ((HashTagRowRecycle) holder).recyclerView;
            rowRecycler.setLayoutManager(new SpeedyLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            HashtagAdapter hashtagAdapter = new HashtagAdapter(context, rowModel.getHashTagModelNewList(), new HashtagAdapter.ClickCallback() {
                @Override
                public void clickItem(HashTagModelNew hashTagModel) {
                    // The tag goes through the static field rather than the intent, so it has to
                    // be set before startActivity runs.
                    VideoStreamingConstants.VIDEO_COMMENT_HASHTAG = hashTagModel.getHashtag();
                    context.startActivity(new Intent(context, HashtagDetailsActivity.class));
                }
            });
            rowRecycler.setAdapter(hashtagAdapter);
        }else if (holder instanceof  UserRowRecycle){
            RecyclerView rowRecycler = ((UserRowRecycle) holder).recyclerView;
            rowRecycler.setLayoutManager(new SpeedyLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            UserContestAdapter exploreItemAdapter = new UserContestAdapter(context, rowModel.getUserContestModels(), new UserContestAdapter.ClickCallback() {
                @Override
                public void clickItem(UserContestModel model) {
                    // The user's first name is passed as the name argument, along with id, image
                    // and user name.
                    onclick.openProfile(model.getUserID(),model.getProfileImage(),model.getFirstName(),model.getUserName());
                }
            });
            rowRecycler.setAdapter(exploreItemAdapter);
        }else if (holder instanceof PreviousRowRecycle){
            ((PreviousRowRecycle) holder).previousButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onclick.previousClick();
                }
            });
        }
    }

    @NonNull
    @Override
     public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Four of the six types inflate the same row_banner_recycle layout with the same inner
        // rvBanner list. They differ only in holder class, which onBindViewHolder checks with
        // instanceof to choose the child adapter. A view type outside 0 to 5 returns null, but
        // getItemViewType never produces one.
        if (viewType == TYPE_HEADER){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_header_see_all, parent, false);
            return new HeaderRow(v);
        }else if(viewType == TYPE_BANNER){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_banner_recycle, parent, false);
            return new BannerRowRecycle(v);
        }else if(viewType == TYPE_VIDEO){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_banner_recycle, parent, false);
            return new VideoRowRecycle(v);
        }else if(viewType == TYPE_HASHTAG){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_banner_recycle, parent, false);
            return new HashTagRowRecycle(v);
        }else if(viewType == TYPE_PREVIOUS_CONTEST){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_button, parent, false);
            return new PreviousRowRecycle(v);
        }else if(viewType == TYPE_TOP_QUIZSTER){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_banner_recycle, parent, false);
            return new UserRowRecycle(v);
        }
        return null;
    }

    /**
     * Holds the inner horizontal banner list for one banner row.
     */
    private class BannerRowRecycle extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        public BannerRowRecycle(View v) {
            super(v);
           recyclerView = v.findViewById(R.id.rvBanner);
        }
    }

    private class VideoRowRecycle extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        public VideoRowRecycle(View v) {
            super(v);
            recyclerView = v.findViewById(R.id.rvBanner);
        }
    }

    private class HashTagRowRecycle extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        public HashTagRowRecycle(View v) {
            super(v);
            recyclerView = v.findViewById(R.id.rvBanner);
        }
    }

    private class UserRowRecycle extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        public UserRowRecycle(View v) {
            super(v);
            recyclerView = v.findViewById(R.id.rvBanner);
        }
    }

    private class PreviousRowRecycle extends RecyclerView.ViewHolder {
        Button previousButton;
        public PreviousRowRecycle(View v) {
            super(v);
            previousButton = v.findViewById(R.id.btnSeePrevious);
        }
    }

    /**
     * Header row: a title, plus a "see all" text whose click behavior depends on the title.
     */
    private class HeaderRow extends RecyclerView.ViewHolder {
        TextView title,seeAll;
        public HeaderRow(View v) {
            super(v);
            title = v.findViewById(R.id.tvTitle);
            seeAll = v.findViewById(R.id.tvSeeAll);
        }
    }

    /**
     * Does nothing until a banner row has been bound and the field set. The position refers to the
     * banner list, not to this outer list.
     */
    public void smoothScrollToPosition(int position){
        if (recyclerView != null){
            recyclerView.smoothScrollToPosition(position);
        }
    }
}
