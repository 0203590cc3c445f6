/*
 * Looks up a Serializer for a given Kotlin class.
 */
package injection.support;

import app.serialization.Serializer;

import kotlin.reflect.KClass;

public interface ClassKeyedFactory {

    Serializer get(KClass args);
}
