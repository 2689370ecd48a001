/*
 * Test helpers that run the ffmpeg and ffprobe command-line tools to make real media files and
 * read their true metadata. video, audio and image write files; duration and probe read them back.
 * Every command goes through run, which throws IllegalStateException with the tool's output on a
 * non-zero exit. device() must be called in each test before media is used: it empties
 * Store.FILES, registers Store as the MediaStore provider and makes MediaPlayer sources report
 * their file's real length. Retriever, used as a shadow, answers MediaMetadataRetriever calls from
 * the same file by querying Store for content: URIs.
 */
package com.zensatix;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.MatrixCursor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device's media decoders for tests, done by Debian's ffmpeg/ffprobe: a MediaMetadataRetriever
 * shadow (metadata and frames of the real file), MediaPlayer durations, and test media from lavfi.
 */
public final class Media {
    private Media() {
    }

    /** A test-pattern video of that size and length with a tone, H.264/AAC, one key frame a second. */
    public static File video(File file, int seconds, int width, int height) {
        return video(file, seconds, width, height, "testsrc");
    }

    /** The same from another lavfi video source ("color=c=black"). */
    public static File video(File file, int seconds, int width, int height, String source) {
        // Extra options join the source filter with ":" if it already has options and with "="
        // otherwise: "testsrc" becomes "testsrc=size=320x240:rate=10:duration=3", and
        // "color=c=black" becomes "color=c=black:size=...". A GOP of 10 at rate 10 gives the one
        // key frame a second; -shortest ends the file with the shorter stream, and -y overwrites
        // any existing file.
        ffmpeg("-f", "lavfi", "-i", source + (source.contains("=") ? ":" : "=") + "size=" + width + "x" + height + ":rate=10:duration=" + seconds, "-f", "lavfi",
                "-i", "sine=frequency=440:duration=" + seconds, "-c:v", "libx264", "-g", "10", "-pix_fmt", "yuv420p", "-c:a", "aac",
                "-shortest", "-y", file.getPath());
        return file;
    }

    /** An MP3 tone of that length. */
    public static File audio(File file, int seconds) {
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=660:duration=" + seconds, "-y", file.getPath());
        return file;
    }

    /** An image of that size. */
    public static File image(File file, int width, int height) {
        // Only one frame is written, and ffmpeg picks the image format from the file's extension.
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=" + width + "x" + height, "-frames:v", "1", "-y", file.getPath());
        return file;
    }

    /** Length in ms. */
    public static int duration(File file) {
        // ffprobe prints seconds as a decimal, and the cast truncates: "2.500000" becomes 2500 ms,
        // and 2.9996 s becomes 2999.
        return (int) (Double.parseDouble(probe(file.getPath(), "format=duration")) * 1000);
    }

