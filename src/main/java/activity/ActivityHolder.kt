package activity

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.LocalContext

/**
 * Access to the Activity that hosts the current composition, found by unwrapping the
 * composition's Context.
 */
object ActivityHolder {

    /** Reads the hosting Activity; `localActivity.current` is the same as [current]. */
    object LocalActivityAccess {
        val current: Activity?
            @Composable
            @ReadOnlyComposable
            get() = LocalContext.current.findActivity()
    }

    val localActivity: LocalActivityAccess
        get() = LocalActivityAccess

    fun localActivity(): LocalActivityAccess = LocalActivityAccess

    /** The hosting Activity of the current composition, or null when it is not in an Activity. */
    val current: Activity?
        @Composable
        @ReadOnlyComposable
        get() = LocalContext.current.findActivity()

    private tailrec fun Context.findActivity(): Activity? = when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> null
    }
}
