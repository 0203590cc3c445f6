package transfer2;

import app.context.EventSink;

import app.packet.Packet;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface SingleActionUseCase {
    /**
     * Kotlin suspend form: completion comes through the Continuation, and nothing is returned but
     * Unit.
     */
    Object run(
            Packet packet,
            EventSink repository,
            Continuation<? super Unit> continuation
    );
}
