package app.transfer.api;

import com.zalrozo.data.transfer.data.model.BatchInitiateRequest;

import java.util.List;

public interface BatchInitiator {
    /**
     * One entry per task, in the tasks' order.
     */
    BatchInitiateRequest createBatch(String batchId, List<io.files.UploadTask> files);
}
