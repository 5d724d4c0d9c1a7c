package app.browser.model;

/** One downloadable file of a Vimeo video: its quality label and URL. */
public class DownloadItem {
    public String quality;
    public String url;
}
