/*
 * Builds a session Packet from a byte opId and a domain string.
 */
package app.transfer.api;

import app.packet.Packet;

public interface SessionFactory {
    Packet createSession(byte opId, String domain);
}
