/*
 * Sends one byte range of a file as a streamed POST. Progress is reported through the
 * TransferListener after each block read from disk. pause and cancel may arrive from another
 * thread at any time, so the call and the stop flag are volatile. A stop before the call exists is
 * caught right after it is created, and any error after a stop is swallowed instead of reported.
 */
package com.cloud.storage.client.sdk.upload;

import android.os.Bundle;

import com.cloud.storage.client.sdk.common.ResponseUtil;
import com.cloud.storage.client.sdk.common.TransferException;
import com.cloud.storage.client.sdk.model.ResponseParser;
import com.cloud.storage.client.sdk.model.TransferListener;
import com.cloud.storage.client.sdk.net.HttpClient;
import com.lannevan.storage.LogStore;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.BufferedSink;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Uploads one range of a file on its own thread: POST of bytes start..end to the segment's upload
 * URL (query file_id, index, access_token; header Content-Range). The range is first recorded in
 * LogStore, so an interrupted upload can be resumed from there.
 */
public class SegmentWorker extends Thread {
    private static final MediaType OCTET_STREAM = MediaType.get("application/octet-stream");
    private static final int BUFFER_SIZE = 64 * 1024;

    private final LogEntry segment;
    private final String accessToken;
    private final TransferListener listener;

    private volatile boolean finished;
    private volatile boolean stopped;
    private volatile Call call;

    public SegmentWorker(LogEntry segment, String accessToken, TransferListener listener) {
        this.segment = segment;
        this.accessToken = accessToken;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Stored before any bytes go out, keyed by file id with the range index as type, so
        // LogStore keeps this range even if the upload dies midway.
        LogStore.getInstance().addOrReplaceByType(segment);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("file_id", segment.getFileId()));
        params.add(new BasicNameValuePair("index", String.valueOf(segment.getIndex())));
        params.add(new BasicNameValuePair("access_token", accessToken));
        // For range 0..102399 of a 307200-byte file the header reads "bytes 0-102399/307200".
        Request request = new Request.Builder()
                .url(HttpClient.getInstance().withQuery(segment.getUploadUrl(), params))
                .header("Content-Range", "bytes " + segment.getStart() + "-" + segment.getEnd() + "/" + segment.getSize())
                .post(new RangeBody())
                .build();
        call = HttpClient.getInstance().newCall(request);
        // pause() may have run while call was still null and so cancelled nothing. This check
        // cancels the new call so execute fails at once.
        if (stopped) {
            call.cancel();
        }
        try {
            // A cancelled or failed connection surfaces as a TransferException with code C00001. A
            // server code other than A00000 is rethrown below with the server's own code and
            // message.
            ResponseParser response = ResponseParser.parse(HttpClient.getInstance().execute(call));
            if (!ResponseUtil.isSuccess(response.getCode())) {
                throw new TransferException(response.getMsg(), response.getCode());
            }
            Bundle data = new Bundle();
            data.putString("code", response.getCode());
            data.putString("msg", response.getMsg());
            // Set before onComplete, so the listener already sees isFinished() as true.
            finished = true;
            listener.onComplete(segment.getFileId(), data);
        } catch (TransferException e) {
            // A failure caused by pause or cancel is expected and is not reported as an error.
            if (!stopped) {
                listener.onError(e);
            }
        }
    }

    public boolean isFinished() {
        return finished;
    }

    /** Stops the upload of the range without an error; the segment keeps its progress. */
    public void pause() {
        stopped = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    /** Stops the upload of the range without an error and clears its progress. */
    public void cancel() {
        pause();
        // Only this in-memory segment's progress is reset; the call has already been cancelled by
        // pause.
        segment.setProgress(0);
    }

    /** The range's bytes, read from the file as they are sent, with progress after each block. */
    private class RangeBody extends RequestBody {
        @Override
        public MediaType contentType() {
            return OCTET_STREAM;
        }

        @Override
        public long contentLength() {
            // The end is inclusive: start 0, end 102399 gives 102400 bytes.
            return segment.getEnd() - segment.getStart() + 1;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            try (RandomAccessFile file = new RandomAccessFile(segment.getFilePath(), "r")) {
                file.seek(segment.getStart());
                byte[] buffer = new byte[BUFFER_SIZE];
                long left = contentLength();
                while (left > 0) {
                    // Never reads past the range end, even when the file is longer.
                    int n = file.read(buffer, 0, (int) Math.min(buffer.length, left));
                    // End of file before the range is complete fails the request rather than
                    // sending a short body.
                    if (n < 0) {
                        throw new IOException("file shorter than its range");
                    }
                    sink.write(buffer, 0, n);
                    left -= n;
                    double sent = contentLength() - left;
                    // Progress is measured against the whole file, not the range. With a
                    // 307200-byte file, 65536 bytes sent gives 21.33 percent. The value is
                    // computed in double to avoid integer division.
                    listener.onProgress(segment.getIndex(), segment.getFileId(), sent * 100 / segment.getSize(), segment.getSize());
                }
            }
        }
    }
}
