package navroute

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType
import androidx.navigation.internalToRoute
import kotlin.reflect.KClass
import kotlin.reflect.KType

/** Decodes the serializable route [route] from the arguments the destination was opened with. */
@Suppress("RestrictedApi")
fun <T : Any> SavedStateHandle.readRoute(route: KClass<T>, typeMap: Map<KType, NavType<*>>): T =
    internalToRoute(route, typeMap)
