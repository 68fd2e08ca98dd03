/*
 * Stand-in for the video encoder's loader, under the names its caller uses. The served Android
 * encoder ships only Android binaries, so the work goes to this machine's ffmpeg.
 */
package s6;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class c {
    /**
     * The ffmpeg the work goes to.
     */
    public static String binary = "ffmpeg";
    public static c instance;

    public static c b(Context context) {
        if (instance == null) instance = new c();
        return instance;
    }

    /**
     * Loads the encoder: throws t6.b when no ffmpeg can be started here, and tells the listener
     * whether the one found runs.
     */
    public void c(LoadListener listener) throws t6.b {
        int exit;
        try {
            exit = run(binary, "-version");
        } catch (IOException e) {
            throw new t6.b("no ffmpeg on this machine: " + e.getMessage());
        }
        if (exit == 0) listener.onSuccess();
        else listener.onFailure();
    }

    public static int run(String... command) throws IOException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        try (InputStream output = process.getInputStream()) {
            while (output.read() != -1) ;
            return process.waitFor();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }
}
