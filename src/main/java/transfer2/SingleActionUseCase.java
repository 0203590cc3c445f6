package transfer2;

import app.context.EventSink;

import app.packet.Packet;

import kotlin.coroutines.Continuation;

public interface SingleActionUseCase {
    /**
     * Kotlin suspend form: completion comes through the Continuation, with whether the packet was
     * handled.
     */
    Object run(
            Packet packet,
            EventSink repository,
            Continuation<? super Boolean> continuation
    );
}
