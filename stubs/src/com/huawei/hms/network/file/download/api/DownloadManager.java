// Stand-in for the Huawei network file kit's download API, written from the callers in
// BackgroundDownloadMgr (only the members it uses).
package com.huawei.hms.network.file.download.api;

import android.content.Context;

import com.huawei.hms.network.file.api.GlobalRequestConfig;
import com.huawei.hms.network.file.api.Progress;
import com.huawei.hms.network.file.api.RequestConfig;
import com.huawei.hms.network.file.api.Response;
import com.huawei.hms.network.file.api.Result;
import com.huawei.hms.network.file.api.exception.NetworkException;
import com.huawei.hms.network.file.core.FileManagerException;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads with HttpURLConnection on its own thread pool (threadPoolSize threads). Callbacks run
 * on a pool thread. Requests stay known (getAllRequests) from start until they succeed or are
 * cancelled; they are kept in memory only.
 */
public class DownloadManager {
    private static final int QUEUED = 0, RUNNING = 1, STOPPED = 2, ENDED = 3;
    private static final long PROGRESS_INTERVAL_MS = 500;

    private static class Task {
        GetRequest request;
        FileRequestCallback callback;
        File file;
        boolean fromStart;      // start(): the old file is deleted first; resume: it is continued
        int state;              // guarded by the manager
        volatile int stopCode;  // 0, PAUSED or CANCELED; polled by the worker while RUNNING
    }

    private final String rootDir;
    private final ExecutorService executor;
    private final Map<Long, Task> tasks = new LinkedHashMap<>();

    private DownloadManager(Builder b) {
        rootDir = b.rootDir;
        int threads = b.config != null ? Math.max(1, b.config.getThreadPoolSize()) : 1;
        executor = Executors.newFixedThreadPool(threads, r -> {
            Thread t = new Thread(r, "DownloadManager-" + b.name);
            t.setDaemon(true);
            return t;
        });
    }

    public static GlobalRequestConfig.Builder newGlobalRequestConfigBuilder() {
        return new GlobalRequestConfig.Builder();
    }

    public static RequestConfig.Builder newRequestConfigBuilder() {
        return new RequestConfig.Builder();
    }

    public static GetRequest.Builder newGetRequestBuilder() {
        return new GetRequest.Builder();
    }

    public synchronized List<GetRequest> getAllRequests() {
        List<GetRequest> list = new ArrayList<>();
        for (Task t : tasks.values()) {
            list.add(t.request);
        }
        return list;
    }

    /** Downloads from byte 0; an existing file at the path is replaced. */
    public synchronized void start(GetRequest request, FileRequestCallback callback) {
        Task t = new Task();
        t.fromStart = true;
        submit(t, request, callback);
    }

    /** Continues a paused or failed request from the length of its partial file. */
    public synchronized Result resumeRequest(GetRequest request, FileRequestCallback callback) {
        Task t = tasks.get(request.getId());
        if (t == null) {
            return new Result(Result.FAIL, "unknown request " + request.getId());
        }
        if (t.state != STOPPED) {
            return new Result(Result.FAIL, "request " + request.getId() + " is not paused");
        }
        t.fromStart = false;
        submit(t, request, callback);
        return new Result(Result.SUCCESS, "ok");
    }

    /** A running download stops after its current read and reports PAUSED; the file is kept. */
    public synchronized void pauseRequest(long id) {
        Task t = tasks.get(id);
        if (t == null) {
            return;
        }
        if (t.state == RUNNING) {
            t.stopCode = FileManagerException.PAUSED;
        } else if (t.state == QUEUED) {
            t.state = STOPPED;
        }
    }

    /**
     * Forgets the request and deletes its partial file. A running download stops, deletes the
     * file and reports CANCELED; otherwise the file is deleted here and nothing is reported.
     */
    public synchronized void cancelRequest(long id) {
        Task t = tasks.remove(id);
        if (t == null) {
            return;
        }
        if (t.state == RUNNING) {
            t.stopCode = FileManagerException.CANCELED;
        } else {
            t.state = ENDED;
            t.file.delete();
        }
    }

    private void submit(Task t, GetRequest request, FileRequestCallback callback) {
        t.request = request;
        t.callback = callback;
        t.file = resolve(request.getFilePath());
        t.state = QUEUED;
        t.stopCode = 0;
        tasks.put(request.getId(), t);
        executor.execute(() -> run(t));
    }

    private File resolve(String path) {
        File f = new File(path);
        return f.isAbsolute() || rootDir == null || rootDir.isEmpty() ? f : new File(rootDir, path);
    }

