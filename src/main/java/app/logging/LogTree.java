package app.logging;

/**
 * A log destination. Decides if and how messages are logged.
 *
 * Implementations can be added to a [Logger2] with plant.
 */
public interface LogTree {

    /**
     * Priority and tag together decide whether this tree accepts a message.
     */
    boolean isLoggable(int priority, String tag);

    void logMessage(int priority, String tag, String message);
}
