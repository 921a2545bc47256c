// Stand-in for the download manager library (which can't be had here): a download's status.
// The app reads the ordinals as numbers, so the order is fixed.
package model;

public enum DownloadStatus {
    NONE, QUEUED, DOWNLOADING, PAUSED, COMPLETED, CANCELLED, FAILED, REMOVED, DELETED, ADDED
}
