/*
 * Plain holder for a hashtag with its id and a count, all strings, filled through the constructor
 * and changed through setters; it has no JSON mapping.
 */
package com.zensatix.models;

public class HashTagModelNew {
    public String hashtag;
    public String hashTagID;

    public String getCount() {
        return count;
    }

    public String getHashTagID() {
        return hashTagID;
    }

    public String getHashtag() {
        return hashtag;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setHashTagID(String hashTagID) {
        this.hashTagID = hashTagID;
    }

    public void setHashtag(String hashtag) {
        this.hashtag = hashtag;
    }

    public String count;

    /**
     * Arguments run hashtag, count, id, which differs from the order the fields are declared in.
     */
    public HashTagModelNew(String hashtag, String count, String hashTagID) {
        this.hashtag = hashtag;
        this.count = count;
        this.hashTagID = hashTagID;
    }
}
