/*
 * Turns a PairedDevice into a route with three path segments and rebuilds it from a Bundle or
 * SavedStateHandle. invoke passes the device's fields to buildRoute, which serializes each string
 * under its key. Both argsFrom overloads read the same three keys back and throw if any is absent.
 * Content renders the paired-device screen with a NavControllerScope and a WindowSize taken from
 * the built dependencies. The keys "name", "token" and "deviceId" must stay identical across
 * route, arguments, buildRoute and both argsFrom methods.
 */
package destinations3

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.zalrozo.backup.restore.ui.ui.desktop.paired.PairedDeviceScreen
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import app.paireddevice.PairedDevice
import ui.WindowSize
import app.navigation.scope.NavControllerScope

object PairedDeviceScreenDestination : ArgsDestination<PairedDevice> {
    override val baseRoute = "paired_device_screen"

    /**
     * All three values are path segments, not query parameters, so a route matches only when every
     * segment is present.
     */
    override val route = "$baseRoute/{name}/{token}/{deviceId}"

    /**
     * No argument has a default value, so each of the three must come from the route. The getter
     * builds a new list on every access.
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("name") { type = DestinationsStringNavType },
            navArgument("token") { type = DestinationsStringNavType },
            navArgument("deviceId") { type = DestinationsStringNavType },
        )

    /**
     * Maps deviceName to name, secretToken to token and deviceId to deviceId, in the order of the
     * route's placeholders.
     */
    override fun invoke(navArgs: PairedDevice): LabeledDirection =
        with(navArgs) { buildRoute(deviceName, secretToken, deviceId) }

    /**
     * Each value goes through serializeValue with its key rather than being inserted raw, and the
     * segments follow the placeholder order of the route.
     */
    fun buildRoute(name: String, token: String, deviceId: String): LabeledDirection =
        LabeledDirection(
            baseRoute +
                    "/${DestinationsStringNavType.serializeValue("name", name)}" +
                    "/${DestinationsStringNavType.serializeValue("token", token)}" +
                    "/${DestinationsStringNavType.serializeValue("deviceId", deviceId)}",
        )

    /**
     * Rebuilds the device from a possibly null Bundle; a null result for any of the three keys
     * raises a RuntimeException naming that key.
     */
    override fun argsFrom(bundle: Bundle?): PairedDevice {
        return PairedDevice(
            DestinationsStringNavType.safeGet(bundle, "name")
                ?: throw RuntimeException("'name' argument is mandatory, but was not present!"),
            DestinationsStringNavType.safeGet(bundle, "token")
                ?: throw RuntimeException("'token' argument is mandatory, but was not present!"),
            DestinationsStringNavType.safeGet(bundle, "deviceId")
                ?: throw RuntimeException("'deviceId' argument is mandatory, but was not present!"),
        )
    }

    /**
     * Same keys, order and failure rule as the Bundle overload, read instead from a
     * SavedStateHandle.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): PairedDevice {
        return PairedDevice(
            DestinationsStringNavType.get(savedStateHandle, "name")
                ?: throw RuntimeException("'name' argument is mandatory, but was not present!"),
            DestinationsStringNavType.get(savedStateHandle, "token")
                ?: throw RuntimeException("'token' argument is mandatory, but was not present!"),
            DestinationsStringNavType.get(savedStateHandle, "deviceId")
                ?: throw RuntimeException("'deviceId' argument is mandatory, but was not present!"),
        )
    }

    @Composable
    override fun DestinationScope<PairedDevice>.Content() {
        val dependenciesContainer = buildDependencies()
        PairedDeviceScreen(
            NavControllerScope(navController, navBackStackEntry),
            dependenciesContainer.require<WindowSize>()
        )
    }
}
