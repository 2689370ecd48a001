// Stand-in for ExoPlayer 2's SimpleExoPlayer (not served in this API version): a state machine that decodes nothing and reports to listeners on the main looper.
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private long position;
    private long duration = TIME_UNSET;
    private float volume = 1f;
    private int repeatMode = REPEAT_MODE_OFF;
    private PlaybackParameters playbackParameters = new PlaybackParameters(1f, 1f);

    SimpleExoPlayer() {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /** Keeps the source (its Uri is what was asked to play) and goes through BUFFERING to READY. */
    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        position = 0;
        duration = mediaSource instanceof ExtractorMediaSource
                ? probeDurationMs(((ExtractorMediaSource) mediaSource).getUri()) : TIME_UNSET;
        // Both states are set at once, so getPlaybackState reads READY on return; ExoPlayer
        // reaches READY only later, once the media has loaded.
        setPlaybackState(STATE_BUFFERING);
        setPlaybackState(STATE_READY);
    }

    public MediaSource getCurrentMediaSource() {
        return mediaSource;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            notifyState();
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * Position changes only here: it does not advance while playing, STATE_ENDED is never reached
     * and no seek event is sent, all unlike ExoPlayer.
     */
    public void seekTo(long positionMs) {
        position = Math.max(0, positionMs);
    }

    public long getCurrentPosition() {
        return position;
    }

    /** The length of a prepared local or served file (read with ffprobe), otherwise unknown (a negative value). */
    public long getDuration() {
        return duration;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public void setRepeatMode(int repeatMode) {
        if (this.repeatMode != repeatMode) {
            this.repeatMode = repeatMode;
            handler.post(() -> {
                for (EventListener l : listeners) l.onRepeatModeChanged(repeatMode);
            });
        }
    }

    public void setPlaybackParameters(PlaybackParameters parameters) {
        playbackParameters = parameters;
        handler.post(() -> {
            for (EventListener l : listeners) l.onPlaybackParametersChanged(parameters);
        });
    }

    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    /** Drops pending notifications and listeners; the player is then idle. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        playbackState = STATE_IDLE;
    }

    private void setPlaybackState(int state) {
        playbackState = state;
        notifyState();
    }

    private void notifyState() {
        final boolean p = playWhenReady;
        final int s = playbackState;
        handler.post(() -> {
            for (EventListener l : listeners) l.onPlayerStateChanged(p, s);
        });
    }

    /**
     * Runs the ffprobe program on the host to find the length, where ExoPlayer reads it from the
     * loaded media.
     */
    private static long probeDurationMs(Uri uri) {
        String scheme = uri.getScheme();
        boolean web = "http".equals(scheme) || "https".equals(scheme);
        if (!web && (uri.getPath() == null || (scheme != null && !scheme.equals("file")) || !new File(uri.getPath()).isFile())) {
            return TIME_UNSET;
        }
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=nw=1:nk=1", web ? uri.toString() : uri.getPath()).redirectErrorStream(true).start();
            String line;
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                line = r.readLine();
            }
            return p.waitFor() == 0 && line != null ? (long) (Double.parseDouble(line.trim()) * 1000) : TIME_UNSET;
        } catch (Exception e) {
            return TIME_UNSET;
        }
    }
}
