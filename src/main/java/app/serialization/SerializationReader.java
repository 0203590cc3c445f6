package app.serialization;

/**
 * Read-side counterpart of SerializationWriter; Serializer implements both.
 */
public interface SerializationReader {
    
    public abstract java.lang.Object deserialize(ae0.e_2 decoder);

    public abstract zd0.f_2 getDescriptor();
}
