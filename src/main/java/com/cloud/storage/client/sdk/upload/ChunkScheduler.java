/*
 * Splits one file upload into byte-range segments and runs one SegmentWorker per segment. It
 * merges the workers' progress into a single rounded value and posts one range_finished request
 * once every worker reports finished. The task constructor computes the segments itself, while the
 * list constructor and resetSegments take ready-made ones. Each start stops and drops the workers
 * of the previous start, resets the error and finish flags, and builds every worker before
 * starting any. Errors reach the dispatcher at most once per start, and a successful finish
 * removes the file's LogStore entry.
 */
package com.cloud.storage.client.sdk.upload;

import android.os.Bundle;

import com.cloud.storage.client.sdk.common.CallbackDispatcher;
import com.cloud.storage.client.sdk.common.ResponseUtil;
import com.cloud.storage.client.sdk.common.TransferConfig;
import com.cloud.storage.client.sdk.common.TransferConstants;
import com.cloud.storage.client.sdk.common.TransferException;
import com.cloud.storage.client.sdk.auth.AccessTokenProvider;
import com.cloud.storage.client.sdk.net.HttpClient;
import com.cloud.storage.client.sdk.model.FileMd5Response;
import com.cloud.storage.client.sdk.model.ResponseParser;
import com.cloud.storage.client.sdk.model.TransferListener;
import com.lannevan.storage.LogStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChunkScheduler {

    /**
     * Holds the workers of the latest start; completion callbacks scan this list to decide whether
     * every segment is done.
     */
    private List<SegmentWorker> workers = new ArrayList<>();
    /**
     * Stays null until a constructor or resetSegments supplies segments; start returns silently
     * while it is null.
     */
    private List<LogEntry> segments = null;

    private CallbackDispatcher dispatcher = CallbackDispatcher.getInstance();

    private final static int STATE_IDLE = 1;
    private final static int STATE_RUNNING = 2;
    private final static int STATE_PAUSED = 3;
    private final static int STATE_FINISHED = 4;

    /**
     * Only STATE_RUNNING blocks a new start; pause, reset and a reported error all move the state
     * away from it.
     */
    private int state = STATE_IDLE;
    private LogEntry task = null;

    /**
     * For the task constructor, chooseSegmentCount overwrites this before splitting, so the
     * default matters only when no task is given.
     */
    public int segmentCount = TransferConstants.DEFAULT_SEGMENT_COUNT;

    /**
     * Both errorCount and finishing are cleared at each start and are changed only through the
     * synchronized helpers below.
     */
    private int errorCount = 0;
    private boolean finishing = false;

    private AccessTokenProvider tokenProvider;

    public ChunkScheduler(LogEntry task, AccessTokenProvider tokenProvider, TransferConfig config) {
        this.task = task;
        this.tokenProvider = tokenProvider;
        dispatcher.setConfig(config);
        splitSegments();
    }

    public ChunkScheduler(List<LogEntry> segments, AccessTokenProvider tokenProvider, TransferConfig config) {
        this.segments = segments;
        this.tokenProvider = tokenProvider;
        dispatcher.setConfig(config);
    }

    public void resetSegments(List<LogEntry> logEntries, TransferConfig config) {
        this.segments = logEntries;
        dispatcher.setConfig(config);
    }

    private void splitSegments() {
        if (task != null) {
            segments = new ArrayList<>();
            long size = task.getSize();
            chooseSegmentCount(size);

            // avg is rounded down, and any remainder goes to the last segment, for example size 10
            // with 3 segments gives the inclusive ranges 0–2, 3–5 and 6–9.
            long avg = size / this.segmentCount;

            for (int i = 0; i < segmentCount - 1; i++) {
                LogEntry segment = new LogEntry(task, i, 0, i * avg, (i + 1) * avg - 1);
                segments.add(segment);
            }

            // the last segment takes the remainder up to the end of the file
            LogEntry lastSegment = new LogEntry(task, segmentCount - 1, 0, (segmentCount - 1) * avg, size - 1);
            segments.add(lastSegment);
        }
    }

    private void chooseSegmentCount(long size) {
        // A size exactly equal to MIN_SPLIT_SIZE meets neither of the first two tests and takes
        // the default count, as does any size of 1,024,000 or more.
        if (size < TransferConstants.MIN_SPLIT_SIZE) {
            segmentCount = 1;
        } else if (size < 1024 * 1000 && size > TransferConstants.MIN_SPLIT_SIZE) {
            segmentCount = 2;
        } else {
            segmentCount = TransferConstants.DEFAULT_SEGMENT_COUNT;
        }
    }

    // true only for the first error of a start, so a failure is reported once, whatever the other
    // segments do
    private synchronized boolean shouldReportError() {
        errorCount++;
        return errorCount == 1;
    }

    // true only for the first caller, so range_finished is sent once per start
    private synchronized boolean shouldFinish() {
        if (finishing) {
            return false;
        }
        finishing = true;
        return true;
    }

    public void start() {

        if (segments == null) {
            return;
        }

        // A second start while running reports error C00004 and leaves the current workers
        // untouched.
        if (isRunning()) {
            dispatcher.onError(new TransferException("已经正在上传", "C00004"));
            return;
        }

        state = STATE_RUNNING;

        if (workers != null) {
            // the ranges of an earlier start stop before its workers are dropped
            for (SegmentWorker worker : workers) {
                worker.pause();
            }
            workers.clear();
        }

        // These flags are cleared before any worker is built, so the new start reports its own
        // first error and its own finish.
        errorCount = 0;
        finishing = false;
        for (final LogEntry segment : segments) {
            // The access token is read once for each worker when the worker is created, not on
            // each request.
            SegmentWorker worker = new SegmentWorker(segment, tokenProvider.getAccessToken(), new TransferListener() {

                @Override
                public void onProgress(int segmentIndex, String taskId, double segProgress, double total) {
                    // Only the segment that matches both the task id and the index stores the new
                    // value, but the sum is taken over all segments.
                    if(segment.getFileId().compareTo(taskId) == 0 && segment.getIndex() == segmentIndex) {
                        segment.setProgress(segProgress);
                    }
                    double summed = 0.0;
                    for(LogEntry s : segments) {
                        summed += s.getProgress();
                    }

                    // Rounds the sum, with an exact half rounding down: 42.6 gives 43, and 42.5
                    // gives 42.
                    int progress = (int) summed;
                    if(summed - progress > 0.5) {
                        summed = progress + 1;
                    } else {
                        summed = progress;
                    }

                    dispatcher.onProgress(taskId, (int)summed, total);

                }

                @Override
                public void onComplete(String taskId, Bundle data) {
                    // Any unfinished worker means this completion only waits; the last worker to
                    // finish is the one that can trigger the finish request.
                    boolean finished = true;
                    for (SegmentWorker worker : workers) {
                        if (!worker.isFinished()) {
                            finished = false;
                            break;
                        }
                    }

                    // When several workers finish at nearly the same time and all see the list
                    // complete, shouldFinish lets only the first of them post range_finished.
                    if (finished && shouldFinish()) {
                        // The file id for the finish request comes from the first segment.
                        LogEntry entry = segments.get(0);
                        if (entry != null) {
                            List<NameValuePair> params = new ArrayList<>();
                            params.add(new BasicNameValuePair("range_finished", "true"));
                            params.add(new BasicNameValuePair("file_id", entry.getFileId()));
                            params.add(new BasicNameValuePair("access_token", tokenProvider.getAccessToken()));

                            try {
                                String response = HttpClient.getInstance().post(TransferConstants.RANGE_FINISH_URL, params);
                                if (ResponseUtil.isSuccess(ResponseParser.parse(response).getCode())) {
                                    state = STATE_FINISHED;

                                    Bundle bundle = new Bundle();
                                    bundle.putString("code", ResponseUtil.SUCCESS);
                                    bundle.putString("msg", "");

                                    // The saved log entry for this file is dropped only after the
                                    // server accepts the finish request.
                                    LogStore.getInstance().removeByKey(entry.getFileId());

                                    dispatcher.onFinished(taskId, bundle);
                                } else {
                                    ResponseParser refused = ResponseParser.parse(response);
                                    // A refused finish is thrown into the catch below, so it takes
                                    // the same report-once path as a network failure.
                                    throw new TransferException(refused.getMsg(), refused.getCode());
                                }
                            } catch (TransferException e) {
                                e.printStackTrace();
                                // A failed or refused finish request counts toward the same error
                                // total as segment failures.
                                if(shouldReportError()) {
                                    state = STATE_IDLE;
                                    dispatcher.onError(e);
                                }
                            }

                        }
                    }
                }

                @Override
                public void onError(TransferException e) {
                    // Only the first error of a start is reported, and it sets the state to idle
                    // so start may be called again. Other workers are not paused here.
                    if(shouldReportError()) {
                        state = STATE_IDLE;
                        dispatcher.onError(e);
                    }
                }
            });
            workers.add(worker);
        }
        // Every worker is in the list before the first starts, so no finish check sees a partial list.
        for (SegmentWorker worker : workers) {
            worker.start();
        }
    }

    public boolean isRunning() {
        return state == STATE_RUNNING;
    }

    public void pause() {
        // A paused scheduler can be started again; start then builds fresh workers from the same
        // segment objects, which keep their stored progress.
        state = STATE_PAUSED;
        for (SegmentWorker worker : workers) {
            worker.pause();
        }
    }

    /**
     * Workers are cancelled but kept in the list; the next start pauses and then clears them.
     */
    public synchronized void reset() {
        state = STATE_IDLE;
        for (SegmentWorker worker : workers) {
            worker.cancel();
        }
    }

    // 检查整个文件的md5
    private boolean checkFileMd5(String taskId, String fileMd5) {
        // Sends the whole-file md5 with the file id to the first segment's upload URL. It returns
        // true only when the response code is a success and the md5 sent back equals the one sent.
        // Any TransferException is printed and gives false.
        LogEntry entry = segments.get(0);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("file_md5", fileMd5));
        params.add(new BasicNameValuePair("file_id", taskId));

        try {
            String response = HttpClient.getInstance().get(entry.getUploadUrl(), params);
            FileMd5Response md5Response = FileMd5Response.parse(response);
            if (ResponseUtil.isSuccess(md5Response.getCode()) && fileMd5.compareTo(md5Response.getFileMd5()) == 0) {
                return true;
            }
        } catch (TransferException e) {
            e.printStackTrace();
        }

        return false;
    }


}
