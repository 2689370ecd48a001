/*
 * Records one word inside a longer text by its start and end positions, together with an int type
 * tag, as a plain mutable holder with no JSON mapping.
 */
package com.zensatix.models;

public class LinkedStringModel {
    int startPosition;
    int endPosition;
    String word;
    int type;

    /**
     * Nothing checks that startPosition is at most endPosition or that either lies inside the
     * text; the caller must keep that.
     */
    public LinkedStringModel(int startPosition, int endPosition, String word, int type) {
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.word = word;
        this.type = type;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getType() {
        return type;
    }

    public String getWord() {
        return word;
    }

    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