    private void run(Task t) {
        synchronized (this) {
            if (t.state != QUEUED) {
                return; // paused or cancelled while queued, or a stale submission
            }
            t.state = RUNNING;
        }
        GetRequest started = t.callback.onStart(t.request);
        synchronized (this) {
            if (started != null && started != t.request) {
                tasks.remove(t.request.getId(), t);
                t.request = started;
                if (t.stopCode != FileManagerException.CANCELED) {
                    tasks.put(started.getId(), t);
                }
            }
        }
        if (t.fromStart) {
            t.file.delete();
            t.fromStart = false;
        }

        RequestConfig config = t.request.getConfig();
        int retries = config != null ? config.getRetryTimes() : 0;
        int code = 0;
        String message = null;
        for (int attempt = 0; ; attempt++) {
            try {
                download(t);
                break;
            } catch (FileManagerException e) {
                code = e.getErrorCode();
                message = e.getMessage();
                break;
            } catch (MalformedURLException | RuntimeException e) {
                code = FileManagerException.REQUEST_ERROR;
                message = e.toString();
                break;
            } catch (IOException e) {
                if (attempt < retries && sleep(t, 1000)) {
                    continue;
                }
                code = t.stopCode != 0 ? t.stopCode : FileManagerException.NETWORK_ERROR;
                message = e.toString();
                break;
            }
        }

        synchronized (this) {
            if (t.stopCode == FileManagerException.CANCELED) {
                code = FileManagerException.CANCELED;
                message = "canceled";
            }
            if (code == 0 || code == FileManagerException.CANCELED) {
                tasks.remove(t.request.getId(), t);
                t.state = ENDED;
            } else {
                t.state = STOPPED;
            }
            if (code == FileManagerException.CANCELED) {
                t.file.delete();
            }
        }
        Response<GetRequest, File, Closeable> response = new Response<>(t.request);
        if (code == 0) {
            t.callback.onSuccess(response);
        } else {
            t.callback.onException(t.request,
                    new NetworkException(message, new FileManagerException(code, message)), response);
        }
    }

    /** Returns normally once the whole body is in the file. */
    private void download(Task t) throws IOException, FileManagerException {
        GetRequest r = t.request;
        File file = t.file;
        long have = file.length(); // 0 when missing
        HttpURLConnection c = (HttpURLConnection) new URL(r.getUrl()).openConnection();
        try {
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            c.setRequestProperty("Accept-Encoding", "identity");
            if (have > 0) {
                c.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int status = c.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                have = 0; // whole body (range ignored or not sent): rewrite the file
            } else if (status != HttpURLConnection.HTTP_PARTIAL) {
                throw new FileManagerException(FileManagerException.REQUEST_ERROR,
                        "HTTP " + status + " for " + r.getUrl());
            }
            long length = c.getContentLengthLong();
            long total = length >= 0 ? have + length : -1;

            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            OutputStream out;
            try {
                out = new FileOutputStream(file, have > 0);
            } catch (IOException e) {
                throw fileError(e);
            }
            try (InputStream in = c.getInputStream(); OutputStream o = out) {
                byte[] buf = new byte[16 * 1024];
                long done = have, speed = 0;
                long startTime = System.currentTimeMillis(), lastTime = startTime, lastDone = done;
                int n;
                while ((n = in.read(buf)) != -1) {
                    try {
                        o.write(buf, 0, n);
                    } catch (IOException e) {
                        throw fileError(e);
                    }
                    done += n;
                    if (t.stopCode != 0 && done != total) {
                        throw new FileManagerException(t.stopCode,
                                t.stopCode == FileManagerException.PAUSED ? "paused" : "canceled");
                    }
                    int limit = r.getSpeedLimit();
                    if (limit > 0) {
                        sleep(t, (done - have) * 1000 / limit - (System.currentTimeMillis() - startTime));
                    }
                    long now = System.currentTimeMillis();
                    if (now - lastTime >= PROGRESS_INTERVAL_MS) {
                        speed = (done - lastDone) * 1000 / (now - lastTime);
                        lastTime = now;
                        lastDone = done;
                        t.callback.onProgress(r, new Progress(done, total, speed));
                    }
                }
                if (total >= 0 && done < total) {
                    throw new IOException("connection closed after " + done + " of " + total + " bytes");
                }
                t.callback.onProgress(r, new Progress(done, total >= 0 ? total : done, speed));
            }
        } finally {
            c.disconnect();
        }
    }

    private static FileManagerException fileError(IOException e) {
        String m = String.valueOf(e.getMessage());
        int code = m.contains("ENOSPC") || m.contains("No space")
                ? FileManagerException.NO_SPACE : FileManagerException.FILE_ERROR;
        return new FileManagerException(code, e.toString());
    }

    /** Sleeps up to ms in short steps; returns false as soon as a pause or cancel is requested. */
    private static boolean sleep(Task t, long ms) {
        long end = System.currentTimeMillis() + ms;
        long left;
        while (t.stopCode == 0 && (left = end - System.currentTimeMillis()) > 0) {
            try {
                Thread.sleep(Math.min(left, 100));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return t.stopCode == 0;
    }

    public static class Builder {
        private final String name;
        private String rootDir;
        private GlobalRequestConfig config;

        public Builder(String name) {
            this.name = name;
        }

        /** Directory that relative request file paths are resolved against. */
        public Builder fileRootDir(String dir) {
            rootDir = dir;
            return this;
        }

        public Builder commonConfig(GlobalRequestConfig config) {
            this.config = config;
            return this;
        }

        /** The context is not used. */
        public DownloadManager build(Context context) {
            return new DownloadManager(this);
        }
    }
}
