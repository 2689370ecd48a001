/*
 * Lets the user pick a document from external storage and returns its path to the caller. onCreate
 * walks the whole storage tree on a worker thread, collecting every file whose name ends in .pdf,
 * .jpg, .doc, .jpeg or .png into documents, then shows them in a three-column staggered grid.
 * DocumentAdapter reports a chosen file through callBack, which sets the result and closes the
 * screen.
 */
package com.zensatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zensatix.R;
import com.zensatix.adapter.DocumentAdapter;
import com.zensatix.adapter.DocumentModel;

import java.io.File;
import java.util.ArrayList;

public class DocumentsPickerActivity extends BaseSlide implements DocumentAdapter.CallBackInterface {
    ArrayList<DocumentModel> documents = new ArrayList<>();
    RecyclerView recyclerView;
    DocumentAdapter adapter;

    /**
     * Matching is a case-sensitive suffix test, so "SCAN.PDF" is rejected while "scan.pdf" is
     * accepted; every match logs the same line before returning true.
     */
    private boolean isTXT(File document) {
        if (document.getName().endsWith(".pdf")) {
            Log.e("", "mp3 files -->" + true);
            return true;
        } else if (document.getName().endsWith(".jpg")) {
            Log.e("", "mp3 files -->" + true);
            return true;
        } else if (document.getName().endsWith(".doc")) {
            Log.e("", "mp3 files -->" + true);
            return true;
        } else if (document.getName().endsWith(".jpeg")) {
            Log.e("", "mp3 files -->" + true);
            return true;
        } else if (document.getName().endsWith(".png")) {
            Log.e("", "mp3 files -->" + true);
            return true;
        }
        return false;
    }

    /**
     * Recurses depth-first into each subdirectory and appends matches in the order listFiles()
     * yields them; regular files that fail the suffix test are skipped.
     */
    private void searchTXT(File root) {
        File[] files = root.listFiles();
        // listFiles() returns null for directories that cannot be read
        if (files == null) {
            return;
        }

        for (File singleFile : files) {
            if (singleFile.isFile() && isTXT(singleFile)) {
                documents.add(new DocumentModel(singleFile, singleFile.getName()));
                Log.i("TXT", singleFile.getName());
            } else if (singleFile.isDirectory()) {
                searchTXT(singleFile.getAbsoluteFile());
            }
        }
    }

    /**
     * Hides the right menu and the search view and shows a back arrow with the given title.
     */
    private void setToolBar(String title) {
        setRightMenuVisibility(false);
        setNavigationSearchViewVisibility(false);
        setToolbarTitle(title);
        setNavigationBack();
        setNavigationVisibility(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_documents_picker, commonContainer);
        setToolBar("File Picker");
        // The scan runs on a background thread so a large storage tree does not block the screen.
        // The list is complete before the adapter is built from it on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                searchTXT(new File(Environment.getExternalStorageDirectory().getPath()));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView = findViewById(R.id.recyclerView);
                        adapter = new DocumentAdapter(DocumentsPickerActivity.this, documents, DocumentsPickerActivity.this);
                        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(adapter);
                    }
                });
            }
        }).start();
        // The back arrow is wired at once, so the user can leave while the scan is still running.
        getLeftMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Hands the chosen path back under the extra "filePath" with result code 8, so the caller must
     * check for that code rather than RESULT_OK.
     */
    @Override
    public void callBack(String absoluteFile) {
        Intent intent = new Intent();
        intent.putExtra("filePath", absoluteFile);
        setResult(8, intent);
        finish();
    }


}
