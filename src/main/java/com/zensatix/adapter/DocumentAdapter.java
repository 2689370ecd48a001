/*
 * Shows local files as rows with a thumbnail and a display name, and hands the tapped file's
 * absolute path to CallBackInterface. Files whose names end in ".pdf" or ".doc" get a fixed
 * document icon. Any other file is loaded as an image through Glide, with no_image shown while
 * loading or on failure.
 */
package com.zensatix.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zensatix.R;

import java.io.File;
import java.util.ArrayList;

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.DocumentsViewHolder> {

    Context context;
    ArrayList<DocumentModel> documents;
    CallBackInterface callBack;

    public DocumentAdapter(Context context, ArrayList<DocumentModel> documents,CallBackInterface callBack) {
        this.context = context;
        this.documents = documents;
        this.callBack = callBack;
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DocumentsViewHolder holder, int position) {
        DocumentModel document = documents.get(position);
        holder.fileNameText.setText(document.getName());
        // The check is on the File's own name and is case-sensitive, while the label shows the
        // model's separate name. So "a.PDF" or "a.docx" goes to the Glide branch.
        if (document.file.getName().endsWith(".pdf") || document.file.getName().endsWith(".doc")){
            holder.thumbnail.setImageResource(R.drawable.pdf_icon);
        }else{
            // A file Uri is built from the absolute path, so Glide reads the image from local
            // storage.
            Uri imageUri = Uri.fromFile(new File(document.getFile().getAbsolutePath()));
            Glide.with(context).load(imageUri).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(holder.thumbnail);
        }

        // The document is captured at bind time, so a tap reports the file this row was bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the absolute path rather than the display name, so the receiver gets a
                // location it can open.
                callBack.callBack(document.getFile().getAbsolutePath());
            }
        });
    }

    @NonNull
    @Override
    public DocumentsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_documents,parent,false);
        return new DocumentsViewHolder(view);
    }

    public class DocumentsViewHolder extends RecyclerView.ViewHolder{
        ImageView thumbnail;
        TextView fileNameText;
        public DocumentsViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imgDcoumentsImage);
            fileNameText = itemView.findViewById(R.id.tvFileName);
        }
    }

    public interface  CallBackInterface{
        void callBack(String path);
    }
}
