/*
 * Stand-in for the old support library's AppCompatActivity (not served by the registries here).
 * The video player library was built against it and checks for it when it shows or hides an
 * action bar; the app's screens are androidx ones, so the player finds none to change.
 */
package android.support.v7.app;

public abstract class AppCompatActivity extends android.app.Activity {
}
