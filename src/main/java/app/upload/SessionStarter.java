/*
 * Contract for opening, opening with a callback, or restoring a sharing session with a device.
 * Each method is a suspend function seen from Java: the untyped Continuation receives the result,
 * and the Object return is either that result or Kotlin's suspension marker.
 */
package app.upload;

import app.capability.Capability;
import app.context.SharingSession;
import app.core2.TransferMode2;
import app.packet.PacketType;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SessionStarter {

    /**
     * Opens a session for a device, packet type and existing SharingSession, with an expiration
     * passed as a long.
     */
    @Nullable
    Object startSession(
            @NotNull TransferMode2 mode,
            @NotNull Capability capability,
            @NotNull String deviceId,
            @NotNull PacketType packetType,
            @NotNull SharingSession sharingSession,
            long expiration,
            @NotNull Continuation continuation
    );

    /**
     * Unlike startSession, takes an explicit sessionId and a two-argument callback in place of a
     * SharingSession; the expiration is named in milliseconds.
     */
    @Nullable
    Object startSessionWithCallback(
            @NotNull TransferMode2 mode,
            @NotNull Capability capability,
            @NotNull String deviceId,
            @NotNull String sessionId,
            @NotNull PacketType packetType,
            long expirationMs,
            @NotNull Function2 callback,
            @NotNull Continuation continuation
    );

    /**
     * Restores a session from its capability, device id, packet type and SharingSession, taking no
     * transfer mode and no expiration.
     */
    @Nullable
    Object restoreSession(
            @NotNull Capability capability,
            @NotNull String deviceId,
            @NotNull PacketType packetType,
            @NotNull SharingSession sharingSession,
            @NotNull Continuation continuation
    );
}
