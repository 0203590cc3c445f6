/*
 * Holds a shared lock object and the Kotlin Metadata annotation class. Both are set once in the
 * static initialiser and read through getters.
 */
package support.metadata;

import kotlin.Metadata;

public abstract class MetadataHolder {

    public static final Object lock;
    public static final Class metadataClass;

    static {
        lock = new Object();
        metadataClass = Metadata.class;
    }

    public static final Object getLock() {
        return lock;
    }

    public static final Class getMetadataClass() {
        return metadataClass;
    }
}
