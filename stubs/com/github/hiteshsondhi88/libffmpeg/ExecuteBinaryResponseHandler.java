/* Part of the video encoder stand-in (see FFmpeg): told whether a command ran, with its output. */
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {
    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }
}
