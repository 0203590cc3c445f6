/*
 * Declares nine request steps, covering headers, auth token, query parameters, body, signing,
 * compression, retry, timeout and logging. Each step maps a NetworkRequest to a NetworkRequest, so
 * the output of one step can feed the next. The interface itself enforces no order.
 */
package app.mapper;

import com.zalrozo.common.util.NetworkRequest;

/**
 * Steps that each return a transformed network request.
 */
public interface RequestInterceptor {

    NetworkRequest addHeaders(NetworkRequest rawRequest);

    NetworkRequest addAuthToken(NetworkRequest rawRequest);

    NetworkRequest addQueryParams(NetworkRequest rawRequest);

    NetworkRequest addBody(NetworkRequest rawRequest);

    NetworkRequest signRequest(NetworkRequest rawRequest);

    NetworkRequest compressBody(NetworkRequest rawRequest);

    NetworkRequest applyRetryPolicy(NetworkRequest rawRequest);

    NetworkRequest applyTimeout(NetworkRequest rawRequest);

    NetworkRequest logRequest(NetworkRequest rawRequest);
}
