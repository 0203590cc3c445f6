/*
 * Creates an object for a Kotlin class from a list of arguments.
 */
package injection.support;

import java.util.List;

import kotlin.reflect.KClass;

public interface ParameterizedFactory {

    Object create(KClass clazz, List arguments);
}
