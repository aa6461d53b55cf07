/*
 * Callback for a downloaded file; onComplete forwards to onDownloaded by default.
 */
package unnamed;

import java.io.File;

public interface DownloadListener {

    void onDownloaded(File file);

    default void onComplete(File file) {
        onDownloaded(file);
    }
}
