/*
 * Stand-in for the old support library's ContextThemeWrapper (not served by the registries here),
 * which the video player library checks for beside AppCompatActivity; see that stand-in.
 */
package android.support.v7.view;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
}
