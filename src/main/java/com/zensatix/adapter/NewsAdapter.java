/*
 * Binds news items to rows that show a title, a description, a source, a publish date and an
 * optional image, each row with its own horizontal strip of category labels. Every bind builds a
 * new NewsCategoryAdapter from that item's categories. A tap on the row reaches the same
 * CallBackInterface through newsClicked, and a tap on a category reaches it through newsCategory.
 */
package com.zensatix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.components.SpeedyLinearLayoutManager;
import com.zensatix.models.NewsModel;
import com.zensatix.utility.Lib;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {
    Context context;
    List<NewsModel> news;
    CallBackInterface callBack;

    public NewsAdapter(Context context, List<NewsModel> news, CallBackInterface callBack) {
        this.context = context;
        this.news = news;
        this.callBack = callBack;
    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    @Override
    public void onBindViewHolder(@NonNull NewsViewHolder holder, @SuppressLint("RecyclerView") int position) {
        NewsModel newsModel = news.get(position);
        holder.titleView.setText(newsModel.Title);
        holder.descriptionView.setText(newsModel.Description);
        // The source and the date are shown with a leading space; the date first goes through
        // Lib.formatDate2.
        holder.sourceView.setText(" " + newsModel.Source);
        holder.publishDateView.setText(" " + Lib.formatDate2(newsModel.PublishDate));

        // Visibility comes from the model, and the image is loaded only when getImageFunc returns
        // true. When it is false, nothing here resets the view's drawable.
        holder.imageView.setVisibility(newsModel.getImageVisibility());

        if (newsModel.getImageFunc())
            Lib.loadImage(context, holder.imageView, newsModel.Image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.newsClicked(newsModel);
            }
        });

        // A new layout manager and a new category adapter are set on every bind. They replace the
        // ones left from whatever item this recycled row showed before.
        holder.categoriesView.setLayoutManager(new SpeedyLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        NewsCategoryAdapter newsCategoryAdapter = new NewsCategoryAdapter(context, newsModel.getCategoryList(), new NewsCategoryAdapter.CategoryCallback() {
            @Override
            public void pageClicked(String category) {
                // The category string is forwarded unchanged.
                callBack.newsCategory(category);
            }
        });
        holder.categoriesView.setAdapter(newsCategoryAdapter);
    }

    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View newsRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_row, parent, false);
        return new NewsViewHolder(newsRow);
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, descriptionView, sourceView, publishDateView;
        ImageView imageView;
        RecyclerView categoriesView;

        public NewsViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
            descriptionView = itemView.findViewById(R.id.tvDescription);
            publishDateView = itemView.findViewById(R.id.tvPubDate);
            sourceView = itemView.findViewById(R.id.tvSource);
            imageView = itemView.findViewById(R.id.ivImage);
            categoriesView = itemView.findViewById(R.id.rcvCategories);
        }
    }

    /**
     * Both methods are called from click handlers set up in onBindViewHolder: newsClicked gets the
     * row's item, and newsCategory gets the tapped label text.
     */
    public interface CallBackInterface {

        void newsClicked(NewsModel newsModel);

        void newsCategory(String category);
    }
}
