/*
 * Declares a suspend-style sync that completes with a Boolean for a packet, session and mode, plus
 * a reset that completes with Unit.
 */
package transfer2;

import app.context.SharingSession;

import app.core2.TransferMode2;

import app.packet.Packet;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface SyncUseCase {
    Object execute(Packet packet, SharingSession session, TransferMode2 mode, Continuation<? super Boolean> continuation);
    Object reset(Continuation<? super Unit> continuation);
}
