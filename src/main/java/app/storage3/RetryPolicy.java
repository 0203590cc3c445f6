/*
 * Declares a retry policy whose maximum retry count and delay can be read, set, reset and scaled.
 */
package app.storage3;

public interface RetryPolicy {
    long getMaxRetries();

    long getRetryDelay();

    void reset();

    long scaleDelay(long delay);

    void setMaxRetries(long maxRetries);

    void setRetryDelay(long delay);
}
