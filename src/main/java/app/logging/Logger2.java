package app.logging;

/**
 * Logging contract. Trees are added with plant.
 */
public interface Logger2 {

    void logDebug(String message, Object... args);

    void logInfo(String message, Object... args);

    /**
     * The Throwable comes first, followed by the message and format args as in the other methods.
     */
    void logError(Throwable t, String message, Object... args);

    void logValue(Object value);

    void plant(LogTree logTree);
}
