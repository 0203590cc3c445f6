/*
 * Combines ae0.e_2 and ae0.c_2, exposing read-only getters for a descriptor and a serializer.
 */
package serialization;

public interface SerializerView extends ae0.e_2, ae0.c_2 {
    JsonCodec getDescriptor();

    Serializer getSerializer();
}
