// Stand-in for Firebase Storage's StorageReference: a path under the stub server's files/ store.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder child = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) child.append(child.length() == 0 ? "" : "/").append(segment);
        }
        return new StorageReference(child.toString());
    }

    public UploadTask putFile(Uri uri, StorageMetadata metadata) {
        return new UploadTask(this, new File(uri.getPath()), metadata.contentType);
    }

    /**
     * A URL is given at once whether or not anything was uploaded to this path, where Firebase
     * fails for an object that does not exist.
     */
    public Task<Uri> getDownloadUrl() {
        try {
            return Tasks.forResult(Uri.parse(url()));
        } catch (IllegalStateException e) {
            return Tasks.forException(e);
        }
    }

    /** {base}files/{path}, each segment URL-encoded; {base} is the setting shared with the app's API client. */
    String url() {
        String base = System.getProperty("zensatix.server.url", System.getenv("ZENSATIX_SERVER_URL"));
        if (base == null || base.isEmpty()) {
            throw new IllegalStateException("No storage server: set the system property zensatix.server.url or the environment variable ZENSATIX_SERVER_URL");
        }
        StringBuilder url = new StringBuilder(base).append("files");
        for (String segment : path.split("/")) url.append('/').append(Uri.encode(segment));
        return url.toString();
    }
}
