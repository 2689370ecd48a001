/*
 * Lists GetLessonCPMsModels entries as text rows showing each model's localValue, reusing the
 * country-row layout. A tap passes the whole tapped model to the CPMIDCallBackInterface given at
 * construction.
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
import com.zensatix.models.GetLessonCPMsModels;

import java.util.ArrayList;

public class CPMIDArrayAdapter extends RecyclerView.Adapter<CPMIDArrayAdapter.CPMIDviewHolder> {
    /**
     * Held by reference from the constructor; getItemCount dereferences it directly, so it must
     * not be null once the adapter is attached.
     */
    ArrayList<GetLessonCPMsModels> models = null;
    CPMIDCallBackInterface callback;

    public CPMIDArrayAdapter(Context context, ArrayList<GetLessonCPMsModels> results, CPMIDCallBackInterface cpmidCallBackInterface) {
        this.models = results;
        this.callback = cpmidCallBackInterface;
    }

    public int getItemCount() {
        return models.size();
    }


    public void onBindViewHolder(@NonNull CPMIDviewHolder holder, int position) {
        // Captured as final so the click listener reports the model bound to this row rather than
        // looking it up again by position.
        final GetLessonCPMsModels model = models.get(position);
        holder.countryText.setText(model.localValue);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                callback.cPMIDCallback(model);
            }
        });

    }

    @NonNull
    public CPMIDviewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_country_list, viewGroup, false);
        return new CPMIDviewHolder(view);
    }

    public class CPMIDviewHolder extends RecyclerView.ViewHolder {
        TextView countryText;

        public CPMIDviewHolder(@NonNull View view) {
            super(view);
            countryText = view.findViewById(R.id.tvCountry);
        }


    }

    /**
     * Receives the full tapped model rather than selected fields.
     */
    public interface CPMIDCallBackInterface {
        void cPMIDCallback(GetLessonCPMsModels getLessonCPMsModels);
    }
}
