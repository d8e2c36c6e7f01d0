// Stand-in for the Huawei network file kit's download API, written from the callers in
// BackgroundDownloadMgr (only the members it uses).
package com.huawei.hms.network.file.core;

public class FileManagerException extends Exception {
    // Codes read by BackgroundDownloadMgr.onException.
    public static final int PAUSED = 10042002;        // pauseRequest stopped the download, partial file kept
    public static final int CANCELED = 10042003;      // cancelRequest stopped the download, partial file deleted
    public static final int NETWORK_ERROR = 10000300; // connect/read failed after all retries, partial file kept
    public static final int NO_SPACE = 10043005;      // writing failed with "No space left on device"
    // Other failures, reported to the caller as Failed.
    public static final int REQUEST_ERROR = 10042001; // bad url or HTTP status other than 200/206
    public static final int FILE_ERROR = 10043001;    // the file could not be opened or written

    private final int errorCode;

    public FileManagerException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
