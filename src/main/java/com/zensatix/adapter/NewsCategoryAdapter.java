/*
 * Shows an array of category strings as tappable text rows and passes the tapped string to a
 * CategoryCallback.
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

public class NewsCategoryAdapter extends RecyclerView.Adapter<NewsCategoryAdapter.MyHolder> {
    private Context context;
    private String[] categoryList;
    private CategoryCallback categoryCallback;

    public NewsCategoryAdapter(Context context, String[] categoryList, CategoryCallback categoryCallback){
        this.context = context;
        this.categoryList = categoryList;
        this.categoryCallback = categoryCallback;
    }

    /**
     * Multiplies dp by the screen density, adds 0.5 and truncates, which rounds to the nearest
     * pixel. For example, at density 1.5, 3 dp gives 4.5 + 0.5 = 5.0, which returns 5.
     */
    public int convertToPx(int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        int px = (int) (dp * scale + 0.5f);
        return px;
    }

    @Override
    public int getItemCount() {
        // The array must be non-null; an empty array gives no rows.
        return categoryList.length;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        holder.categoryView.setText(categoryList[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the array at the bind-time index when tapped, so the reported string is
                // whatever the array holds there at that moment.
                categoryCallback.pageClicked(categoryList[position]);
            }
        });
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context the adapter stored rather than the parent's.
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.row_category_text, parent, false));
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView categoryView;
        public MyHolder(View itemView){
            super(itemView);
            categoryView = itemView.findViewById(R.id.tvCategory);
        }
    }

    public interface CategoryCallback {
        void pageClicked(String category);
    }
}
