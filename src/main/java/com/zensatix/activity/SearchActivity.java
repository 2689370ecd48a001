/*
 * Shows the recent-search list and opens search results. onCreate loads stored searches from
 * DBHelper into allItems, the full list headed by a "Recent" row, and copies them into
 * displayedItems, the list the adapter shows. Typing filters allItems into displayedItems.
 * Pressing Done prepends the text to both lists, stores it and opens SearchResultActivity. The
 * adapter's search and seeAll callbacks open the same results screen with lastSearchText.
 */
package com.zensatix.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.adapter.SearchViewAdapter;
import com.zensatix.database.DBHelper;
import com.zensatix.managers.FollowersManager;
import com.zensatix.models.SearchViewTemporary;
import com.zensatix.utility.Lib;

import java.util.ArrayList;

public class SearchActivity extends BaseSlide implements SearchViewAdapter.SearchResult
{
    SearchViewAdapter searchAdapter;
    RecyclerView resultsRecyclerView;
    ProgressBar progressBar;
    TextView noRecordText;
    public boolean isDatabaseList = true;
    DBHelper dbHelper;
    /**
     * Text sent to SearchResultActivity; set by performSearch and by the adapter's search callback
     * before seeAll runs.
     */
    String lastSearchText = "";
    /**
     * Filled once from the database in cursor order; only used to seed the two lists in onCreate.
     */
    ArrayList<String> recentSearches = new ArrayList<>();
    /**
     * Adapter-backed rows; rebuilt on each text change and grown on each search.
     */
    ArrayList<SearchViewTemporary> displayedItems = new ArrayList<>();
    /**
     * Unfiltered source for the text filter, holding the header plus entry rows.
     */
    ArrayList<SearchViewTemporary> allItems = new ArrayList<>();

