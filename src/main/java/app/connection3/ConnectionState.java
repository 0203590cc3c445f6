/*
 * Contract exposing connected, transferring and ready checks plus flows for the local and remote
 * device.
 */
package app.connection3;

import kotlinx.coroutines.flow.Flow;

public interface ConnectionState {
    boolean isConnected();

    boolean isTransferring();

    boolean isReady();

    Flow getLocalDevice();

    Flow getRemoteDevice();
}
