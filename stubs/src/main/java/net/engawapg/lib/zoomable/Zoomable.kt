// Stand-in for net.engawapg zoomable 2.x (not served here): the called members only. The image keeps its initial
// scale (no pinch or wheel zoom); taps and long presses reach their callbacks.
package net.engawapg.lib.zoomable

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput

enum class ScrollGesturePropagation { ContentEdge, NotZoomed }

enum class MouseWheelZoom { Disabled, EnabledWithCtrlKey, EnabledWithoutCtrlKey }

class ZoomState(val scale: Float)

@Composable
fun rememberZoomState(initialScale: Float = 1f): ZoomState = remember { ZoomState(initialScale) }

@Suppress("UNUSED_PARAMETER")
fun Modifier.zoomable(
    zoomState: ZoomState,
    zoomEnabled: Boolean = true,
    enableOneFingerZoom: Boolean = true,
    scrollGesturePropagation: ScrollGesturePropagation = ScrollGesturePropagation.ContentEdge,
    onTap: (Offset) -> Unit = {},
    onLongPress: (Offset) -> Unit = {},
    mouseWheelZoom: MouseWheelZoom = MouseWheelZoom.Disabled,
): Modifier = graphicsLayer { scaleX = zoomState.scale; scaleY = zoomState.scale }
    .pointerInput(Unit) { detectTapGestures(onTap = onTap, onLongPress = onLongPress) }
