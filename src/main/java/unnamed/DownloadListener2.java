/*
 * Callback with argument-free success and error notifications for an operation.
 */
package unnamed;

public interface DownloadListener2 {

    void onSuccess();

    void onError();
}
