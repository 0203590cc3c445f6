package app.serialization;

/**
 * Write-side counterpart of SerializationReader; Serializer combines the two.
 */
public interface SerializationWriter {

    public abstract zd0.f_2 getDescriptor();

    public abstract void serialize(ae0.f_2 encoder, java.lang.Object obj);
}
