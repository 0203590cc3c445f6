/*
 * Unchecked exception extending IllegalArgumentException, so handlers for that type also catch
 * serialization failures.
 */
package app.serialization;

public class SerializationException extends IllegalArgumentException {

    public SerializationException(java.lang.String message, java.lang.Throwable cause) {
        super(message, cause);
    }

    public SerializationException(java.lang.String message) {
        super(message);
    }
}
