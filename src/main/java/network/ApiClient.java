package network;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * Posts the app's requests to its API server and hands the status and the body on.
 */
public class ApiClient {
    /**
     * The API server's address. It points at this machine, where the stand-in in stubs/ answers.
     */
    public static final String API_URL = "http://127.0.0.1:8765/api.php";
    public static ApiClient instance;
    public AsyncHttpClient client = new AsyncHttpClient();

    /**
     * synchronized so two threads asking at once still get one shared client and thread pool.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) instance = new ApiClient();
        return instance;
    }

    public void sendRequest(RequestParams params, final ResponseCallback callback) {
        client.post(API_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                // The body is decoded with the platform's default charset.
                callback.onSuccess(statusCode, new String(body));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                // A failed connection can arrive with no body. Callers then get "" rather than
                // null.
                callback.onFailure(statusCode, body == null ? "" : new String(body));
            }
        });
    }
}
