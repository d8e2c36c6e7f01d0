// Stand-in for the Huawei network file kit's download API, written from the callers in
// BackgroundDownloadMgr (only the members it uses).
package com.huawei.hms.network.file.api;

import com.huawei.hms.network.file.download.api.GetRequest;

// R is bounded by GetRequest so that getRequest() on a raw Response still has getUrl().
// T and C exist only to match the callers' declared type Response<GetRequest, File, Closeable>.
public class Response<R extends GetRequest, T, C> {
    private final R request;

    public Response(R request) {
        this.request = request;
    }

    public R getRequest() {
        return request;
    }
}
