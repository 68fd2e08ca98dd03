/*
 * Stand-in for the video encoder's loader, under the names its caller uses. The served Android
 * encoder ships only Android binaries, so the work goes to this machine's ffmpeg.
 */
package s6;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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
    public void c(Listener listener) throws t6.b {
        int exit;
        try {
            exit = run(binary, "-version");
        } catch (IOException e) {
            throw new t6.b("no ffmpeg on this machine: " + e.getMessage());
        }
        if (exit == 0) listener.onSuccess();
        else listener.onFailure();
    }

    /**
     * Runs ffmpeg with the arguments on a thread of its own and tells the listener, on the main
     * thread, whether it succeeded.
     */
    public void execute(final String[] arguments, final Listener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] command = new String[arguments.length + 1];
                command[0] = binary;
                System.arraycopy(arguments, 0, command, 1, arguments.length);
                int exit;
                try {
                    exit = c.run(command);
                } catch (IOException e) {
                    exit = -1;
                }
                final boolean success = exit == 0;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) listener.onSuccess();
                        else listener.onFailure();
                    }
                });
            }
        }).start();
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
