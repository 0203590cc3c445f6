/*
 * Opens a session from a Frame, producing a Packet or throwing ProcessingFailure.
 */
package app.transfer.api;

import app.exception.ProcessingFailure;
import app.frame.Frame;
import app.packet.Packet;

public interface ContentSessionOpener {
    Packet openContentSession(Frame frame) throws ProcessingFailure;
}
