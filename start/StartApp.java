/*
 * Looks up the launcher through the package manager's launch intent for the app's own package and
 * builds that activity. It then alternates real sleeps with main-looper time until the homedata
 * list has children and every visible image has a picture, or until 1000 rounds pass. After that
 * it prints the visible text and draws the window's decor view into a bitmap. The API server is
 * stopped in the finally block, whether the run succeeds or fails.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import apiserver.ApiServer;

/**
 * The start: runs the API stand-in on loopback and the app's launcher activity, as its manifest
 * declares it, under Robolectric; prints what the screen shows and saves it as target/start-screen.png.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        ApiServer api = ApiServer.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            // A package with no launcher activity gives no intent here, and the next line then
            // fails.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // asSubclass throws if the launcher class is not an Activity.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            View screen = activity.getWindow().getDecorView();
            ViewGroup list = activity.findViewById(com.welrelor.videostatus.lyricalvideoapp.R.id.homedata);
            // The first page of videos, then their thumbnails.
            for (int i = 0; i < 1000 && (list.getChildCount() == 0 || !thumbnailsShown(screen)); i++) {
                // The real sleep gives work off the main thread time to progress. idleFor then
                // runs the main looper's tasks due within 10 ms, so the wait ends after about ten
                // seconds even if the thumbnails never appear, and the run goes on with whatever
                // is shown.
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
            System.out.println("Launcher: " + launcher.getName());
            print(screen);
            // The qualifiers give a 360x640 dp screen at xhdpi, two pixels per dp, so a
            // full-screen decor view makes a 720x1280 bitmap.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and the target folder must already
            // exist, as it does under Maven.
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start-screen.png");
        } finally {
            api.stop();
        }
    }

    static boolean thumbnailsShown(View view) {
        // Only a visible ImageView without a drawable returns false. A hidden one counts as done,
        // so one visible image that never gets a picture holds the wait until its limit.
        if (view instanceof ImageView && view.isShown()) return ((ImageView) view).getDrawable() != null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!thumbnailsShown(((ViewGroup) view).getChildAt(i))) return false;
            }
        }
        return true;
    }

    static void print(View view) {
        // Visible, non-empty text is printed depth-first, in layout order, two spaces in.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
