/*
 * Lists comments in a RecyclerView as either plain text rows or GIF rows, chosen by each
 * CommentBean's row type. onBindViewHolder fills the user name, avatar, relative time and the
 * reply and more buttons the same way for both kinds; the text row hands the comment to
 * Lib.hashtagUserLink while the GIF row loads an image whose address is cut from the comment text.
 * Every tap goes to the OpenProfileInterface given to the constructor: avatar and name open a
 * profile, reply tags the author, and the more button asks for a popup menu with the comment's
 * current position and id.
 */
package com.zensatix.studio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.models.CommentBean;
import com.zensatix.utility.Lib;

import java.util.ArrayList;

public class CommentNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only codes 1 and 2 are handled; a CommentBean returning any other row type makes
     * onCreateViewHolder throw.
     */
    private static final int TYPE_COMMENT = 1;
    private static final int TYPE_GIF = 2;

    /**
     * Held by reference from the constructor; item positions index straight into this list.
     */
    ArrayList<CommentBean> comments;
    Context context;
    OpenProfileInterface profileListener;


    public CommentNewAdapter(Context context, ArrayList<CommentBean> comments, OpenProfileInterface openProfileInterface) {
        this.context = context;
        this.comments = comments;
        this.profileListener = openProfileInterface;
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Row type comes from each comment, so text and GIF comments can be mixed in any order.
     */
    @Override
    public int getItemViewType(int position) {
        return comments.get(position).getRowType();

    }

    // Return the View depending on the Value of "viewType" variable.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_COMMENT) {
            // Inflating the layout
            View layoutView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_comment, viewGroup, false);
            CommentRow commentRow = new CommentRow(layoutView);
            return commentRow;
        } else if (viewType == TYPE_GIF) {
            // Inflating the layout
            View layoutView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_webview_comment, viewGroup, false);
            GIFRow gifRow = new GIFRow(layoutView);
            return gifRow;
        }
        // Any other view type fails with an exception instead of producing a blank row.
        throw new RuntimeException("there is no type that matches the type "
                + viewType + " + make sure your using types correctly");

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder is kept out of the recycled pool, so the listeners set below, which capture
        // this comment, stay with this row.
        viewHolder.setIsRecyclable(false);
        CommentBean comment = getItem(position);
         if (viewHolder instanceof CommentRow) {

            ((CommentRow) viewHolder).userNameView.setText(comment.userName);
            Lib.loadImage(context, ((CommentRow) viewHolder).profileImageView, comment.profileImage, R.drawable.ic_placeholder, R.drawable.ic_placeholder);
            ((CommentRow) viewHolder).profileImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Avatar and name open the same profile; no deeplink path is known here, so
                    // the receiver gets null for it.
                    profileListener.profile( comment.userId, comment.profileImage, null, comment.userName);
                }
            });
            ((CommentRow) viewHolder).userNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    profileListener.profile( comment.userId, comment.profileImage, null, comment.userName);
                }
            });
            ((CommentRow) viewHolder).replyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reply inserts the author's handle with a trailing space, e.g. user name
                    // "user1" becomes "@user1 ", ready for the reply text to follow.
                    profileListener.tagUser("@"+comment.userName +" ");
                }
            });
            // Text rows give the comment to Lib.hashtagUserLink instead of calling setText, so
            // that helper is what fills commentView.
            Lib.hashtagUserLink(context, ((CommentRow) viewHolder).commentView, comment.comment, false);
            ((CommentRow) viewHolder).timeView.setText(comment.commentedOn+" "+context.getString(R.string.ago));
            ((CommentRow) viewHolder).moreLayout.setVisibility(comment.getVisibilityDelete());
            ((CommentRow) viewHolder).moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index is read at tap time, so items moved or removed without a rebind
                    // still give the current index.
                    int currentPosition = viewHolder.getAdapterPosition();
                    // NO_POSITION means the holder is no longer tied to an item, for example after
                    // a removal before the next layout, so the tap is dropped rather than
                    // reporting -1.
                    if (currentPosition == RecyclerView.NO_POSITION) return;
                    // The tapped moreLayout is passed so the menu can be anchored to it, together
                    // with the comment id to act on.
                    profileListener.showPopUpMenu( ((CommentRow) viewHolder).moreLayout, currentPosition, comment.recordingCommentID);
                }
            });
        } else if (viewHolder instanceof GIFRow) {
            ((GIFRow) viewHolder).userNameView.setText(comment.userName);
            Lib.loadImage(context, ((GIFRow) viewHolder).profileImageView, comment.profileImage, R.drawable.ic_placeholder, R.drawable.ic_placeholder);
            ((GIFRow) viewHolder).profileImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    profileListener.profile( comment.userId, comment.profileImage, null, comment.userName);
                }
            });
            ((GIFRow) viewHolder).userNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    profileListener.profile( comment.userId, comment.profileImage, null, comment.userName);
                }
            });
            ((GIFRow) viewHolder).timeView.setText(comment.commentedOn+" "+context.getString(R.string.ago));
            // GIF address is everything after the first '=' in the comment: "gif=abc.gif" gives
            // "abc.gif"; with no '=' indexOf returns -1, the start becomes 0 and the whole comment
            // is used.
            Lib.GlideLoadImageVideo(context,((GIFRow) viewHolder).gifView,comment.comment.substring(comment.comment.indexOf("=")+1));
            ((GIFRow) viewHolder).moreLayout.setVisibility(comment.getVisibilityDelete());
            ((GIFRow) viewHolder).moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int currentPosition = viewHolder.getAdapterPosition();
                    if (currentPosition == RecyclerView.NO_POSITION) return;
                    // GIF rows report their own moreLayout as the anchor, with the same position
                    // and id contract as text rows.
                    profileListener.showPopUpMenu( ((GIFRow) viewHolder).moreLayout, currentPosition, comment.recordingCommentID);
                }
            });
            ((GIFRow) viewHolder).replyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    profileListener.tagUser("@"+comment.userName +" ");
                }
            });

        }
    }

    /**
     * Positions index straight into comments; an out-of-range one throws from get.
     */
    private CommentBean getItem(int position) {
        return comments.get(position);
    }

    /**
     * Callbacks shared by both row kinds; showPopUpMenu's position is the live adapter position at
     * tap time, not the one from binding.
     */
    public interface OpenProfileInterface {
        void profile(String userId, String profileImage, String deeplinkPath, String name);

        void showPopUpMenu(View view, int adapterPosition, String commentID);
        void tagUser(String userName);
    }

    /**
     * Holder for row_comment; views are found once here and refilled on each bind.
     */
    class CommentRow extends RecyclerView.ViewHolder {
        TextView commentView, timeView, userNameView,replyView;
        ImageView profileImageView;
        ProgressBar progressBar;
        RelativeLayout moreLayout;

        public CommentRow(View view) {
            super(view);
            commentView = (TextView) view.findViewById(R.id.tvComment);
            timeView = (TextView) view.findViewById(R.id.tvTime);
            profileImageView = (ImageView) view.findViewById(R.id.imgProfile);
            userNameView = (TextView) view.findViewById(R.id.tvUserName);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            moreLayout = (RelativeLayout) view.findViewById(R.id.relMore);
            replyView = (TextView) view.findViewById(R.id.tvReply);
        }
    }

    /**
     * Holder for row_webview_comment; binding draws the GIF into the ImageView gifView.
     */
    class GIFRow extends RecyclerView.ViewHolder {
        TextView timeView, userNameView,replyView;
        ImageView profileImageView, gifView;
        WebView gifWebView;
        ProgressBar progressBar;
        RelativeLayout moreLayout;

        public GIFRow(View view) {
            super(view);
            userNameView = (TextView) view.findViewById(R.id.tvUserName);
            timeView = (TextView) view.findViewById(R.id.tvTime);
            profileImageView = (ImageView) view.findViewById(R.id.imgProfile);
            gifView = (ImageView) view.findViewById(R.id.ivGif);
            gifWebView = (WebView) view.findViewById(R.id.webViewGif);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            moreLayout =  (RelativeLayout) view.findViewById(R.id.relMore);
            replyView = (TextView) view.findViewById(R.id.tvReply);
        }
    }
}
