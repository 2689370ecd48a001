// Stand-in for mobile-ffmpeg's FFmpeg (not served by the registry): runs the system's ffmpeg binary with the same arguments.
package com.arthenica.mobileffmpeg;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private FFmpeg() {
    }

    /** Splits the command on spaces, keeping quoted parts together (quotes dropped), and runs it. */
    public static int execute(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder arg = new StringBuilder();
        char quote = 0;
        for (char c : (command + " ").toCharArray()) {
            if (quote == 0 && (c == '\'' || c == '"')) {
                quote = c;
            } else if (c == quote) {
                quote = 0;
            } else if (c == ' ' && quote == 0) {
                if (arg.length() > 0) args.add(arg.toString());
                arg.setLength(0);
            } else {
                arg.append(c);
            }
        }
        return execute(args.toArray(new String[0]));
    }

    /**
     * Runs ffmpeg without stdin, blocking until it exits, and returns its exit code. Its stderr lines go to
     * the log callback (or logcat); its -progress reports on stdout go to the statistics callback.
     */
    public static int execute(String[] arguments) {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-progress", "pipe:1"));
        cmd.addAll(Arrays.asList(arguments));
        try {
            final Process process = new ProcessBuilder(cmd).start();
            Thread progress = new Thread(() -> readProgress(process.getInputStream()));
            progress.start();
            try (BufferedReader err = new BufferedReader(new InputStreamReader(process.getErrorStream()))) {
                for (String line; (line = err.readLine()) != null; ) {
                    LogCallback callback = Config.logCallback;
                    if (callback != null) callback.apply(new LogMessage(line));
                    else Log.d(Config.TAG, line);
                }
            }
            int rc = process.waitFor();
            progress.join();
            return rc;
        } catch (IOException | InterruptedException e) {
            Log.e(Config.TAG, "ffmpeg failed to run", e);
            return 1;
        }
    }

    // Reads "key=value" blocks, each ended by a "progress=" line.
    private static void readProgress(InputStream in) {
        int frame = 0, timeMs = 0;
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in))) {
            for (String line; (line = r.readLine()) != null; ) {
                int eq = line.indexOf('=');
                if (eq < 0) continue;
                String key = line.substring(0, eq), value = line.substring(eq + 1).trim();
                try {
                    if (key.equals("frame")) frame = Integer.parseInt(value);
                    else if (key.equals("out_time_us")) timeMs = (int) (Long.parseLong(value) / 1000);
                } catch (NumberFormatException ignored) {
                }
                StatisticsCallback callback = Config.statisticsCallback;
                if (key.equals("progress") && callback != null) callback.apply(new Statistics(frame, timeMs));
            }
        } catch (IOException ignored) {
        }
    }
}
