/*
 * Pairs a local File with the name shown for it. DocumentAdapter labels rows with the name and
 * builds the thumbnail and tap result from the file.
 */
package com.zensatix.adapter;

import java.io.File;

public class DocumentModel {
    File file;
    String name;

    public DocumentModel(File file, String name) {
        this.file = file;
        this.name = name;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setName(String name) {
        this.name = name;
    }
}
