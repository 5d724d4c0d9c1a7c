// Stand-in for the downloader library (PRDownloader, not served here): delivers a request's cancel event.
package e4;

public class d_2 implements Runnable {
    private final a_2 request;

    public d_2(a_2 request) {
        this.request = request;
    }

    @Override
    public void run() {
        request.listener.onCancel();
    }
}
