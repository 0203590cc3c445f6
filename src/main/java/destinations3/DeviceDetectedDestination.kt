package destinations3

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import app.devicedetected.DetectedDevice
import app.devicedetected.DeviceDetectedScreen
import app.navigation.arguments.NavArgumentFactory
import app.navigation.scope.DependencyContainer
import app.fensaro.NavTypeString
import app.viewmodels.DeviceDetectedViewModel
import app.navigation5.c_2
import app.navigation6.f_2
import app.navigation6.i_2

/**
 * The six arguments are all strings, and none has a default, so every one must be given when
 * navigating here.
 */
object DeviceDetectedScreenDestination : StateOwner {
    override val route = "device_detected_screen"
    /**
     * Segment order must match the order in which invoke joins the values; argsFrom reads them by
     * name, so only the two routes need to agree.
     */
    override val routePattern = "device_detected_screen/{activationCode}/{name}/{token}/{deviceId}/{ipAddress}/{ssid}"
    override val arguments = listOf(
NavArgumentFactory.navArgument("activationCode") { type = NavTypeString.stringType },
NavArgumentFactory.navArgument("name") { type = NavTypeString.stringType },
NavArgumentFactory.navArgument("token") { type = NavTypeString.stringType },
NavArgumentFactory.navArgument("deviceId") { type = NavTypeString.stringType },
NavArgumentFactory.navArgument("ipAddress") { type = NavTypeString.stringType },
NavArgumentFactory.navArgument("ssid") { type = NavTypeString.stringType }
    )
            @Composable
            override  fun c_2.show() {
        val dependencyContainer = h()
        // Throws ClassCastException if h() returns something other than a DependencyContainer.
        DeviceDetectedScreen(g(), (dependencyContainer as DependencyContainer).f(DeviceDetectedViewModel::class, false))
    }

    override fun argsFrom(bundle: Bundle?): DetectedDevice {
        // A missing argument throws rather than using a default, so a partial bundle never yields
        // a DetectedDevice.
        val activationCode = NavTypeString.stringType.k(bundle, "activationCode") ?: throw RuntimeException("'activationCode' argument is mandatory, but was not present!")
        val name = NavTypeString.stringType.k(bundle, "name") ?: throw RuntimeException("'name' argument is mandatory, but was not present!")
        val token = NavTypeString.stringType.k(bundle, "token") ?: throw RuntimeException("'token' argument is mandatory, but was not present!")
        val deviceId = NavTypeString.stringType.k(bundle, "deviceId") ?: throw RuntimeException("'deviceId' argument is mandatory, but was not present!")
        val ipAddress = NavTypeString.stringType.k(bundle, "ipAddress") ?: throw RuntimeException("'ipAddress' argument is mandatory, but was not present!")
        val ssid = NavTypeString.stringType.k(bundle, "ssid") ?: throw RuntimeException("'ssid' argument is mandatory, but was not present!")
        return DetectedDevice(activationCode, name, token, deviceId, ipAddress, ssid)
    }

    /**
     * Applies the same checks and field order as the Bundle overload, so both paths build equal
     * DetectedDevice values.
     */
    fun argsFrom(savedStateHandle: SavedStateHandle): DetectedDevice {
        val activationCode = NavTypeString.stringType.m(savedStateHandle, "activationCode") ?: throw RuntimeException("'activationCode' argument is mandatory, but was not present!")
        val name = NavTypeString.stringType.m(savedStateHandle, "name") ?: throw RuntimeException("'name' argument is mandatory, but was not present!")
        val token = NavTypeString.stringType.m(savedStateHandle, "token") ?: throw RuntimeException("'token' argument is mandatory, but was not present!")
        val deviceId = NavTypeString.stringType.m(savedStateHandle, "deviceId") ?: throw RuntimeException("'deviceId' argument is mandatory, but was not present!")
        val ipAddress = NavTypeString.stringType.m(savedStateHandle, "ipAddress") ?: throw RuntimeException("'ipAddress' argument is mandatory, but was not present!")
        val ssid = NavTypeString.stringType.m(savedStateHandle, "ssid") ?: throw RuntimeException("'ssid' argument is mandatory, but was not present!")
        return DetectedDevice(activationCode, name, token, deviceId, ipAddress, ssid)
    }

 operator fun invoke(activationCode: String,
name: String,
token: String,
deviceId: String,
ipAddress: String,
ssid: String): f_2 {
     // Joins route and six segments with "/" in routePattern order, e.g. "device_detected_screen/"
     // followed by five slashes between values.
     return i_2.a(route + "/" + NavTypeString.stringType.q("activationCode", activationCode) + "/" + NavTypeString.stringType.q("name", name) + "/" + NavTypeString.stringType.q("token", token) + "/" + NavTypeString.stringType.q("deviceId", deviceId) + "/" + NavTypeString.stringType.q("ipAddress", ipAddress) + "/" + NavTypeString.stringType.q("ssid", ssid))
}

    /**
     * Passes fields in the constructor's order; swapping two would send one value under another's
     * name.
     */
    fun invoke(navArgs: DetectedDevice): f_2 {
        return invoke(navArgs.activationCode, navArgs.name, navArgs.token, navArgs.deviceId, navArgs.ipAddress, navArgs.ssid)
    }
}
