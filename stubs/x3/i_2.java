// Stand-in for the downloader library (PRDownloader, not served here): a download's status.
package x3;

public enum i_2 {
    QUEUED, RUNNING, PAUSED, COMPLETED, CANCELLED, FAILED, UNKNOWN
}
