/*
 * Callback contract delivering either a typed result or an error code with message.
 */
package unnamed;

public interface ResultCallback2<T> {

    public void onSuccess(T result);

    public void onFailure(int errCode, String errMsg);
}
