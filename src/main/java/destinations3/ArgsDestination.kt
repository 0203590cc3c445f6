package destinations3

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import app.fensaro.AddDeviceNavType2
import app.fensaro.TransferModeType
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.navigation.result.ResultRecipient
import app.navigation.result.ResultState
import app.navigation6.Labeled
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultRecipient
import com.ramcosta.composedestinations.navargs.DestinationsNavType
import navserialization.BundleSerializer
import com.ramcosta.composedestinations.spec.DestinationSpec
import com.ramcosta.composedestinations.spec.Direction

/**
 * A backup destination with arguments, on the navigation library's DestinationSpec: its route
 * pattern is also its label, the form the backup screens' navigators take.
 */
interface ArgsDestination<T> : DestinationSpec<T>, Labeled {
    override fun getLabel(): String = route
}

/** A route with its arguments filled in, for both the navigation library and the backup navigators. */
class LabeledDirection(override val route: String) : Direction, Labeled {
    override fun getLabel(): String = route

    override fun toString(): String = route
}

/** The navigation library's form of a Parcelable argument's serializer (bundle, saved state and route). */
class ParcelableArgType<T : Parcelable>(
    private val serializer: BundleSerializer<T?>,
    private val toRoute: (T?) -> String,
) : DestinationsNavType<T?>() {
    override fun put(bundle: Bundle, key: String, value: T?) = serializer.put(bundle, key, value)

    override fun get(bundle: Bundle, key: String): T? = serializer.get(bundle, key)

    override fun get(savedStateHandle: SavedStateHandle, key: String): T? = savedStateHandle.get<T>(key)

    override fun parseValue(value: String): T? = serializer.parse(value)

    override fun serializeValue(value: T?): String = toRoute(value)
}

/** The add-device screen's argument. */
val addDeviceArgType = ParcelableArgType(AddDeviceNavType2.type) { AddDeviceNavType2.type.serialize(it) }

/** The transfer mode the file selection, confirmation and sending screens take. */
val transferModeArgType = ParcelableArgType(TransferModeType.type) { TransferModeType.type.serialize(it) }

/** The results the given destination sends back, in the form the backup screens listen to. */
@Composable
inline fun <reified D : DestinationSpec<*>, reified R> DestinationScope<*>.appResultRecipient(): ResultRecipient<R> {
    val recipient = resultRecipient<D, R>()
    return remember(recipient) {
        object : ResultRecipient<R> {
            @Composable
            override fun onNavResult(listener: (ResultState<R>) -> Unit) = recipient.onNavResult {
                listener(if (it is NavResult.Value) ResultState.Value(it.value) else ResultState.Canceled)
            }
        }
    }
}
