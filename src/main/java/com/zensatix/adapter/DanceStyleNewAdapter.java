/*
 * Shows popular dance types as rows with a name and a video count, and reports a tapped row to the
 * owner through PageCallback, leaving the response to the caller. The list and the callback are
 * held by reference from the constructor.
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
import com.zensatix.models.PopularDanceTypeModel;

import java.util.List;

public class DanceStyleNewAdapter extends RecyclerView.Adapter<DanceStyleNewAdapter.MyHolder> {

    private PageCallback pageCallback;
    private Context context;
    private List<PopularDanceTypeModel> popularDanceTypeModelList;
    public DanceStyleNewAdapter(Context context, List<PopularDanceTypeModel> popularDanceTypeModelList, PageCallback pageCallback) {
        this.context = context;
        this.popularDanceTypeModelList = popularDanceTypeModelList;
        this.pageCallback = pageCallback;
    }
    /**
     * Converts dp to pixels by multiplying by screen density and adding 0.5 before the int cast,
     * so the result rounds to the nearest pixel. At density 2.75, 10 dp gives 27.5 + 0.5 = 28 px.
     */
    public int convertToPx(int n)
    {
        return  (int) (n * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public int getItemCount() {
        // There is no null check, so the list must be non-null before the RecyclerView asks for a
        // count.
        return popularDanceTypeModelList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DanceStyleNewAdapter.MyHolder holder, int position) {

        holder.titleText.setText(popularDanceTypeModelList.get(position).name);
        // VideoCount is joined with " videos", so 12 reads "12 videos".
        holder.countText.setText(popularDanceTypeModelList.get(position).VideoCount+" videos");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback receives the list's model object for the tapped row.
                pageCallback.pageClicked(popularDanceTypeModelList.get(position));
            }
        });

    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.row_popular_dance_style,parent,false));
    }

    public class MyHolder extends RecyclerView.ViewHolder{
        TextView titleText;
        TextView countText;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvTitle);
            countText = itemView.findViewById(R.id.tvCount);
        }
    }

    public interface PageCallback{
        void pageClicked(PopularDanceTypeModel popularDanceTypeModel);
    }
}
