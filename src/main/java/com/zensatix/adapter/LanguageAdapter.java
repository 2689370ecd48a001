/*
 * Shows a list of language names and reports the tapped LanguageModel through CallBackInterface.
 * Each row inflates language_row and shows the model's name in tvLanguage.
 */
package com.zensatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.models.LanguageModel;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    List<LanguageModel> languages;
    /**
     * Receives the tapped model; it is called on the main thread from the row's click listener.
     */
    CallBackInterface callback;


    /**
     * The context argument is not stored; inflation uses the parent view's context instead.
     */
    public LanguageAdapter(Context context, List<LanguageModel> languages, CallBackInterface callback) {
        this.languages = languages;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // The list is read directly, so the caller must pass a non-null list.
        return languages.size();
    }


    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
        LanguageModel model = languages.get(position);
        holder.languageView.setText(model.name);

        // A new listener is set on each bind and captures this position's model, so a recycled row
        // reports the language it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.languageCallback(model);
            }
        });
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_row, parent, false);
        return new LanguageViewHolder(v);
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        TextView languageView;

        public LanguageViewHolder(@NonNull View itemView) {
            super(itemView);

            languageView = itemView.findViewById(R.id.tvLanguage);
        }
    }

    public interface CallBackInterface {
        void languageCallback(LanguageModel model);

    }
}
