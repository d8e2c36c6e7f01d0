// Stand-in for the Huawei network file kit's download API, written from the callers in
// BackgroundDownloadMgr (only the members it uses).
package com.huawei.hms.network.file.api;

public class Result {
    public static final int SUCCESS = 0;
    public static final int FAIL = -1;

    private final int code;
    private final String message;

    public Result(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
