/*
 * Stand-in for the old support library's AppCompatActivity. com.android.support:appcompat-v7:28.0.0
 * is served, but its resources clash with androidx's in the aapt step ("actionBarSize" already
 * defined with an incompatible format), so it can't be used.
 * The video player library was built against it and checks for it when it shows or hides an
 * action bar; the app's screens are androidx ones, so the player finds none to change.
 */
package android.support.v7.app;

/**
 * No getSupportActionBar here, unlike the support library's class, which extends FragmentActivity.
 */
public abstract class AppCompatActivity extends android.app.Activity {
}
