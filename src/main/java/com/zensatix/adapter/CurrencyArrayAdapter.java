/*
 * Lists CurrenciesModel entries as text rows showing each currency, reusing the country-row
 * layout. A tap passes the whole tapped model to the CurrencyCallBackInterface given at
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
import com.zensatix.models.CurrenciesModel;

import java.util.ArrayList;

public class CurrencyArrayAdapter extends RecyclerView.Adapter< CurrencyArrayAdapter.CurrencyViewHolder> {

    /**
     * Receives the whole tapped currency model, not just its text.
     */
    public interface CurrencyCallBackInterface
    {
        public void currencyCallback(CurrenciesModel model);
    }

    /**
     * Set from the constructor and read directly by getItemCount, so it must not be null once the
     * adapter is attached.
     */
    ArrayList<CurrenciesModel> currencies=null;
    CurrencyArrayAdapter.CurrencyCallBackInterface callback;
    public CurrencyArrayAdapter(Context context, ArrayList<CurrenciesModel> results,CurrencyArrayAdapter.CurrencyCallBackInterface currencyCallBackInterface) {

        currencies=results;
        callback=currencyCallBackInterface;
    }


    @Override
    public int getItemCount() {
        return currencies.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CurrencyViewHolder holder, int i) {
        // Capturing the model as final ties each click to the item bound at this position, with no
        // later lookup by index.
        final CurrenciesModel model = currencies.get(i);
        holder.currencyText.setText(model.currency);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.currencyCallback(model);
            }
        });

    }

    @NonNull
    @Override
    public CurrencyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_country_list, viewGroup, false);
        return new CurrencyViewHolder(view);
    }

    public class CurrencyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Points at the tvCountry view, because the currency row shares the country-list layout.
         */
        TextView currencyText=null;
        public CurrencyViewHolder(@NonNull View itemView) {
            super(itemView);
            currencyText=itemView.findViewById(R.id.tvCountry);
        }
    }
}
