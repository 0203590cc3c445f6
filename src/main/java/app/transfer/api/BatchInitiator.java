package app.transfer.api;

import com.zalrozo.data.transfer.data.model.BatchInitiateRequest;

import java.util.List;

public interface BatchInitiator {
    /**
     * The file list is a raw List, so element types are not checked at compile time.
     */
    BatchInitiateRequest createBatch(String batchId, List files);
}
