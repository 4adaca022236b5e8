/*
 * Runs single-file HTTP downloads as Task objects on the ThreadManager pool, using ApiManager's
 * shared OkHttp client, and reports each state change to a DownloadListener on the main thread.
 * start registers a Task under a fresh numeric id in a concurrent map, then either finishes it at
 * once or queues it. A queued task streams the body to a temporary file, tracks percentage
 * progress, and moves the file into place only when the stream ends. pause sets a flag and cancels
 * the live call, so the worker's exception path reports a pause instead of a failure. Tasks are
 * never removed from the map, so getInfo can report the latest state for a URL.
 */
package com.jalnoren.utils.downloadutils;

import android.os.Handler;
import android.os.Looper;

import com.jalnoren.bean.BaseDownloadInfo;
import com.jalnoren.listeners.DownloadListener;
import com.jalnoren.managers.ThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Plain HTTP downloads on the ThreadManager pool. A file is written to "<path>.tmp" and renamed to
 * path when complete; the listener is called on the main thread.
 */
public class Downloader {
    private static final Downloader INSTANCE = new Downloader();

    /**
     * Every listener call is posted through this main-looper Handler.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * A ConcurrentHashMap, so getInfo can iterate while other threads add tasks without a
     * ConcurrentModificationException.
     */
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    /**
     * Ids count up from 1, so a larger id means a later start, which getInfo relies on; id "0"
     * never matches a started task.
     */
    private final AtomicInteger ids = new AtomicInteger();

    public static Downloader get() {
        return INSTANCE;
    }

    /** Starts the download and returns its id; without overwrite a file already at path completes at once. */
    public String start(String url, String path, boolean overwrite, DownloadListener listener) {
        Task task = new Task(String.valueOf(ids.incrementAndGet()), url, path, listener);
        tasks.put(task.id, task);
        // Without overwrite, an existing file short-circuits the task: it goes straight to state 5
        // and onCompleted with no request. A directory at path does not count, because isFile is
        // false for it.
        if (!overwrite && new File(path).isFile()) {
            task.finish();
        } else {
            task.queue();
        }
        return task.id;
    }

    public void pause(String id) {
        // An unknown id does nothing.
        Task task = tasks.get(id);
        if (task != null) {
            // The flag is set before cancel so that, when the cancelled call throws in run, the
            // catch block sees paused and posts onPause rather than onFailed.
            task.paused = true;
            Call call = task.call;
            if (call != null) {
                call.cancel();
            }
        }
    }

    /** The newest download of url; without one, the file at path: done (5) when it is there, else not started (0). */
    public BaseDownloadInfo getInfo(String url, String path) {
        Task latest = null;
        for (Task task : tasks.values()) {
            // Picks the task with the highest id for this url. Ids are compared as numbers, so
            // "10" beats "9". When a task exists, the path argument is ignored.
            if (task.url.equals(url) && (latest == null || Integer.parseInt(task.id) > Integer.parseInt(latest.id))) {
                latest = task;
            }
        }
        if (latest == null) {
            // The fallback task is not stored. It has no listener, so finish only sets progress
            // 100 and state 5, because post returns early.
            latest = new Task("0", url, path, null);
            if (new File(path).isFile()) {
                latest.finish();
            }
        }
        return latest;
    }

    /**
     * One download. It carries the BaseDownloadInfo fields the listener reads (filePath, progress,
     * downloadState), plus the worker's call and error details.
     */
    private class Task extends BaseDownloadInfo implements Runnable {
        final String id;
        final String url;
        final DownloadListener listener;
        /**
         * Both fields are volatile because pause writes them on the caller's thread while the
         * worker reads them.
         */
        volatile boolean paused;
        volatile Call call;
        /**
         * Written by fail and read later inside the posted runnable that calls onFailed.
         */
        int errorCode;
        String errorMsg;

        Task(String id, String url, String path, DownloadListener listener) {
            this.id = id;
            this.url = url;
            this.filePath = path;
            this.listener = listener;
        }

        void queue() {
            // State 3 marks the task as queued until a pool thread picks it up and run sets state
            // 1.
            downloadState = 3;
            ThreadManager.getInstance().run(this);
        }

        @Override
        public void run() {
            downloadState = 1;
            post(0);
            File tmp = new File(filePath + ".tmp");
            // The call is stored before execute so that pause can cancel it mid-transfer.
            call = ApiManager.CLIENT.newCall(new Request.Builder().url(url).build());
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body fails with the HTTP status and message, and
                // nothing is written.
                if (!response.isSuccessful() || body == null) {
                    fail(response.code(), response.message());
                    return;
                }
                if (tmp.getParentFile() != null) {
                    tmp.getParentFile().mkdirs();
                }
                // contentLength is -1 when the length is unknown; percent then stays 0.
                long total = body.contentLength();
                long done = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        // Only changed values are posted, and 100 is held back so that
                        // onDownloading never reports completion; finish sets 100. For example,
                        // with total 50000, percent is 16 after 8192 bytes and 32 after 16384.
                        if (percent != progress && percent < 100) {
                            progress = percent;
                            post(1);
                        }
                    }
                }
                File file = new File(filePath);
                // The existing file is removed before the rename, so an overwrite replaces it. A
                // failed rename reports code -1.
                file.delete();
                if (!tmp.renameTo(file)) {
                    fail(-1, "cannot write " + filePath);
                    return;
                }
                finish();
            } catch (Exception e) {
                // Any exception, including the one from a cancelled call, deletes the partial .tmp
                // file, so nothing is resumed later.
                tmp.delete();
                if (paused) {
                    downloadState = 2;
                    post(2);
                } else {
                    // String.valueOf turns a null exception message into "null".
                    fail(-1, String.valueOf(e.getMessage()));
                }
            }
        }

        void finish() {
            progress = 100;
            downloadState = 5;
            post(5);
        }

        void fail(int code, String msg) {
            errorCode = code;
            errorMsg = msg;
            downloadState = 4;
            post(4);
        }

        /** Calls the listener method of the state on the main thread (0 = start). */
        void post(final int state) {
            // With no listener, nothing is posted, which keeps getInfo's fallback tasks silent.
            if (listener == null) {
                return;
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    // States 1 and 3 both map to onDownloading, though this class only posts 1.
                    // Any other value, in practice 5, goes to onCompleted.
                    switch (state) {
                        case 0:
                            listener.onStart(Task.this);
                            break;
                        case 1:
                        case 3:
                            listener.onDownloading(Task.this);
                            break;
                        case 2:
                            listener.onPause(Task.this);
                            break;
                        case 4:
                            listener.onFailed(Task.this, errorCode, errorMsg);
                            break;
                        default:
                            listener.onCompleted(Task.this);
                            break;
                    }
                }
            });
        }
    }
}
