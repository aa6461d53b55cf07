/*
 * Result callback taking a parsed bean on success or a message on failure.
 */
package unnamed;

public interface RequestCallback<T> {
    void onSuccess(T bean);
    void onFailure(String msg);
}
