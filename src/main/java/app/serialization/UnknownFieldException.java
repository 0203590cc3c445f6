/*
 * Final serialization error for an unknown field; the int constructor builds the message, so index
 * 3 gives "An unknown field for index 3".
 */
package app.serialization;

public final class UnknownFieldException extends SerializationException {

    
    public UnknownFieldException(java.lang.String message) {
        super(message);
    }

    public UnknownFieldException(int index) {
        this("An unknown field for index " + index);
    }
}
