/*
 * Stand-in for FFmpeg of the video encoder library (com.writingminds:FFmpegAndroid). That library
 * is served, but it ships only Android builds of ffmpeg, which no machine here can run, so the work
 * goes to this machine's ffmpeg. Only the members the app calls.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.IOException;
import java.io.InputStream;

public class FFmpeg {
    /**
     * The ffmpeg the work goes to.
     */
    public static String binary = "ffmpeg";
    public static FFmpeg instance;

    public static FFmpeg getInstance(Context context) {
        if (instance == null) instance = new FFmpeg();
        return instance;
    }

    /**
     * Loads the encoder: throws FFmpegNotSupportedException when no ffmpeg can be started here,
     * and tells the handler whether the one found runs.
     */
    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        int exit;
        try {
            // Blocks the caller and calls the handler before returning, where the library works in
            // the background.
            exit = run(new StringBuilder(), binary, "-version");
        } catch (IOException e) {
            throw new FFmpegNotSupportedException("no ffmpeg on this machine: " + e.getMessage());
        }
        if (exit == 0) handler.onSuccess();
        else handler.onFailure();
    }

    /**
     * Runs ffmpeg with the arguments on a thread of its own and tells the handler, on the main
     * thread, whether it succeeded, with what ffmpeg printed.
     */
    public void execute(final String[] arguments, final ExecuteBinaryResponseHandler handler) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Runs calls side by side; the library refuses a second while one runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] command = new String[arguments.length + 1];
                command[0] = binary;
                System.arraycopy(arguments, 0, command, 1, arguments.length);
                final StringBuilder output = new StringBuilder();
                int exit;
                try {
                    exit = FFmpeg.run(output, command);
                } catch (IOException e) {
                    output.append(e.getMessage());
                    exit = -1;
                }
                final boolean success = exit == 0;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) handler.onSuccess(output.toString());
                        else handler.onFailure(output.toString());
                    }
                });
            }
        }).start();
    }

    /**
     * Runs a command to its end, adds what it printed to output and returns its exit code.
     */
    public static int run(StringBuilder output, String... command) throws IOException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        try (InputStream printed = process.getInputStream()) {
            output.append(new String(printed.readAllBytes()));
            return process.waitFor();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }
}
