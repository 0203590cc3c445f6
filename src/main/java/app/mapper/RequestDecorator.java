/*
 * Each method takes a NetworkRequest and returns one, so callers can chain the header, auth,
 * timestamp, device, locale and cache steps; the interface fixes no order among them.
 */
package app.mapper;

import com.zalrozo.common.util.NetworkRequest;

/**
 * Steps that each return a transformed network request.
 */
public interface RequestDecorator {

    NetworkRequest addCommonHeaders(NetworkRequest request);

    NetworkRequest addAuthHeader(NetworkRequest request);

    NetworkRequest addTimestamp(NetworkRequest request);

    NetworkRequest addDeviceInfo(NetworkRequest request);

    NetworkRequest addLocale(NetworkRequest request);

    NetworkRequest addCacheControl(NetworkRequest request);
}
