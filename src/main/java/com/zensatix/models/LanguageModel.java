/*
 * Pairs a language name with its id in two public, mutable fields.
 */
package com.zensatix.models;

public class LanguageModel {
    public String name;
    public String id;

    public LanguageModel(String name, String id) {
        this.name = name;
        this.id = id;
    }
}
