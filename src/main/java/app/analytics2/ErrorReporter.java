/*
 * Reports named events, exceptions, and error messages paired with a throwable.
 */
package app.analytics2;

public interface ErrorReporter {
    void trackEvent(String eventName);

    void logException(Throwable throwable);

    void logError(String message, Throwable throwable);
}
