/*
 * Stand-in for the old support library's ContextThemeWrapper, which the video player library checks
 * for beside AppCompatActivity. The served library can't be used: its resources clash with
 * androidx's in the aapt step; see the AppCompatActivity stand-in.
 */
package android.support.v7.view;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
}
