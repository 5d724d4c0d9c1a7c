// Stand-in for the downloader library (PRDownloader, not served here): removes a cancelled download's temp file.
package f4;

import java.io.File;

public class a_2 implements Runnable {
    private final String path;

    public a_2(int downloadId, String path) {
        this.path = path;
    }

    @Override
    public void run() {
        new File(path).delete();
    }
}
