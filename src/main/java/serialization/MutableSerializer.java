/*
 * Combines ae0.f_2 and ae0.d_2, exposing a JsonCodec descriptor and a Serializer setter.
 */
package serialization;

public interface MutableSerializer extends ae0.f_2, ae0.d_2 {
    JsonCodec getDescriptor();

    void setSerializer(Serializer serializer);
}
