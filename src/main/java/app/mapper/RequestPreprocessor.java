/*
 * Declares a prepare step and a finalize step, each mapping one NetworkRequest to another.
 */
package app.mapper;

import com.zalrozo.common.util.NetworkRequest;

/**
 * Transforms network requests.
 */
public interface RequestPreprocessor {

    NetworkRequest prepareRequest(NetworkRequest request);

    NetworkRequest finalizeRequest(NetworkRequest request);
}
