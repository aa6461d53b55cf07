/*
 * Callback that reports an integer status and a message to the caller.
 */
package unnamed;

public interface StatusCallback {
    public void onResult(int status, String msg);
}
