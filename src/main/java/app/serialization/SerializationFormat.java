package app.serialization;

/**
 * Every StringFormat extends this interface, so each must also supply getSerializersModule.
 */
public interface SerializationFormat {

    public abstract ee0.b_2 getSerializersModule();
}
