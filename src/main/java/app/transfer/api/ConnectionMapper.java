/*
 * Maps the two connection request DTOs to app-side results: a sender request becomes
 * ConnectionSenderInfo and a receiver request becomes ConnectionResult, one call per request.
 */
package app.transfer.api;

import com.zalrozo.data.transfer.data.model.ConnectionReceiverDto;
import com.zalrozo.data.transfer.data.model.ConnectionSenderDto;
import app.connection.ConnectionResult;
import app.connection.ConnectionSenderInfo;

// Connection mappers
public interface ConnectionMapper {
    ConnectionSenderInfo createSenderConnection(ConnectionSenderDto request);
    ConnectionResult createReceiverConnection(ConnectionReceiverDto request);
}
