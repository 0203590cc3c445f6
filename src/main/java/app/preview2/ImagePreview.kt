/*
 * Shows a full-screen image preview inside a banner-ad container, with a back button over a dark
 * top gradient and pinch-zoom and pan on the image. ImagePreview passes the path and navigateUp to
 * ImagePreviewContent. That function stacks three layers in one Box: the gesture box holding the
 * loaded image, a gradient strip of app-bar height, and PreviewAppBar. Later children of a Box
 * draw on top, so the gradient and button stay above the zoomed image. Zoom and pan state live
 * only inside GestureEnabledBox and are lost when it leaves composition.
 */
package app.preview2

import ad.controller.ContentWithBannerAd
import androidx.compose.animation.core.animateOffsetAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import app.ads.banner.BannerData
import app.image.transform.ImageLoader
import app.ui.theme2.ThemeDimens
import app.ui.util.ActionThrottler
import app.resources3.ColorValueResources

@Composable
fun ImagePreview(
    path: String,
    bannerData: BannerData,
    navigateUp: () -> Unit
) {
    ContentWithBannerAd(
        bannerData = bannerData,
        content = {
            ImagePreviewContent(
                path = path,
                onBack = navigateUp
            )
        }
    )
}


@Composable
private fun ImagePreviewContent(
    path: String,
    onBack:()->Unit
) {

    // The gradient stops run top to bottom: opaque black, half-transparent black, then fully
    // transparent, so the bar area fades into the image.
    val appBarColors = listOf(
                colorResource(ColorValueResources.black),
                colorResource(ColorValueResources.black).copy(alpha = .5f),
                colorResource(ColorValueResources.black).copy(alpha = .0f)
                )
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {

        Box(
            modifier = Modifier.align(Alignment.TopCenter)
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The empty lambda makes single taps do nothing, while a double tap still resets zoom
            // and pan.
            GestureEnabledBox(
                onImageClick = {

                }
            ) {
                ImageLoader.loadImagePainterContent(
                    data = path,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }

        // This strip is placed after the image box so it paints over it, and before PreviewAppBar
        // so the icon sits above the gradient.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(ThemeDimens.getDimens().appBarHeight)
                .background(
                    brush = Brush.verticalGradient(
                        colors = appBarColors,
                    )
                )
                .align(Alignment.TopCenter)
        )

        PreviewAppBar(
            onEvent = { onBack() }
        )
    }
}

@Composable
fun BoxScope.PreviewAppBar(
    onEvent: () -> Unit
) {
    // remember keeps one throttler across recompositions, so the interval it tracks survives
    // redraws.
    val throttler = remember { ActionThrottler() }

    Row(
        modifier = Modifier
            .padding(
                horizontal = ThemeDimens.getDimens().padding,
                vertical = ThemeDimens.getDimens().padding
            )
            .fillMaxWidth()
            .align(Alignment.TopCenter),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Keyed on throttler and onEvent, the wrapper is rebuilt when the caller passes a new
        // callback, so it never keeps calling a stale one. Taps arriving before the throttler's
        // interval elapses are dropped.
        val onBack = remember(throttler, onEvent) {
            {
                throttler.runIfIntervalElapsed {
                    onEvent()
                }
            }
        }

        IconButton(
            onClick = onBack,
            content = {
                Icon(
                    imageVector = Icons.AutoMirrored.Default.ArrowBack,
                    contentDescription = null,
                    modifier = Modifier.size(ThemeDimens.getDimens().appbarIconSize)
                )
            }
        )
    }
}

@Composable
fun GestureEnabledBox(
    onImageClick: (() -> Unit),
    content: @Composable (BoxScope.() -> Unit)? = null
) {
    var scale by remember { mutableFloatStateOf(1f) }
    var offset by remember { mutableStateOf(Offset.Zero) }

    // Only the translation is animated, so a double-tap reset glides the image back while the
    // scale snaps at once.
    val animatedOffset by animateOffsetAsState(offset, label = "offsetAnimation")

    Box(
        modifier = Modifier
            .fillMaxSize()

            .pointerInput(Unit) {
                // Both detectors sit in pointerInput blocks keyed on Unit, so they are never
                // restarted. They read the state delegates on each event, so they still see
                // current values.
                detectTapGestures(
                    onTap = {
                        onImageClick()
                    },
                    onDoubleTap = {
                        scale = 1f
                        offset = Offset.Zero
                    },
                )
            }
            .pointerInput(Unit) {
                detectTransformGestures { centroid, pan, zoom, _ ->
                    // Update scale
                    scale = (scale * zoom).coerceIn(1f, 5f)

                    // If scale is 1, reset offset
                    if (scale == 1f) {
                        offset = Offset.Zero
                    } else {
                        // Update offset
                        val maxOffset = 500f
                        // Pan is added as reported, without dividing by scale, and each axis is
                        // capped at ±500 whatever the image size. For example, x 480 plus pan 40
                        // gives 520, stored as 500.
                        offset = Offset(
                            x = (offset.x + pan.x).coerceIn(-maxOffset, maxOffset),
                            y = (offset.y + pan.y).coerceIn(-maxOffset, maxOffset)
                        )
                    }
                }
            }
            .graphicsLayer(
                scaleX = scale,
                scaleY = scale,
                translationX = animatedOffset.x,
                translationY = animatedOffset.y
            ),
        contentAlignment = Alignment.Center,
    ) {
        // When content is null, the box still takes gestures but draws nothing.
        if (content != null) {
            content()
        }
    }
}
