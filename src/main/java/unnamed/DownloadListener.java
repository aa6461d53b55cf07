package unnamed;

import java.io.File;

public interface DownloadListener {

    void onFileReady(File file);
}
