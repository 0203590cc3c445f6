/*
 * Decoding side of a serializer: reads an object from a Decoder, shaped by a SerialDescriptor.
 */
package app.serialization;

public interface SerializationReader {
    
    public abstract java.lang.Object deserialize(kotlinx.serialization.encoding.Decoder decoder);

    public abstract kotlinx.serialization.descriptors.SerialDescriptor getDescriptor();
}
