package content

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.components.NoMediaFound

/**
 * A storage screen's content and its empty state: once loading (status) is over and the screen
 * holds nothing, the "no media found" notice shows over it, and a tap on it asks for a reload.
 */
@Composable
fun ContentState(isEmpty: Boolean, onRetryClick: () -> Unit, status: Boolean, content: @Composable () -> Unit) {
    Box(Modifier.fillMaxSize()) {
        content()
        if (isEmpty && !status) {
            Box(Modifier.fillMaxSize().clickable(onClick = onRetryClick)) { NoMediaFound() }
        }
    }
}
