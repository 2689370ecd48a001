/*
 * Shows QuotesModel items as rows from row_quotes_style, each with the quote text and its author.
 * Every row's banner is forced to the width passed to the constructor, and a tap on a row hands
 * that row's whole model to the PageCallback.
 */
package com.zensatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.models.QuotesModel;

import java.util.List;

public class QuotesAdapter extends RecyclerView.Adapter<QuotesAdapter.MyHolder> {

    /**
     * Assigned to LayoutParams.width on every bind, so it is read as a pixel value or as a layout
     * constant such as MATCH_PARENT.
     */
    int itemWidth = 0;
    private Context context;
    private List<QuotesModel> quotesModelList;
    private PageCallback pageCallback;

    public QuotesAdapter(Context context, List<QuotesModel> quotesModelList, int width, PageCallback pageCallback) {
        this.context = context;
        this.quotesModelList = quotesModelList;
        this.pageCallback = pageCallback;
        itemWidth = width;
    }

    public int convertToPx(int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public int getItemCount() {
        return quotesModelList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, final int position) {
        // The width is set again on each bind because a recycled row could otherwise keep layout
        // params from its inflation.
        ViewGroup.LayoutParams params = holder.banner.getLayoutParams();
        params.width = itemWidth;
        holder.banner.setLayoutParams(params);

        holder.quote.setText(quotesModelList.get(position).quoteMessage);

        // Prefixes the author with a dash, e.g. quoteBy "Ann" shows "- Ann"; by Java string
        // concatenation a null author shows "- null".
        holder.author.setText("- " + quotesModelList.get(position).quoteBy);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the model itself rather than the position, so the host needs no access to
                // the list.
                pageCallback.pageClicked(quotesModelList.get(position));
            }
        });

    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_quotes_style, parent, false);
        return new MyHolder(view);
    }


    public class MyHolder extends RecyclerView.ViewHolder {

        LinearLayout banner;
        TextView quote, author;

        public MyHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.rlBanner);
            quote = itemView.findViewById(R.id.tvQuote);
            author = itemView.findViewById(R.id.tvBy);

        }
    }

    public interface PageCallback {
        void pageClicked(QuotesModel quotesModel);

    }
}
