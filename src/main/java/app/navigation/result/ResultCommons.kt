/*
 * Provides composable factories that create and remember result navigators and recipients, plus
 * the key builders both sides share. Each key joins the origin class name, the NavType class name
 * and a suffix. A sender and a recipient therefore exchange values only when both use the same
 * origin and nav type.
 */
package app.navigation.result

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavType
import kotlin.reflect.KClass

/**
 * The remembered instance is rebuilt whenever any of the four inputs changes. handleCanceled runs
 * on every composition, but its Unit-keyed effect registers the observer only once while in
 * composition.
 */
@Composable
internal fun resultBackNavigator(
    originType: KClass<*>,
    resultNavType: NavType<*>,
    navController: NavController,
    navBackStackEntry: NavBackStackEntry
): ResultBackNavigator<*> =
    remember(navController, navBackStackEntry, originType, resultNavType) {
        ResultBackNavigatorImpl(
            navController = navController,
            resultOriginType = originType,
            resultNavType = resultNavType
        )
    }.also { resultBackNavigatorImpl ->
        resultBackNavigatorImpl.handleCanceled()
    }

internal fun canceledKey(
    resultOriginType: KClass<*>,
    resultNavType: NavType<*>
) =
    "compose-destinations@${resultOriginType.qualifiedName}@${resultNavType::class.qualifiedName}@canceled"

@Composable
internal fun resultRecipient(
    navBackStackEntry: NavBackStackEntry,
    originType: KClass<*>,
    resultNavType: NavType<*>
): ResultRecipient<*> =
    remember(navBackStackEntry, originType, resultNavType) {
        // The type argument is erased, so this cast is never checked at runtime.
        @Suppress("UNCHECKED_CAST")
        ResultRecipientImpl(
            backStackEntry = navBackStackEntry,
            resultOriginType = originType,
            resultNavType = resultNavType as NavType<Any>
        )
    }

internal fun resultKey(
    resultOriginType: KClass<*>,
    resultNavType: NavType<*>
) =
    "compose-destinations@${resultOriginType.qualifiedName}@${resultNavType::class.qualifiedName}@result"
