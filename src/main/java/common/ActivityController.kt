package common

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.components3.WindowSize
import app.ui.components3.rememberWindowSize

/** The activity a screen runs in, with its current window size. */
class ActivityController(val activity: Activity, val windowSize: WindowSize)

@Composable
fun rememberActivityController(activity: Activity): ActivityController {
    val windowSize = rememberWindowSize(activity)
    return remember(activity, windowSize) { ActivityController(activity, windowSize) }
}
