/*
 * Shows a list of earnings in a RecyclerView where each entry of the given list becomes one of
 * three row kinds: a date header, an earnings line or a loading spinner. getItemViewType picks the
 * kind from the entry, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * it by checking which holder class it received. The constructor keeps the caller's list itself,
 * so changes made to that list show after the adapter is notified.
 */
package com.zensatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.models.GurusEarningsModel;

import java.util.ArrayList;

public class EarningsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<GurusEarningsModel> earnings;

    /**
     * View type codes. getItemViewType returns them and onCreateViewHolder switches on them, so
     * the two must agree.
     */
    int TYPE_HEADER = 0;
    int TYPE_EARNINGS = 1;
    int TYPE_LOADING = 2;

    public EarningsAdapter(Context context, ArrayList<GurusEarningsModel> earnings) {
        this.earnings = earnings;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the per-position methods are never reached for it.
        if (earnings == null) {
            return 0;
        } else {
            return earnings.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry stands for the loading row and is tested first, because reading rowType
        // from null would throw. Entries with rowType 0 become headers, and every other rowType
        // becomes an earnings line.
        if (earnings.get(position) == null) {
            return TYPE_LOADING;
        } else if (earnings.get(position).rowType == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_EARNINGS;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof EarningsViewHolder) {
            EarningsViewHolder viewHolder = (EarningsViewHolder) holder;
            viewHolder.titleText.setText(earnings.get(position).title);

            // totalEarning is text, so it is parsed and then shown with three decimals in the
            // default locale. For example "12.5" with currency "X" reads "X 12.500". A null or
            // non-numeric value throws here.
            Float totalEarning = Float.parseFloat(earnings.get(position).totalEarning);
            String amount = String.format("%.3f", totalEarning);
            viewHolder.coinsText.setText(earnings.get(position).currency + " " + amount);
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            // Header rows show only the entry's date.
            viewHolder.headerText.setText(earnings.get(position).date);
        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EARNINGS) {
            final View viewHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_earnings, parent, false);
            return new EarningsViewHolder(viewHolder);
        } else if (viewType == TYPE_HEADER) {
            final View viewHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_header_white, parent, false);
            return new HeaderViewHolder(viewHolder);
        } else {
            // Any view type other than earnings or header gets the loading layout.
            final View viewHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_loading, parent, false);
            return new LoadingViewHolder(viewHolder);
        }
    }

    /**
     * Holds the title and amount views of an earnings row, looked up once per inflated row.
     */
    private class EarningsViewHolder extends RecyclerView.ViewHolder {
        TextView titleText, coinsText;

        public EarningsViewHolder(View row) {
            super(row);
            titleText = row.findViewById(R.id.tvTitle);
            coinsText = row.findViewById(R.id.tvCoins);
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View row) {
            super(row);
            progressBar = row.findViewById(R.id.loadingProgressBar);
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerText;

        public HeaderViewHolder(View row) {
            super(row);
            headerText = row.findViewById(R.id.tvHeader);
        }
    }
}
