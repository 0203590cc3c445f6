/*
 * Tracks whether the soft keyboard looks open by comparing, on every global layout pass, the
 * window's visible frame with the root view height; callers read the returned State and recompose
 * when it changes.
 */
package app.components2

import android.graphics.Rect
import android.view.ViewTreeObserver
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView

@Composable
fun keyboardAsState(): State<KeyboardState> {
    val keyboardState = remember { mutableStateOf(KeyboardState.Closed) }
    val view = LocalView.current
    DisposableEffect(view) {
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()
            view.getWindowVisibleDisplayFrame(r)
            val screenHeight = view.rootView.height
            // With a 2000px root and the visible bottom at 1200 this is 800, above the 300px
            // cutoff, so the state becomes Opened.
            val keypadHeight = screenHeight - r.bottom
            keyboardState.value =
                if (keypadHeight > screenHeight * 0.15) KeyboardState.Opened else KeyboardState.Closed
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
        onDispose {
            view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    }
    return keyboardState
}
