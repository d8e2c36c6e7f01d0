// Stand-in for the Huawei network file kit's download API, written from the callers in
// BackgroundDownloadMgr (only the members it uses).
package com.huawei.hms.network.file.api.exception;

import com.huawei.hms.network.file.core.FileManagerException;

// Always carries a FileManagerException as its cause; the caller reads the code from there.
public class NetworkException extends Exception {
    public NetworkException(String message, FileManagerException cause) {
        super(message, cause);
    }
}
