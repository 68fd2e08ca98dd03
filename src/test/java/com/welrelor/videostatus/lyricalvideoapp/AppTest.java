package com.welrelor.videostatus.lyricalvideoapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import network.ApiClient;

/**
 * Runs the API stand-in on loopback around each test, and waits for the app's answers.
 */
public abstract class AppTest {
    public ApiServer api;
    public NetworkInfo network;

    @Before
    public void startApi() throws Exception {
        api = ApiServer.start();
        // Kept so setOnline(true) can restore the same network after going offline.
        network = connectivity().getActiveNetworkInfo();
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /**
     * Makes the API answer every later request with this status and body.
     */
    public void answerWith(int status, String body) {
        String path = URI.create(ApiClient.API_URL).getPath();
        // The old handler must go first, because HttpServer refuses a second context on the same
        // path.
        api.server.removeContext(path);
        api.server.createContext(path, exchange -> ApiServer.send(exchange, status, "application/json", body.getBytes(StandardCharsets.UTF_8)));
    }

    public static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void setOnline(boolean online) {
        // A null active network is how the app sees being offline.
        shadowOf(connectivity()).setActiveNetworkInfo(online ? network : null);
    }

    /**
     * Runs the main looper until the condition holds, for ten seconds at most.
     */
    public static void waitFor(BooleanSupplier condition) {
        // 1000 rounds of 10 ms give the ten seconds. Each round also runs the main looper so
        // posted callbacks get to run.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Sends the app's request and runs its answer on the main looper.
     */
    public static void answered(Runnable request) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ApiClient.getInstance().client.getThreadPool();
        // The completed count rises only after a worker thread has handled the answer, so this
        // works for any request without a flag of its own.
        long done = pool.getCompletedTaskCount();
        request.run();
        waitFor(() -> pool.getCompletedTaskCount() > done);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    public static void clickRow(RecyclerView list, int position) {
        // Lets the list lay out first. findViewHolderForAdapterPosition gives null for a row that
        // has not been laid out.
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Shows the list's last row, as a user's scroll to the end does.
     */
    public static void scrollToEnd(RecyclerView list) {
        // An empty adapter would ask for position -1.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
    }

    public static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
