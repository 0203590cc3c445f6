/*
 * Encoding side of a serializer: writes an object to an Encoder, shaped by a SerialDescriptor.
 */
package app.serialization;

public interface SerializationWriter {

    public abstract kotlinx.serialization.descriptors.SerialDescriptor getDescriptor();

    public abstract void serialize(kotlinx.serialization.encoding.Encoder encoder, java.lang.Object obj);
}
