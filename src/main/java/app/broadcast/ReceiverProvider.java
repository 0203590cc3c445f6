package app.broadcast;

import app.receiver.ReceiverHandle;

public interface ReceiverProvider {
    /**
     * Implementations supply the handle used by receiver code.
     */
    ReceiverHandle getReceiverHandle();
}
