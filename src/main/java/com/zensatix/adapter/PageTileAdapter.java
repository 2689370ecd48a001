/*
 * Shows page models as image tiles and reports the link string of a tapped tile to a PageCallback.
 * Each bind loads the model's image into the tile and attaches a click handler for that index.
 */
package com.zensatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.models.PageModel;
import com.zensatix.utility.Lib;

import java.util.List;

public class PageTileAdapter extends RecyclerView.Adapter<PageTileAdapter.MyHolder> {
    private Context context;
    private List<PageModel> pageModelList;
    private PageCallback pageCallback;

    public PageTileAdapter(Context context, List<PageModel> pageModelList, PageCallback pageCallback){
        this.context = context;
        this.pageModelList = pageModelList;
        this.pageCallback = pageCallback;
    }

    /**
     * Converts dp to pixels as dp times density plus 0.5, truncated. For example, at density 2.0,
     * 5 dp gives 10.5, which returns 10.
     */
    public int convertToPx(int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        int px = (int) (dp * scale + 0.5f);
        return px;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list gives no tiles.
        return pageModelList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        Lib.loadImage(context, holder.bannerImage, pageModelList.get(position).image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is read from the list at tap time using the bind-time index; it is not
                // captured when the row is bound.
                pageCallback.pageClicked(pageModelList.get(position).link);
            }
        });
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.row_page_view, parent, false));
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView bannerImage;
        RelativeLayout cardView;
        public MyHolder(View itemView){
            super(itemView);
            bannerImage = itemView.findViewById(R.id.ivBanner);
            cardView = itemView.findViewById(R.id.cardView);
        }
    }

    public interface PageCallback {
        /**
         * Receives the link field of the tapped page model.
         */
        void pageClicked(String page);
    }
}
