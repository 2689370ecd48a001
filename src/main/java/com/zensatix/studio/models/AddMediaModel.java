package com.zensatix.studio.models;

import com.zensatix.models.TracksDataModel;

/**
 * A row of the Add-Media track list: a track (row type 1), or the loader at the end (row type 3).
 * Header rows (type 0) show their header text.
 */
public class AddMediaModel {
    private int rowType;
    private String header;
    private TracksDataModel tracksData;

    public AddMediaModel() {
        rowType = 3;
    }

    public AddMediaModel(TracksDataModel tracksData) {
        rowType = 1;
        this.tracksData = tracksData;
    }

    public int getRowType() {
        return rowType;
    }

    public String getHeader() {
        return header;
    }

    public TracksDataModel getTracksData() {
        return tracksData;
    }
}
