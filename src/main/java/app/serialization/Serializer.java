/*
 * Joins the writer and reader contracts; getDescriptor is redeclared so one method serves both.
 */
package app.serialization;

public interface Serializer extends SerializationWriter, SerializationReader {

    @Override
    public abstract kotlinx.serialization.descriptors.SerialDescriptor getDescriptor();
}
