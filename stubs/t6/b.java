/* Stand-in for the video encoder's not-supported exception, under the name its caller uses. */
package t6;

public class b extends Exception {
    public b(String message) {
        super(message);
    }
}