    /**
     * Closes the helper after each write. Failures are only printed, so the search still opens
     * results.
     */
    private void insertSearchTextIntoDatabase(String searchText)
    {
        try
        {
            dbHelper.insertSearchTextIntoDatabase(searchText);
            dbHelper.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Empty text does nothing. For example, with displayedItems [Recent, a, b], searching c gives
     * [Recent, c, a, b].
     */
    private void performSearch()
    {
        try
        {
            String searchText = searchEditText.getText().toString();
            Log.e("Karaoke", "Came:" + searchText);

            if(!searchText.equalsIgnoreCase(""))
            {
                // When index 0 is the header, the new entry goes directly below it. Otherwise
                // (an empty or filtered list) the entry goes first, with no header.
                if(displayedItems.size() > 0 && displayedItems.get(0).getRowType() == 0)
                    displayedItems.add(1, new SearchViewTemporary(searchText, 1));
                else
                    displayedItems.add(0, new SearchViewTemporary(searchText, 1));


                // A non-empty allItems is assumed to start with the header, so the entry goes at
                // index 1; an empty list simply gets it appended.
                if(allItems.size() > 0)
                    allItems.add(1, new SearchViewTemporary(searchText, 1));
                else
                    allItems.add(new SearchViewTemporary(searchText, 1));

                // Each search drops at most one row, the one at index 20, from each list.
                if(displayedItems.size() >= 21)
                    displayedItems.remove(20);

                if(allItems.size() >= 21)
                    allItems.remove(20);

                searchAdapter.updateList(displayedItems);

                insertSearchTextIntoDatabase(searchText);

                // The text is remembered first because seeAll reads lastSearchText; an empty type
                // is passed.
                lastSearchText = searchText;
                seeAll("");
            }
        }
        catch (Exception e)
        {
            Lib.logError(e);
        }
    }

    /**
     * Appends each _search_text value to recentSearches without clearing it first, so a second
     * call would duplicate entries. It closes the cursor and the helper afterwards.
     */
    public void fetchSearchTextFromTABLE_RECENT_SEARCH()
    {
        isDatabaseList = true;
        Cursor cursor = dbHelper.fetchSearchTextFromTABLE_RECENT_SEARCH();
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                do
                {
                    String searchText = cursor.getString(cursor.getColumnIndex("_search_text"));
                    recentSearches.add(searchText);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }
        dbHelper.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_search, commonContainer);

        setNavigationSearchViewVisibility(true);
        setToolbarTitleVisibility(false);
        setNavigationSubToolbarTitleVisibility(false);

        setNavigationBack();
        setNavigationVisibility(true);

        dbHelper = new DBHelper(this);
        new FollowersManager();

        resultsRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        noRecordText = (TextView) findViewById(R.id.tvNoRecordFound);

        if(getIntent() != null)
        {
            String comeFrom = getIntent().getStringExtra("comeFrom");
        }

        fetchSearchTextFromTABLE_RECENT_SEARCH();

        // A header row is added only when at least one stored search exists.
        if (recentSearches != null && !recentSearches.isEmpty())
        {
            // Row type 0 is a header, 1 is a search entry
            displayedItems.add(new SearchViewTemporary("Recent", 0));

            // At most the first 20 stored searches are shown, so the list starts with at most 21
            // rows.
            if(recentSearches.size() <= 20)
            {
                for (int i = 0; i < recentSearches.size(); i++)
                    displayedItems.add(new SearchViewTemporary(recentSearches.get(i), 1));
            }
            else
            {
                for (int i = 0; i < 20; i++)
                    displayedItems.add(new SearchViewTemporary(recentSearches.get(i), 1));
            }

            // allItems shares the same row objects as displayedItems, not copies.
            allItems.addAll(displayedItems);
        }

        // The activity itself is passed as the SearchResult callback for search and seeAll.
        searchAdapter = new SearchViewAdapter(SearchActivity.this, displayedItems, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        resultsRecyclerView.setLayoutManager(layoutManager);
        // No item animator, so the whole-list swaps from updateList redraw without change
        // animations.
        resultsRecyclerView.setItemAnimator(null);
        resultsRecyclerView.addItemDecoration(new DividerItemDecoration(SearchActivity.this, DividerItemDecoration.VERTICAL));
        resultsRecyclerView.setAdapter(searchAdapter);

        searchEditText.setText("");
        clearButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                searchEditText.setText("");
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                // displayedItems is rebuilt from scratch on every change, from allItems.
                displayedItems.clear();

                resultsRecyclerView.setVisibility(View.VISIBLE);
                noRecordText.setVisibility(View.GONE);

                if (charSequence.length() > 0)
                {
                    clearButton.setVisibility(View.VISIBLE);
                    for(int i3 = 0; i3 < allItems.size(); i3++)
                    {
                        // String.contains is case-sensitive and the header is skipped: "ka"
                        // matches "karaoke" but not "Karaoke".
                        if (allItems.get(i3).getHeader().contains(charSequence) && allItems.get(i3).getRowType() == 1)
                            displayedItems.add(new SearchViewTemporary(allItems.get(i3).getHeader(), 1));
                    }
                }

                // An empty box restores the full list, header included, and hides the clear
                // button.
                if (charSequence.length() <= 0)
                {
                    clearButton.setVisibility(View.GONE);
                    displayedItems.addAll(allItems);
                }

                searchAdapter.updateList(displayedItems);
            }

            @Override
            public void afterTextChanged(Editable editable)
            {

            }
        });

        getLeftMenu().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

    }

    @Override
    public void onResume()
    {
        Log.e("Karaoke", "onResume");
        // The Done listener is reattached on every resume; setOnEditorActionListener replaces the
        // previous one rather than adding another.
        setClicks();
        super.onResume();
    }

    /**
     * Adapter callback for a tapped entry: that text becomes the query, and results open with an
     * empty type.
     */
    @Override
    public void search(String callFrom)
    {
        lastSearchText = callFrom;
        seeAll("");
    }

    /**
     * Opens the results screen for lastSearchText; the type string is passed through unchanged.
     */
    @Override
    public void seeAll(String type)
    {
        Intent searchIntent = new Intent(this, SearchResultActivity.class);
        searchIntent.putExtra("searchText", lastSearchText);
        searchIntent.putExtra("type", type);
        startActivity(searchIntent);
    }

    public void setClicks()
    {
        try
        {
            searchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
            {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                {
                    // Only the Done action runs a search and is consumed; other actions fall
                    // through to default handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE)
                    {
                        performSearch();
                        return true;
                    }
                    return false;
                }
            });
        }
        catch (Exception e)
        {
            Lib.logError(e);
        }
    }
}
