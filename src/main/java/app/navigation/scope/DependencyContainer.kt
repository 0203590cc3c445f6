/*
 * Keeps dependencies in a map keyed by Java class and forwards both scope interfaces to the parent
 * scope. provide writes entries that resolve reads, and resolve's fallback can add more.
 */
package app.navigation.scope

import app.navigation5.DestinationScope
import kotlin.reflect.KClass

class DependencyContainer(private val parentScope: DestinationScope) :
    ScopeHolder, BackStackEntryScope by parentScope, DestinationScope by parentScope {
    private val dependencies: MutableMap<Class<*>, Any> = mutableMapOf()

    fun provide(dependency: Any, asType: KClass<*>) {
        dependencies[asType.java] = dependency
    }

    fun resolve(type: KClass<*>, isRequired: Boolean): Any? {
        var dependency = dependencies[type.java]

        // Fall back to the first registered dependency assignable to the requested type and cache it under that type
        if (dependency == null) {
            // mutableMapOf keeps insertion order, so the earliest registered assignable value
            // wins.
            val key = dependencies.values.firstOrNull {
                type.java.isAssignableFrom(it.javaClass)
            }

            key?.let { keyResolved ->
                provide(keyResolved, type)
                dependency = keyResolved
            }
        }

        // Any miss throws. isRequired only chooses the message, so resolve never returns null.
        if (dependency == null) {
            throw RuntimeException(
                if (isRequired) "${type.java.simpleName} was requested and it is marked with @NavHostParam but it was not provided via dependency container"
                else "${type.java.simpleName} was requested, but it is not present"
            )
        }

        return dependency
    }
}
