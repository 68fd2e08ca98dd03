/* Part of the video encoder stand-in (see s6.c): told whether the encoder loaded, or a command ran. */
package s6;

public interface Listener {
    void onSuccess();

    void onFailure();
}
