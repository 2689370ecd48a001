// Stand-in for Firebase Storage's UploadTask: PUTs the file to the stub server on a background thread.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike Firebase's UploadTask, this one is not a Task, so it cannot be passed where a Task is
 * expected; only the listener methods below exist.
 */
public class UploadTask {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final TaskCompletionSource<TaskSnapshot> source = new TaskCompletionSource<>();
    private final Task<TaskSnapshot> task = source.getTask();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new CopyOnWriteArrayList<>();

    UploadTask(final StorageReference reference, final File file, final String contentType) {
        new Thread(() -> {
            try (InputStream in = new FileInputStream(file)) {
                String url = reference.url();
                long total = file.length(), sent = 0;
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("PUT");
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(total);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    byte[] buffer = new byte[64 * 1024];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        final TaskSnapshot snapshot = new TaskSnapshot(sent += n, total);
                        MAIN.post(() -> {
                            for (OnProgressListener<? super TaskSnapshot> listener : progressListeners) listener.onProgress(snapshot);
                        });
                    }
                }
                int code = connection.getResponseCode();
                connection.disconnect();
                if (code / 100 != 2) throw new IOException("Upload to " + url + " failed: HTTP " + code);
                final TaskSnapshot done = new TaskSnapshot(total, total);
                MAIN.post(() -> source.setResult(done));
            } catch (Exception e) {
                // Listeners get the thrown exception itself, such as the IOException above or the
                // IllegalStateException from url(), not the StorageException Firebase gives.
                MAIN.post(() -> source.setException(e));
            }
        }, "UploadTask").start();
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    /** Uploads here are never paused. */
    public UploadTask addOnPausedListener(OnPausedListener<? super TaskSnapshot> listener) {
        return this;
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        task.addOnSuccessListener(listener);
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        task.addOnFailureListener(listener);
        return this;
    }

    public static class TaskSnapshot {
        private final long bytesTransferred, totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
