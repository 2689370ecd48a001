/*
 * createHelper wraps a RecyclerView in a helper that keeps it in a package-visible field; no
 * member shown here reads it.
 */
package com.zensatix.utility;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Visible-position helper for a RecyclerView.
 */
public class RecyclerViewPositionHelper {
    final RecyclerView recyclerView;

    RecyclerViewPositionHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static RecyclerViewPositionHelper createHelper(RecyclerView recyclerView) {
        return new RecyclerViewPositionHelper(recyclerView);
    }
}
