package app.broadcast;

import kotlinx.coroutines.flow.Flow;

public interface ReceiverProvider<T> {
    /**
     * Implementations supply the stream of readings their receiver delivers.
     */
    Flow<T> getReceiver();
}
