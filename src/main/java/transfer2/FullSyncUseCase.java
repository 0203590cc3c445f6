/*
 * Declares a suspend-style sync step that takes a packet, session, event sink, connection listener
 * and transfer mode, and completes through the Continuation with a Boolean.
 */
package transfer2;

import app.context.ConnectionListener;
import app.context.EventSink;
import app.context.SharingSession;

import app.core2.TransferMode2;

import app.packet.Packet;

import kotlin.coroutines.Continuation;

public interface FullSyncUseCase {
    Object run(
            Packet packet,
            SharingSession session,
            EventSink eventSink,
            ConnectionListener eventSource,
            TransferMode2 mode,
            Continuation<? super Boolean> continuation
    );
}
