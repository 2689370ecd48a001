/*
 * Lists the languages the app offers. When one is picked, it makes that language the default
 * locale and applies it to the base context's resources, then restarts from the splash screen with
 * the rest of the task cleared. onCreate must inflate the layout into the shared container before
 * initViews looks up views, and addLanguage must fill the list before the adapter is built from
 * it.
 */
package com.zensatix.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.adapter.LanguageAdapter;
import com.zensatix.models.LanguageModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectLanguageActivity extends BaseSlide implements LanguageAdapter.CallBackInterface {

    RecyclerView recyclerView;
    /**
     * Filled once by addLanguage. The adapter is given this same list, so its order is the display
     * order.
     */
    List<LanguageModel> languages = new ArrayList<>();
    LanguageAdapter languageAdapter;
    ProgressBar progressBar;
    TextView noRecordView;

    private void addLanguage() {
        LanguageModel lang1 = new LanguageModel("English", "en");
        languages.add(lang1);
        // The display name comes from a string resource, while the code stays fixed; the code is
        // what languageCallback turns into a Locale.
        LanguageModel lang2 = new LanguageModel(getString(R.string.hindi), "hi");
        languages.add(lang2);
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        noRecordView = findViewById(R.id.tvNoRecordFound);
        progressBar = findViewById(R.id.progressBar);
    }

    private void setToolBar() {
        setNavigationSearchViewVisibility(false);
        setToolbarTitle(getString(R.string.select_language));
        setNavigationVisibility(true);
        setNavigationBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_select_language, commonContainer);
        setToolBar();
        initViews();
        addLanguage();

        languageAdapter = new LanguageAdapter(this, languages, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(languageAdapter);

        getLeftMenu().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
    }

    @Override
    public void languageCallback(LanguageModel languageModel) {
        // The chosen model's id, for example "hi", becomes a language-only Locale with no country
        // part.
        String languageToLoad = languageModel.id;
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        // Updating the base context's resources makes strings loaded afterwards resolve for the
        // new locale.
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        startActivity(new Intent(this, SplashActivity.class));
        // finishAffinity closes this activity and those below it in the task, so the new splash
        // screen is left alone and every screen is rebuilt under the new locale.
        finishAffinity();
    }
}
