/*
 * Format contract whose one member returns a kotlinx.serialization SerializersModule.
 */
package app.serialization;

public interface SerializationFormat {

    public abstract kotlinx.serialization.modules.SerializersModule getSerializersModule();
}
