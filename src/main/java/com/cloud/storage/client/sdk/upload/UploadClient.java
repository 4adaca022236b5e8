package com.cloud.storage.client.sdk.upload;

import com.cloud.storage.client.sdk.auth.AccessTokenProvider;
import com.cloud.storage.client.sdk.common.TransferConfig;
import com.cloud.storage.client.sdk.common.TransferConstants;
import com.lannevan.storage.LogStore;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The upload SDK's entry point: uploads files in ranges, one ChunkScheduler per file id. Results
 * go to the callback of the config.
 */
public class UploadClient {
    private final AccessTokenProvider tokenProvider;
    private final TransferConfig config;
    /**
     * Guarded by this. Entries are never removed here, so a later upload() of the same file id
     * reuses its scheduler.
     */
    private final Map<String, ChunkScheduler> schedulers = new HashMap<>();

    public UploadClient(AccessTokenProvider tokenProvider, TransferConfig config) {
        this.tokenProvider = tokenProvider;
        this.config = config;
    }

    /**
     * Starts the upload of file under fileId. Ranges still stored in LogStore from an earlier,
     * unfinished upload of fileId are resumed instead of splitting the file again. While the
     * file's upload runs, the callback gets error C00004.
     */
    public synchronized void upload(String fileId, File file) {
        ChunkScheduler scheduler = schedulers.get(fileId);
        if (scheduler == null) {
            // A non-empty stored list means an unfinished earlier upload. The stored ranges are
            // then used and the file argument is ignored.
            List<LogEntry> stored = LogStore.getInstance().getAllByKey(fileId);
            if (stored != null && !stored.isEmpty()) {
                scheduler = new ChunkScheduler(stored, tokenProvider, config);
            } else {
                // file.length() is 0 for a missing file, so the entry then gets end -1.
                LogEntry task = new LogEntry(fileId, file.getPath(), file.length(), TransferConstants.UPLOAD_URL);
                scheduler = new ChunkScheduler(task, tokenProvider, config);
            }
            schedulers.put(fileId, scheduler);
        }
        // Runs on both paths, so a repeated upload() reaches the existing scheduler.
        scheduler.start();
    }

    /** Pauses the file's upload; upload() starts it again. */
    public synchronized void pause(String fileId) {
        // Unknown file ids are ignored.
        ChunkScheduler scheduler = schedulers.get(fileId);
        if (scheduler != null) {
            scheduler.pause();
        }
    }
}
