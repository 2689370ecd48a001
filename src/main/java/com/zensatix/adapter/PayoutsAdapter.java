/*
 * Binds payout records to rows that show a title and two dates, and draws each null entry as a
 * loading row with an indeterminate progress bar. getItemViewType decides the row kind for each
 * entry, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only the
 * payout rows. Every text field is set on every bind, to an empty string when its data is missing,
 * so a recycled row never keeps text from an earlier payout.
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
import com.zensatix.models.PayoutsModel;
import com.zensatix.utility.Lib;

import java.util.ArrayList;

public class PayoutsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * onCreateViewHolder tests only for VIEW_PAYOUTS, so any other code yields the loading row.
     */
    private static final int VIEW_PAYOUTS = 1;
    private final int VIEW_TYPE_LOADING = 2;
    /**
     * May be null, which getItemCount treats as zero rows.
     */
    ArrayList<PayoutsModel> payouts;

    public PayoutsAdapter(Context context, ArrayList<PayoutsModel> payouts) {
        this.payouts = payouts;
    }

    @Override
    public int getItemCount() {
        return this.payouts == null ? 0 : this.payouts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Needs a non-null list, which holds whenever getItemCount reported more than zero.
        return payouts.get(position) == null ? VIEW_TYPE_LOADING : VIEW_PAYOUTS;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PayoutsViewHolder) {

            PayoutsViewHolder payoutsViewHolder = (PayoutsViewHolder) holder;

            // A null or empty text clears the title TextView.
            if (payouts.get(position).text != null && !payouts.get(position).text.equalsIgnoreCase(""))
                payoutsViewHolder.titleView.setText(payouts.get(position).text);
            else
                payoutsViewHolder.titleView.setText("");

            if (payouts.get(position).processedOn != null && !payouts.get(position).processedOn.equalsIgnoreCase("")) {
                payouts.get(position).processedOn.split("T");
                // The full processedOn string is passed to Lib.formatDate, and the date is shown
                // only when that value is non-empty.
                payoutsViewHolder.dateView.setText(Lib.formatDate(payouts.get(position).processedOn));
            } else {
                // Clearing is needed because holders are recycled; without it, the previous
                // payout's date would stay on screen.
                payoutsViewHolder.dateView.setText("");
            }

            // requestedOn goes through the same null-or-empty test and is formatted the same way.
            // A payout that has only a requested date therefore shows an empty processed date
            // beside it.
            if (payouts.get(position).requestedOn != null && !payouts.get(position).requestedOn.equalsIgnoreCase("")) {
                payouts.get(position).requestedOn.split("T");
                payoutsViewHolder.requestedDateView.setText(Lib.formatDate(payouts.get(position).requestedOn));
            } else {
                payoutsViewHolder.requestedDateView.setText("");
            }

        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Payout rows use row_payouts. The loading row uses row_loading, which must contain the
        // loadingProgressBar view that LoadingViewHolder looks up.
        if (viewType == VIEW_PAYOUTS) {
            View payoutsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_payouts, parent, false);
            return new PayoutsViewHolder(payoutsView);
        } else {
            View loadingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_loading, parent, false);
            return new LoadingViewHolder(loadingView);
        }
    }

    private class PayoutsViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, dateView, requestedDateView;

        public PayoutsViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tvTitle);
            dateView = view.findViewById(R.id.tvDate);
            requestedDateView = view.findViewById(R.id.tvRequestedDate);
        }
    }

    /**
     * Nested in this adapter and separate from LessonAdapter's class of the same name, so the
     * instanceof check in onBindViewHolder matches only holders created here.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.loadingProgressBar);
        }
    }
}
