/*
 * Suspending contract to download from a sender and upload to a receiver; upload declares
 * IOException.
 */
package app.connection;

import java.io.IOException;

import kotlin.coroutines.Continuation;

public interface Transfer {
    Object download(SenderInfo senderInfo, Continuation continuation);

    Object upload(ReceiverInfo receiverInfo, Continuation continuation) throws IOException;
}
