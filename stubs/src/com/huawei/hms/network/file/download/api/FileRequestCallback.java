// Stand-in for the Huawei network file kit's download API, written from the callers in
// BackgroundDownloadMgr (only the members it uses).
package com.huawei.hms.network.file.download.api;

import com.huawei.hms.network.file.api.Progress;
import com.huawei.hms.network.file.api.Response;
import com.huawei.hms.network.file.api.exception.NetworkException;

import java.io.Closeable;
import java.io.File;

// All methods are called on the DownloadManager's worker thread.
public abstract class FileRequestCallback {
    // Called before each start or resume; the returned request (may be rebuilt, or null to keep
    // the original) is the one that runs.
    public abstract GetRequest onStart(GetRequest originRequest);

    public abstract void onProgress(GetRequest request, Progress progress);

    public abstract void onSuccess(Response<GetRequest, File, Closeable> response);

    public abstract void onException(GetRequest request, NetworkException exception,
                                     Response<GetRequest, File, Closeable> response);
}
