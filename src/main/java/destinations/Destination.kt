package destinations

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import com.ramcosta.composedestinations.spec.DestinationSpec
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

/** A battery destination without arguments: its route is its base route and the route it is opened by. */
interface Destination : DirectionDestinationSpec {
    val navRoute: String

    override val baseRoute: String get() = route
}

/** A battery destination with arguments, read back from its route; callers open it with its buildRoute. */
interface Destination2<T> : DestinationSpec<T> {
    override fun argsFrom(savedStateHandle: SavedStateHandle): T =
        argsFrom(bundleOf(*savedStateHandle.keys().map { it to savedStateHandle.get<Any?>(it) }.toTypedArray()))

    override fun invoke(navArgs: T): Direction = throw UnsupportedOperationException("use $baseRoute's buildRoute")
}
