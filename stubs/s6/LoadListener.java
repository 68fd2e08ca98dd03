/* Part of the video encoder stand-in (see s6.c): told whether the encoder loaded. */
package s6;

public interface LoadListener {
    void onSuccess();

    void onFailure();
}
