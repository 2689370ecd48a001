/*
 * Lists countries as text rows and reports the tapped country's name and ID, rather than the whole
 * model, to the CallBackInterface. It shares the row_country_list layout with the currency and CPM
 * lists.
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
import com.zensatix.models.CountriesModel;

import java.util.ArrayList;

public class CustomArrayAdapter extends RecyclerView.Adapter<CustomArrayAdapter.MyViewHolder> {

    /**
     * Called with the tapped country's name first and its ID second.
     */
    public interface CallBackInterface
    {
        public void getCountryName(String countryName,String countryID);
    }

    /**
     * Held by reference and read by getItemCount without a null check, so it must be non-null.
     */
    private ArrayList<CountriesModel> countryList;
    CallBackInterface callback;

    public CustomArrayAdapter(Context context,ArrayList<CountriesModel> countriesModels, CallBackInterface callBackInterface) {
        this.countryList = countriesModels;
        callback=callBackInterface;
    }

    @Override
    public int getItemCount() {
        return  countryList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {
        // The final capture lets the listener report this row's country without another list
        // lookup.
        final CountriesModel country = countryList.get(i);
        holder.countryText.setText(country.countryName);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.getCountryName(country.countryName,country.countryID);
            }
        });

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_country_list, viewGroup, false);
        return new MyViewHolder(view);
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView countryText=null;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Bound to tvCountry in the shared country-row layout.
            countryText=itemView.findViewById(R.id.tvCountry);
        }
    }
}
