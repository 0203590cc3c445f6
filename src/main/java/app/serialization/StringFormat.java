/*
 * Text format: encodes an object to a String through a writer, and decodes a String back through a
 * reader.
 */
package app.serialization;

public interface StringFormat extends SerializationFormat {
    
    public abstract java.lang.String encodeToString(SerializationWriter serializationWriter, java.lang.Object obj);

    
    public abstract java.lang.Object decodeFromString(SerializationReader serializationReader, java.lang.String string);
}
