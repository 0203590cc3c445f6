/*
 * A zero-length Serializer array, created once when the class initialises.
 */
package injection.support;

import app.serialization.Serializer;

public abstract class EmptyDependencyArray {

    public static final Serializer[] empty =
        new Serializer[0];
}
