/*
 * Defines one navigation destination whose route carries six string path segments. invoke builds a
 * route string from six values or from a DetectedDevice, serializing each value in the template's
 * order. getArgumentsFromBundle and fromSavedStateHandle read the same six keys back into a
 * DetectedDevice and throw a RuntimeException when any key is absent. Content renders
 * DeviceDetectedScreen with a WindowSize looked up from the destination scope. The key names and
 * their order in route, arguments, the readers and invoke must stay in step.
 */
package destinations3

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import app.devicedetected.DetectedDevice
import app.devicedetected.DeviceDetectedScreen
import androidx.navigation.navArgument
import app.ui.components3.WindowSize
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import destinations2.TypedDestination
import scope.DestinationScope
import app.navigation6.Labeled
import app.navigation.route.navRoute

object DeviceDetectedDestination : TypedDestination {
    override val baseRoute = "device_detected_screen"
    /**
     * Placeholder names must match the navArgument names and the keys read below, and their order
     * is the order in which invoke writes the segments.
     */
    override val route = "device_detected_screen/{activationCode}/{name}/{token}/{deviceId}/{ipAddress}/{ssid}"
    /**
     * This is a getter, so each access builds a new list of six string arguments.
     */
    override val arguments get() = listOf(
navArgument("activationCode") { type = DestinationsStringNavType },
navArgument("name") { type = DestinationsStringNavType },
navArgument("token") { type = DestinationsStringNavType },
navArgument("deviceId") { type = DestinationsStringNavType },
navArgument("ipAddress") { type = DestinationsStringNavType },
navArgument("ssid") { type = DestinationsStringNavType }
    )
            @Composable
    override fun DestinationScope.Content() {
        // WindowSize is looked up by class in the scope's dependency container instead of being
        // passed as a navigation argument.
        DeviceDetectedScreen(navScope, asDependencyContainer().resolve(WindowSize::class))
    }

    /**
     * Reads the keys in order and stops at the first missing one; for example, a bundle without
     * "token" throws after activationCode and name are read. The six values go to DetectedDevice
     * by position.
     */
    override fun getArgumentsFromBundle(bundle: Bundle): DetectedDevice {
        val activationCode = DestinationsStringNavType.get(bundle, "activationCode") ?: throw RuntimeException("'activationCode' argument is mandatory, but was not present!")
        val name = DestinationsStringNavType.get(bundle, "name") ?: throw RuntimeException("'name' argument is mandatory, but was not present!")
        val token = DestinationsStringNavType.get(bundle, "token") ?: throw RuntimeException("'token' argument is mandatory, but was not present!")
        val deviceId = DestinationsStringNavType.get(bundle, "deviceId") ?: throw RuntimeException("'deviceId' argument is mandatory, but was not present!")
        val ipAddress = DestinationsStringNavType.get(bundle, "ipAddress") ?: throw RuntimeException("'ipAddress' argument is mandatory, but was not present!")
        val ssid = DestinationsStringNavType.get(bundle, "ssid") ?: throw RuntimeException("'ssid' argument is mandatory, but was not present!")
        return DetectedDevice(activationCode, name, token, deviceId, ipAddress, ssid)
    }

    /**
     * Performs the same reads as getArgumentsFromBundle but from a SavedStateHandle, so any key
     * change must be made in both methods.
     */
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DetectedDevice {
        val activationCode = DestinationsStringNavType.get(savedStateHandle, "activationCode") ?: throw RuntimeException("'activationCode' argument is mandatory, but was not present!")
        val name = DestinationsStringNavType.get(savedStateHandle, "name") ?: throw RuntimeException("'name' argument is mandatory, but was not present!")
        val token = DestinationsStringNavType.get(savedStateHandle, "token") ?: throw RuntimeException("'token' argument is mandatory, but was not present!")
        val deviceId = DestinationsStringNavType.get(savedStateHandle, "deviceId") ?: throw RuntimeException("'deviceId' argument is mandatory, but was not present!")
        val ipAddress = DestinationsStringNavType.get(savedStateHandle, "ipAddress") ?: throw RuntimeException("'ipAddress' argument is mandatory, but was not present!")
        val ssid = DestinationsStringNavType.get(savedStateHandle, "ssid") ?: throw RuntimeException("'ssid' argument is mandatory, but was not present!")
        return DetectedDevice(activationCode, name, token, deviceId, ipAddress, ssid)
    }

 operator fun invoke(activationCode: String,
name: String,
token: String,
deviceId: String,
ipAddress: String,
ssid: String): Labeled {
     // Joins baseRoute and the six serialized values with "/", giving
     // device_detected_screen/<activationCode>/<name>/<token>/<deviceId>/<ipAddress>/<ssid>, the
     // same shape as route; navRoute then wraps the string.
     return navRoute(baseRoute + "/" + DestinationsStringNavType.serializeValue("activationCode", activationCode) + "/" + DestinationsStringNavType.serializeValue("name", name) + "/" + DestinationsStringNavType.serializeValue("token", token) + "/" + DestinationsStringNavType.serializeValue("deviceId", deviceId) + "/" + DestinationsStringNavType.serializeValue("ipAddress", ipAddress) + "/" + DestinationsStringNavType.serializeValue("ssid", ssid))
}

    /**
     * Maps fields by position, so deviceName fills the name segment and secretToken fills the
     * token segment even though their names differ from the route keys.
     */
    operator fun invoke(navArgs: DetectedDevice): Labeled {
        return invoke(navArgs.activationCode, navArgs.deviceName, navArgs.secretToken, navArgs.deviceId, navArgs.ipAddress, navArgs.ssid)
    }
}
