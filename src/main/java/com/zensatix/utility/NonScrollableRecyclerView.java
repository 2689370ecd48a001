/*
 * A RecyclerView that, once its expanded flag is set, measures itself at the full height of its
 * content rather than the height its parent offers, then pins that height in its layout params.
 * With the flag left false it measures exactly like a plain RecyclerView.
 */
package com.zensatix.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class NonScrollableRecyclerView extends RecyclerView {

    public NonScrollableRecyclerView(Context context) {
        super(context);
    }


    public NonScrollableRecyclerView(Context context, AttributeSet attrs) {

        super(context, attrs);

    }


    public NonScrollableRecyclerView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

    }

    /**
     * Starts false, so the full-height measuring in onMeasure only takes effect after
     * setExpanded(true).
     */
    boolean expanded = false;

    public boolean isExpanded() {

        return expanded;

    }


    @Override

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Integer.MAX_VALUE >> 2 keeps the hint within the bits MeasureSpec leaves for size, since
        // its top two bits carry the mode; AT_MOST lets children report their whole height.
        if (isExpanded()) {

            // Calculate entire height by providing a very large height hint.

            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,

                    MeasureSpec.AT_MOST);

            super.onMeasure(widthMeasureSpec, expandSpec);


            ViewGroup.LayoutParams params = getLayoutParams();

            // Assumes layout params already exist, as they do once the view has a parent, and
            // fixes the height for later layout passes.
            params.height = getMeasuredHeight();

        } else {

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        }

    }


    public void setExpanded(boolean expanded) {

        this.expanded = expanded;

    }

}
