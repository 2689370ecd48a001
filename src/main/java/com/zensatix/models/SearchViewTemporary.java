/*
 * Wraps one row of a mixed search-results list. Each constructor stores one kind of payload
 * together with an int row type that tells consumers which getter holds data. The payload is a
 * user, a track, a recording, a header string, or a see-all title and header pair. Fields not set
 * by the chosen constructor stay null, so check the row type before reading a payload. Setters can
 * change the payload or the type later, but nothing keeps the two consistent.
 */
package com.zensatix.models;

public class SearchViewTemporary {
    FollowerDataModel searchViewUserBean;
    TracksDataModel tracksData;
    int rowType;
    String header,seeAllTitle,seeAllHeader;
    RecordModel recordData;

    public SearchViewTemporary(FollowerDataModel searchViewUserBean,int rowType) {
        this.searchViewUserBean = searchViewUserBean;
        this.rowType=rowType;
    }

    public SearchViewTemporary(TracksDataModel tracksData,int rowType) {
        this.tracksData = tracksData;
        this.rowType=rowType;
    }
    /**
     * Only the argument count separates this from the three-argument see-all constructor. A call
     * with (title, type) lands here and fills header, not seeAllTitle.
     */
    public SearchViewTemporary(String header,int rowType) {
        this.header = header;
        this.rowType=rowType;
    }

    public SearchViewTemporary(String seeAllTitle, int rowType,String seeAllHeader) {
        this.seeAllTitle=seeAllTitle;
        this.seeAllHeader=seeAllHeader;
        this.rowType=rowType;
    }

    public SearchViewTemporary(RecordModel recordData,int rowType) {
        this.recordData=recordData;
        this.rowType=rowType;
    }

    public String getHeader() {
        return header;
    }

    public RecordModel getRecordData() {
        return recordData;
    }

    public int getRowType() {
        return rowType;
    }

    public FollowerDataModel getSearchViewUserBean() {
        return searchViewUserBean;
    }

    public String getSeeAllHeader() {
        return seeAllHeader;
    }

    public String getSeeAllTitle() {
        return seeAllTitle;
    }

    public TracksDataModel getTracksData() {
        return tracksData;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setRecordData(RecordModel recordData) {
        this.recordData = recordData;
    }

    public void setRowType(int rowType) {
        this.rowType = rowType;
    }

    public void setSearchViewUserBean(FollowerDataModel searchViewUserBean) {
        this.searchViewUserBean = searchViewUserBean;
    }

    public void setSeeAllHeader(String seeAllHeader) {
        this.seeAllHeader = seeAllHeader;
    }

    public void setSeeAllTitle(String seeAllTitle) {
        this.seeAllTitle = seeAllTitle;
    }

    public void setTracksData(TracksDataModel tracksData) {
        this.tracksData = tracksData;
    }
}