    /** The device for a test: an empty MediaStore, and MediaPlayer data sources report the real length of their file. */
    public static void device() {
        Store.FILES.clear();
        Robolectric.buildContentProvider(Store.class).create(MediaStore.AUTHORITY);
        // Sources whose path resolves to null, meaning http URLs, get no MediaInfo; every other
        // source is probed for its real duration in ms, with 0 as the second argument.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String path = path(source);
            return path == null ? null : new ShadowMediaPlayer.MediaInfo(duration(new File(path)), 0);
        });
    }

    static String path(DataSource source) {
        try {
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            String s = (String) f.get(source);
            return s.startsWith("http") ? null : Uri.parse(s).getPath();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static String probe(String path, String entries) {
        // Queries the first video stream and prints bare values, without section wrappers or key
        // names. trim drops the trailing newline, but a query that matches several values still
        // returns them on separate lines.
        return run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entries, "-of", "default=nw=1:nk=1", path).trim();
    }

    static void ffmpeg(String... args) {
        // The tool's own messages are limited to errors, and the program name is inserted at index
        // 0 afterwards, giving ["ffmpeg", "-v", "error", args...].
        List<String> cmd = new ArrayList<>(Arrays.asList("-v", "error"));
        cmd.addAll(Arrays.asList(args));
        cmd.add(0, "ffmpeg");
        run(cmd.toArray(new String[0]));
    }

    static String run(String... cmd) {
        try {
            // stderr is merged into stdout, so error text ends up in the exception message. The
            // whole output is read before waitFor, so a process that writes a lot cannot stall on
            // a full pipe.
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", cmd) + ": " + out);
            return out;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A provider that only answers queries. */
    public abstract static class ReadOnlyProvider extends ContentProvider {
        /**
         * Creation always succeeds, and every write below leaves the data unchanged: insert gives
         * null, delete and update give 0.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The device's MediaStore: the files added, by kind (video .mp4, audio .mp3, images .jpg/.png), with real lengths and sizes. */
    public static class Store extends ReadOnlyProvider {
        /**
         * Shared static state: the row id of a file is its position in this list plus one.
         * device() clears it; tests add files directly.
         */
        public static final List<File> FILES = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String kind = uri.getPathSegments().get(1), id = uri.getLastPathSegment();
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data", "title", "_display_name", "bucket_display_name", "duration", "width", "height"});
            for (int i = 0; i < FILES.size(); i++) {
                File f = FILES.get(i);
                String name = f.getName(), ext = name.substring(name.lastIndexOf('.') + 1);
                // Kind is decided by extension only: video rows are .mp4, audio rows are .mp3, and
                // any other kind takes every file that is neither.
                boolean video = ext.equals("mp4"), match = kind.equals("video") ? video : kind.equals("audio") ? ext.equals("mp3") : !video && !ext.equals("mp3");
                // A numeric id keeps only the file at that 1-based position: with FILES = [a.mp4,
                // b.jpg], id "2" on an images URI returns b.jpg alone.
                if (!match || (id.matches("\\d+") && Integer.parseInt(id) != i + 1)) continue;
                // Title is the name without its extension, and the bucket is always "Camera".
                // Duration is filled for the video and audio kinds only, and width and height, as
                // ffprobe strings, for .mp4 files only.
                c.addRow(new Object[]{i + 1, f.getPath(), name.substring(0, name.lastIndexOf('.')), name, "Camera", match && !kind.equals("images") ? duration(f) : null,
                        video ? probe(f.getPath(), "stream=width") : null, video ? probe(f.getPath(), "stream=height") : null});
            }
            return c;
        }
    }

    /** MediaMetadataRetriever on the real file (a path, a file: URI or a MediaStore content: URI). */
    @Implements(MediaMetadataRetriever.class)
    public static class Retriever {
        /**
         * Set by either setDataSource overload and read by every other method, so a data source
         * must be set first.
         */
        String path;

        @Implementation
        protected void setDataSource(String path) {
            this.path = path;
        }

        @Implementation
        protected void setDataSource(Context context, Uri uri) {
            // A file: or plain URI keeps its path. A content: URI is resolved through the
            // resolver, normally to Store, and replaced by the _data column of the first row
            // returned.
            path = uri.getPath();
            if ("content".equals(uri.getScheme())) {
                try (Cursor c = context.getContentResolver().query(uri, null, null, null, null)) {
                    c.moveToFirst();
                    path = c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            }
        }

        @Implementation
        protected String extractMetadata(int key) {
            switch (key) {
                case MediaMetadataRetriever.METADATA_KEY_DURATION:
                    return String.valueOf(duration(new File(path)));
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                    return probe(path, "stream=width");
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                    return probe(path, "stream=height");
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION:
                    String r = probe(path, "stream_side_data=rotation");
                    // ffprobe's rotation side data is turned into degrees: the first
                    // whitespace-separated value r becomes (360 - r) % 360, so -90 gives 90 and 90
                    // gives 270. A file without rotation data reports "0".
                    return r.isEmpty() ? "0" : String.valueOf((360 - Integer.parseInt(r.split("\\s")[0])) % 360);
                default:
                    // Keys other than duration, width, height and rotation give null.
                    return null;
            }
        }

        @Implementation
        protected Bitmap getFrameAtTime(long timeUs, int option) {
            try {
                File png = File.createTempFile("frame", ".png");
                // timeUs is converted to seconds for -ss, so 1500000 becomes "1.5". The option
                // argument does not affect the frame chosen.
                ffmpeg("-ss", String.valueOf(timeUs / 1e6), "-i", path, "-frames:v", "1", "-y", png.getPath());
                Bitmap b = BitmapFactory.decodeFile(png.getPath());
                // The temporary PNG is deleted once decoded, and the Bitmap is kept in memory.
                png.delete();
                return b;
            } catch (IOException | IllegalStateException e) {
                // A temp-file error or a failed ffmpeg run gives null instead of throwing.
                return null;
            }
        }

        @Implementation
        protected Bitmap getFrameAtTime() {
            return getFrameAtTime(0, 0);
        }
    }
}
