/*
 * Builds the home feed as one vertical list of mixed rows: a greeting name, a search bar, plain
 * and see-all headers, and horizontal carousels of banners, page tiles, following and for-you
 * videos, dance styles, quotes, hashtags, dancers and gurus. Each model's row type picks a holder
 * class in onCreateViewHolder, and onBindViewHolder then branches on that holder class to fill it.
 * Each carousel gets a new horizontal layout manager and child adapter on every bind. Taps inside
 * the carousels either go up to the host through the Onclick interface or are handled here, by
 * writing shared static fields in VideoStreamingConstants and starting another screen.
 */
package com.zensatix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.activity.HomeActivity;
import com.zensatix.activity.SearchActivity;
import com.zensatix.components.SpeedyLinearLayoutManager;
import com.zensatix.models.FollowingModels;
import com.zensatix.models.HashTagModelNew;
import com.zensatix.models.HomeNewCustomModel;
import com.zensatix.models.PopularDanceTypeModel;
import com.zensatix.models.QuotesModel;
import com.zensatix.models.UserNewModel;
import com.zensatix.studio.ExoplayerActivity;
import com.zensatix.studio.activity.HashtagDetailsActivity;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.VideoStreamingConstants;

import java.util.List;

public class HomeAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Host callbacks for banner, page, see-all, profile and follow taps; they are invoked from the
     * child adapters' callbacks that are set up during binding.
     */
    public Onclick onclick;
    // The banner row's list, scrolled by smoothScrollToPosition
    RecyclerView recyclerView;
    /**
     * Used to build the child adapters and layout managers and to call startActivity from click
     * handlers. None of the intents here add FLAG_ACTIVITY_NEW_TASK, which Android requires when
     * the context is not an Activity.
     */
    Context context;
    /**
     * Rows in display order. Each entry's getRowType must equal one of the TYPE_ constants below,
     * and binding reads only the getters for that row's kind.
     */
    List<HomeNewCustomModel> customModels;
    /**
     * Not used to choose rows; it is only passed on to QuotesAdapter when a quotes carousel is
     * bound.
     */
    int rowType = 0;

    /**
     * The list is kept by reference, not copied, so later edits by the caller show up once the
     * caller notifies this adapter.
     */
    public HomeAdapterNew(Context context, List<HomeNewCustomModel> customModels, int rowType, Onclick onclick) {
        this.context = context;
        this.customModels = customModels;
        this.rowType = rowType;
        this.onclick = onclick;
    }


    @Override
    public int getItemCount() {
        // A null list shows as an empty feed instead of throwing.
        return customModels == null ? 0 : customModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The value must match one of the TYPE_ constants, because onCreateViewHolder maps only
        // those. There is no null check on the list here; RecyclerView only asks for view types
        // when getItemCount is above zero.
        return customModels.get(position).getRowType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders are reused across positions, so every branch sets its text, listeners and child
        // adapters again instead of relying on what the holder held before.
        HomeNewCustomModel customModel = customModels.get(position);
        if (holder instanceof NameRow) {
            NameRow nameRow = (NameRow) holder;
            nameRow.usernameView.setText(customModel.getUserName());
        } else if (holder instanceof SearchRow) {

            SearchRow searchRow = (SearchRow) holder;
            // A new listener is attached on each bind; it opens SearchActivity with no extras.
            searchRow.searchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, SearchActivity.class);
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof BannerRowRecycle) {
            BannerRowRecycle bannerRow = (BannerRowRecycle) holder;
            // Keeps the most recently bound banner carousel so smoothScrollToPosition can scroll
            // it. The field stays null until a banner row has been bound.
            recyclerView = bannerRow.recyclerView;
            // A fresh layout manager is installed on each bind, so the carousel starts again from
            // its first item whenever the row is rebound.
            recyclerView.setLayoutManager(new SpeedyLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            // Banner taps are passed unchanged to the host's bannerClick.
            BannerAdapter bannerAdapter = new BannerAdapter(context, customModel.getBannerModelList(), new BannerAdapter.BannerCallBack() {
                @Override
                public void bannerClickCallBack(String iconImage, String iconName, String type) {
                    onclick.bannerClick(iconImage, iconName, type);
                }
            });
            bannerRow.recyclerView.setAdapter(bannerAdapter);
        } else if (holder instanceof HeaderRow) {
            HeaderRow headerRow = (HeaderRow) holder;
            headerRow.headerView.setText(customModel.getHeader());
        } else if (holder instanceof PageRowRecycle) {
            PageRowRecycle pageRow = (PageRowRecycle) holder;
            pageRow.recyclerView.setLayoutManager(new SpeedyLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            // Page tiles report only an id, which goes straight to the host's pageClick.
            PageTileAdapter pageTileAdapter = new PageTileAdapter(context, customModel.getPageModelList(), new PageTileAdapter.PageCallback() {
                @Override
                public void pageClicked(String pageId) {
                    onclick.pageClick(pageId);
                }
            });
            pageRow.recyclerView.setAdapter(pageTileAdapter);
        } else if (holder instanceof HeaderRowSeeAll) {
            HeaderRowSeeAll headerRowSeeAll = (HeaderRowSeeAll) holder;
            headerRowSeeAll.headerView.setText(customModel.getHeader());
            // The listener captures the model bound at this position, so a recycled header passes
            // the row it currently shows to seeAll.
            headerRowSeeAll.seeAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onclick.seeAll(customModel);
                }
            });
        } else if (holder instanceof ForYouRowRecycle) {
            ForYouRowRecycle forYouRow = (ForYouRowRecycle) holder;
            forYouRow.recyclerView.setLayoutManager(new SpeedyLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            FollowingForYouAdapterNew followingForYouAdapter = new FollowingForYouAdapterNew(context, customModel.getFollowingModelsList(), new FollowingForYouAdapterNew.BannerCallBack() {

                @Override
                public void bannerClickCallBack(FollowingModels followingModels) {

                    // These static player settings are written before the network check, so they
                    // change even when the alert stops the launch. The player screen starts only
                    // when Lib reports a network.
                    VideoStreamingConstants.VIDEO_ID = followingModels.recordingID;
                    VideoStreamingConstants.VIDEO_PATH = followingModels.processedFile;
                    VideoStreamingConstants.STREAM_TYPE = VideoStreamingConstants.STREAM_TYPE_RECORDING;
                    VideoStreamingConstants.STREAM_DONT_DO_ANYTHING = true;
                    VideoStreamingConstants.VIDEO_SEEK_TO = 0;
                    VideoStreamingConstants.IS_FROM_PROFILE = false;

                    // Orientation rule: when the height is positive, the video counts as portrait
                    // if its height is at least its width. For example, height 1920 and width 1080
                    // gives true, while height 1080 and width 1920 gives false. A height of zero
                    // or less falls back to portrait.
                    if (followingModels.videoHeight > 0) {
                        VideoStreamingConstants.IS_PROTRAIT = followingModels.videoHeight >= followingModels.videoWidth ? true : false;
                    } else {
                        VideoStreamingConstants.IS_PROTRAIT = true;
                    }
                    if (!Lib.isNetworkAvailable(context)) {
                        CustomAlertDialog.showAlert(context, "Network is not available.");
                    } else {
                        Intent intent = ExoplayerActivity.getStartIntent(context);
                        context.startActivity(intent);
                    }

                }
            });
            forYouRow.recyclerView.setAdapter(followingForYouAdapter);
        } else if (holder instanceof FollowingRowRecycle) {

            FollowingRowRecycle followingRow = (FollowingRowRecycle) holder;
            followingRow.recyclerView.setLayoutManager(new SpeedyLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            // Uses the same FollowingForYouAdapterNew and the same player launch as the for-you
            // row. The two rows differ only in which holder type, and so which view type, produced
            // them.
            FollowingForYouAdapterNew followingForYouAdapter = new FollowingForYouAdapterNew(context, customModel.getFollowingModelsList(), new FollowingForYouAdapterNew.BannerCallBack() {

                @Override
                public void bannerClickCallBack(FollowingModels followingModels) {

                    VideoStreamingConstants.VIDEO_ID = followingModels.recordingID;
                    VideoStreamingConstants.VIDEO_PATH = followingModels.processedFile;
                    VideoStreamingConstants.STREAM_TYPE = VideoStreamingConstants.STREAM_TYPE_RECORDING;
                    VideoStreamingConstants.STREAM_DONT_DO_ANYTHING = true;
                    VideoStreamingConstants.VIDEO_SEEK_TO = 0;
                    VideoStreamingConstants.IS_FROM_PROFILE = false;

                    if (followingModels.videoHeight > 0) {
                        VideoStreamingConstants.IS_PROTRAIT = followingModels.videoHeight >= followingModels.videoWidth ? true : false;
                    } else {
                        VideoStreamingConstants.IS_PROTRAIT = true;
                    }
                    if (!Lib.isNetworkAvailable(context)) {
                        CustomAlertDialog.showAlert(context, "Network is not available.");
                    } else {
                        Intent intent = ExoplayerActivity.getStartIntent(context);
                        context.startActivity(intent);
                    }

                }
            });
            followingRow.recyclerView.setAdapter(followingForYouAdapter);
        } else if (holder instanceof DanceStyleRowRecycle) {
            DanceStyleRowRecycle forYouRow = (DanceStyleRowRecycle) holder;
            forYouRow.recyclerView.setLayoutManager(new SpeedyLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            DanceStyleNewAdapter danceStyleNewAdapter = new DanceStyleNewAdapter(context, customModel.getPopularDanceTypeModelList(), new DanceStyleNewAdapter.PageCallback() {
                @Override
                public void pageClicked(PopularDanceTypeModel popularDanceTypeModel) {
                    // Opens HomeActivity again with type "dt" and the style's name as the title,
                    // without going through the host callback.
                    Intent intent = new Intent(context, HomeActivity.class);
                    intent.putExtra("type", "dt");
                    intent.putExtra("title", popularDanceTypeModel.name);
                    context.startActivity(intent);
                }
            });
            forYouRow.recyclerView.setAdapter(danceStyleNewAdapter);
        } else if (holder instanceof QuotesRowRecycle) {
            QuotesRowRecycle forYouRow = (QuotesRowRecycle) holder;
            forYouRow.recyclerView.setLayoutManager(new SpeedyLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

            // This is the only place the constructor's rowType is used.
            QuotesAdapter quotesAdapter = new QuotesAdapter(context, customModel.getQuotesModelList(), rowType, new QuotesAdapter.PageCallback() {
                @Override
                public void pageClicked(QuotesModel quotesModel) {

                }
            });
            forYouRow.recyclerView.setAdapter(quotesAdapter);
        } else if (holder instanceof HashtagRowRecycle) {
            HashtagRowRecycle hashtagRow = (HashtagRowRecycle) holder;
            hashtagRow.recyclerView.setLayoutManager(new SpeedyLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

            HashtagNewAdapter danceStyleNewAdapter = new HashtagNewAdapter(context, customModel.getHashTagModelNewArrayList(), new HashtagNewAdapter.ClickCallback() {
                @Override
                public void clickItem(HashTagModelNew hashTagModelNew) {
                    // The hashtag reaches HashtagDetailsActivity through a shared static field
                    // rather than an intent extra, so it must be set before startActivity.
                    VideoStreamingConstants.VIDEO_COMMENT_HASHTAG = hashTagModelNew.getHashtag();
                    context.startActivity(new Intent(context, HashtagDetailsActivity.class));
                }
            });
            hashtagRow.recyclerView.setAdapter(danceStyleNewAdapter);
        } else if (holder instanceof DancerRowRecycle) {
            DancerRowRecycle forYouRow = (DancerRowRecycle) holder;
            forYouRow.recyclerView.setLayoutManager(new SpeedyLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            // A tap on a dancer passes id, image, first name and username to openProfile. Guru
            // rows below pass only the id, to openGuruProfile. Follow taps from both kinds of row
            // go to the same followClick.
            UserNewAdapter danceStyleNewAdapter = new UserNewAdapter(context, customModel.getUserContestModelList(), new UserNewAdapter.ClickCallback() {
                @Override
                public void clickItem(UserNewModel userNewModel) {
                    onclick.openProfile(userNewModel.userID, userNewModel.profileImage, userNewModel.firstName, userNewModel.userName);
                }

                @Override
                public void followClick(UserNewModel userNewModel) {
                    onclick.followClick(userNewModel);
                }
            });
            forYouRow.recyclerView.setAdapter(danceStyleNewAdapter);
        } else if (holder instanceof GuruRowRecycle) {
            GuruRowRecycle forYouRow = (GuruRowRecycle) holder;
            forYouRow.recyclerView.setLayoutManager(new SpeedyLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            UserNewAdapter danceStyleNewAdapter = new UserNewAdapter(context, customModel.getTopGuruList(), new UserNewAdapter.ClickCallback() {
                @Override
                public void clickItem(UserNewModel userNewModel) {
                    onclick.openGuruProfile(userNewModel.userID);
                }

                @Override
                public void followClick(UserNewModel userNewModel) {
                    onclick.followClick(userNewModel);
                }
            });
            forYouRow.recyclerView.setAdapter(danceStyleNewAdapter);
        }
    }

    /**
     * Row type codes returned by HomeNewCustomModel.getRowType. onCreateViewHolder compares them
     * only for equality, so the order of its if chain does not matter, but a value outside 0 to 12
     * gets no holder.
     */
    private static final int TYPE_NAME = 0;
    private static final int TYPE_SEARCH = 1;
    private static final int TYPE_BANNER = 2;
    private static final int TYPE_HEADER = 3;
    private static final int TYPE_HEADER_SEE_ALL = 4;
    /**
     * Rows of this type are shown as page tiles through PageRowRecycle and PageTileAdapter.
     */
    private static final int TYPE_ACTIVITIES = 5;

    private static final int TYPE_FOLLOWING = 6;
    private static final int TYPE_FOR_YOU = 7;
    private static final int TYPE_DANCE_STYLE = 8;
    /**
     * Rows of this type are shown through QuotesRowRecycle and QuotesAdapter.
     */
    private static final int TYPE_COMMENT = 9;
    private static final int TYPE_DANCERS = 10;
    private static final int TYPE_HASHTAG = 11;
    private static final int TYPE_GURUS = 12;


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Nine of the thirteen types inflate the same row_recycler_view_home layout. Only the
        // holder class differs between them, and that class decides how onBindViewHolder fills the
        // row.
        if (viewType == TYPE_NAME) {
            View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_name, parent, false);
            return new NameRow(viewItem);
        } else if (viewType == TYPE_SEARCH) {
            View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_home, parent, false);
            return new SearchRow(viewItem);
        } else if (viewType == TYPE_BANNER) {
            View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recycler_view_home, parent, false);
            return new BannerRowRecycle(viewItem);
        } else if (viewType == TYPE_HEADER) {
            View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_only_header, parent, false);
            return new HeaderRow(viewItem);
        } else if (viewType == TYPE_ACTIVITIES) {
            View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recycler_view_home, parent, false);
            return new PageRowRecycle(viewItem);
        } else if (viewType == TYPE_HEADER_SEE_ALL) {
            View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_header_see_all_new, parent, false);
            return new HeaderRowSeeAll(viewItem);
        } else if (viewType == TYPE_FOLLOWING) {
            View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recycler_view_home, parent, false);
            return new FollowingRowRecycle(viewItem);
        } else if (viewType == TYPE_FOR_YOU) {
            View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recycler_view_home, parent, false);
            return new ForYouRowRecycle(viewItem);
        } else if (viewType == TYPE_DANCE_STYLE) {
            View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recycler_view_home, parent, false);
            return new DanceStyleRowRecycle(viewItem);
        } else if (viewType == TYPE_COMMENT) {
            View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recycler_view_home, parent, false);
            return new QuotesRowRecycle(viewItem);
        } else if (viewType == TYPE_HASHTAG) {
            View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recycler_view_home, parent, false);
            return new HashtagRowRecycle(viewItem);
        } else if (viewType == TYPE_DANCERS) {
            View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recycler_view_home, parent, false);
            return new DancerRowRecycle(viewItem);
        } else if (viewType == TYPE_GURUS) {
            View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recycler_view_home, parent, false);
            return new GuruRowRecycle(viewItem);
        }
        // Reached only for a view type that is not one of the TYPE_ constants.
        return null;
    }

    private class NameRow extends RecyclerView.ViewHolder {
        TextView usernameView;

        public NameRow(View view) {
            super(view);
            usernameView = (TextView) view.findViewById(R.id.tvUsername);
        }
    }

    private class SearchRow extends RecyclerView.ViewHolder {
        LinearLayout searchLayout;

        public SearchRow(View view) {
            super(view);
            searchLayout = (LinearLayout) view.findViewById(R.id.llSearch);
        }
    }

    /**
     * Every carousel holder looks up the same rvBanner id, because they all share the
     * row_recycler_view_home layout.
     */
    private class BannerRowRecycle extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public BannerRowRecycle(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.rvBanner);
        }
    }

    private class HeaderRow extends RecyclerView.ViewHolder {
        TextView headerView;

        public HeaderRow(View view) {
            super(view);
            headerView = (TextView) view.findViewById(R.id.tvHeader);
        }
    }

    /**
     * A header with a separate tvSeeAll view; its click listener is attached during binding.
     */
    private class HeaderRowSeeAll extends RecyclerView.ViewHolder {
        TextView headerView;
        TextView seeAllView;

        public HeaderRowSeeAll(View view) {
            super(view);
            headerView = (TextView) view.findViewById(R.id.tvHeader);
            seeAllView = (TextView) view.findViewById(R.id.tvSeeAll);
        }
    }

    private class PageRowRecycle extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public PageRowRecycle(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.rvBanner);
        }
    }


    private class FollowingRowRecycle extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public FollowingRowRecycle(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.rvBanner);
        }
    }

    private class ForYouRowRecycle extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public ForYouRowRecycle(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.rvBanner);
        }
    }

    private class DanceStyleRowRecycle extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public DanceStyleRowRecycle(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.rvBanner);
        }
    }

    private class QuotesRowRecycle extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public QuotesRowRecycle(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.rvBanner);
        }
    }

    private class HashtagRowRecycle extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public HashtagRowRecycle(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.rvBanner);
        }
    }

    private class DancerRowRecycle extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public DancerRowRecycle(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.rvBanner);
        }
    }

    private class GuruRowRecycle extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public GuruRowRecycle(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.rvBanner);
        }
    }

    /**
     * Implemented by the host screen. Each method is called from a click inside a carousel or
     * header, so it runs on the main thread.
     */
    public interface Onclick {
        void bannerClick(String iconImage, String iconName, String type);

        void pageClick(String pageId);

        /**
         * Receives the whole row model of the header whose see-all was tapped.
         */
        void seeAll(HomeNewCustomModel homeNewCustomModel);

        void openProfile(String userID, String profileImg, String firstname, String userName);

        void followClick(UserNewModel userNewModel);

        void openGuruProfile(String userID);
    }

    /**
     * Scrolls only the banner carousel that onBindViewHolder bound most recently. Calls made
     * before any banner row has been bound are ignored.
     */
    public void smoothScrollToPosition(int i) {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(i);
        }
    }
}
