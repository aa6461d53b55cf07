/*
 * Single callback that receives the file a download produced.
 */
package unnamed;

import java.io.File;

public interface DownloadCallback {
    public void onDownloaded(File file);
}
