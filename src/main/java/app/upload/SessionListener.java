/*
 * Contract for handling one Packet under a given TransferMode2, written as a suspend function
 * whose continuation completes with Unit.
 */
package app.upload;

import app.core2.TransferMode2;
import app.packet.Packet;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SessionListener {

    @Nullable
    Object handle(
            @NotNull TransferMode2 mode,
            @NotNull Packet packet,
            @NotNull Continuation<? super Unit> continuation
    );
}
