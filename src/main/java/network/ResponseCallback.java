/*
 * Receives the outcome of a request: the HTTP status code and the response body text.
 */
package network;

public interface ResponseCallback {
    void onSuccess(int responseCode, String response);

    void onFailure(int responseCode, String response);
}
