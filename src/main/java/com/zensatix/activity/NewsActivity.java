/*
 * Shows a news list and a row of category tabs, both filled from a NewsManager request for one
 * category. The "Category" extra picks the starting category; an empty one means all news. Each
 * onSuccess replaces both lists, refreshes the adapter and rebuilds the tab row from the new
 * categories. Tapping a tab reloads this screen in place. A category chosen inside the list opens
 * a new NewsActivity for that category instead.
 */
package com.zensatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.adapter.NewsAdapter;
import com.zensatix.managers.NewsManager;
import com.zensatix.models.NewsCategoryModel;
import com.zensatix.models.NewsModel;
import com.zensatix.response.NewsResponse;
import com.zensatix.responsecallback.NewsResponseCallback;
import com.zensatix.utility.Lib;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends BaseSlide implements NewsResponseCallback {

    String toolbarTitle;
    LinearLayout categoryLayout;
    RecyclerView newsRecyclerView;
    NewsManager newsManager;
    ProgressBar progressBar;
    NewsAdapter newsAdapter;
    public List<NewsModel> newsModels = new ArrayList<>();
    public List<NewsCategoryModel> newsCategoryModels = new ArrayList<>();
    /**
     * "All" serves both as the tab label and as the selection marker; requests for it send an
     * empty category string.
     */
    String selectedCategory = "All";

    private void declaration() {
        categoryLayout = (LinearLayout) findViewById(R.id.llCategory);
        newsRecyclerView = (RecyclerView) findViewById(R.id.rcvNews);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(),
                RecyclerView.VERTICAL, false);
        newsRecyclerView.setLayoutManager(linearLayoutManager);
        newsRecyclerView.setItemAnimator(null);
        // The adapter receives the same newsModels list that onSuccess refills, and
        // notifyDataSetChanged in updateView is what makes it redraw.
        newsAdapter = new NewsAdapter(this, newsModels, new NewsAdapter.CallBackInterface() {
            @Override
            public void newsCategory(String category) {
                selectedCategory = category;
                // This opens a new screen stacked on the current one instead of reloading it, so
                // Back returns to the previous category.
                startActivity(new Intent(NewsActivity.this, NewsActivity.class).
                        putExtra("Category", selectedCategory));
            }

            @Override
            public void newsClicked(NewsModel model) {
                Lib.openWebView(NewsActivity.this, model.Link, model.Title);

            }
        });
        newsRecyclerView.setAdapter(newsAdapter);
    }

    private void setToolbar() {
        setNavigationSearchViewVisibility(false);
        setToolbarTitle(toolbarTitle);
        setNavigationBack();
        setNavigationVisibility(true);
    }

    /**
     * Rebuilds every tab from newsCategoryModels and puts an extra "All" tab before the first
     * entry. Categories [Sports, Tech] give tabs All, Sports, Tech. With no categories the loop
     * never runs, so not even "All" appears. A tab is marked selected when its name equals
     * selectedCategory, ignoring case.
     */
    private void updateCategory() {
         categoryLayout.removeAllViews();
         for (int i=0;i<newsCategoryModels.size();i++){
             if (i==0){
                 View view = getLayoutInflater().inflate(R.layout.template_tab,null,false);
                 TextView textView = view.findViewById(R.id.tvTabTitle);
                 View viewSelected = view.findViewById(R.id.viewSelected);
                 textView.setText("All");
                 if (selectedCategory.equalsIgnoreCase("All")){
                     viewSelected.setVisibility(View.VISIBLE);
                 }else {
                     viewSelected.setVisibility(View.GONE);
                 }
                 view.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         selectedCategory = "All";
                         // Only the selection and the request change here. The highlighted tab
                         // updates when onSuccess rebuilds the row, and the toolbar title stays
                         // the same.
                         newsManager.getNews(NewsActivity.this,"0","");
                     }
                 });
                 categoryLayout.addView(view);
             }
             View view = getLayoutInflater().inflate(R.layout.template_tab,null,false);
             TextView textView = view.findViewById(R.id.tvTabTitle);
             View viewSelected = view.findViewById(R.id.viewSelected);
             textView.setText(newsCategoryModels.get(i).category);
             if (selectedCategory.equalsIgnoreCase(newsCategoryModels.get(i).category)){
                 viewSelected.setVisibility(View.VISIBLE);
             }else {
                 viewSelected.setVisibility(View.GONE);
             }
             // The index is copied into a local because the listener cannot capture the loop
             // variable i, which changes on each pass.
             int position = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedCategory = newsCategoryModels.get(position).category;
                    newsManager.getNews(NewsActivity.this,"0",selectedCategory);
                }
            });
             categoryLayout.addView(view);
         }
    }

    private void updateView() {
        newsAdapter.notifyDataSetChanged();
        updateCategory();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        inflater.inflate(R.layout.activity_news, commonContainer);
        declaration();
        newsManager = new NewsManager();
        newsManager.setNewsResponseCallback(this);

        String title = getIntent().getStringExtra("Category");
        // An empty extra selects all news with the default title. Any other value becomes both the
        // toolbar title and the selected tab.
        if (title.equalsIgnoreCase("")){
            toolbarTitle = getString(R.string.news);
            selectedCategory = "All";
            newsManager.getNews(NewsActivity.this,"0","");
        }else {
            toolbarTitle = title;
            selectedCategory = title;
            newsManager.getNews(NewsActivity.this,"0",title);

        }
        // This runs after toolbarTitle is set above, since setToolbar reads it.
        setToolbar();


        getLeftMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onShowLoading(String message) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideLoading() {
        progressBar.setVisibility(View.GONE);

    }

    @Override
    public void onSuccess(NewsResponse newsResponse, String message) {
        // Both lists are cleared before the null check, so a null response empties the screen
        // rather than keeping stale items.
        newsCategoryModels.clear();
        newsModels.clear();
        if (newsResponse != null) {
            newsCategoryModels.addAll(newsResponse.newsCategoryModels);
            newsModels.addAll(newsResponse.newsModels);

        }
        updateView();
    }

    @Override
    public void onError(String message, String statusCode) {
        // On error the lists and tabs are left untouched; only a short toast reports the message.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
