/* Part of the video encoder stand-in (see FFmpeg): told whether the encoder loaded. */
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {
    public void onSuccess() {
    }

    public void onFailure() {
    }
}
