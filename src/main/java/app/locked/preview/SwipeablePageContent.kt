/*
 * Composable body for one preview page. It loads the image at items[index].filePath with a
 * modifier chain. That chain offsets the page from offsetX and swipeState, and applies alpha and
 * rotation through a graphics layer. invoke forwards to PageContent, which skips its whole group
 * when the change flags show nothing relevant changed. The offset and layer lambdas are stored
 * with rememberedValue and rebuilt only when their inputs change, so their identity stays stable
 * across recompositions.
 */
package app.locked.preview

import androidx.compose.foundation.layout.f_2
import androidx.compose.foundation.layout.offset
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import app.image.transform.ImageLoader
import app.media.model.FileModel
import app.ui.theme2.ThemeDimens
import ui.sheet.h2_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.State as r3_2
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.compose.layout.i_2
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.layout.ContentScale as h_2
import app.geometry.e_2
import kotlin.math.roundToInt
import androidx.compose.foundation.shape.RoundedCornerShape

/**
 * Serves as the content lambda that LoadingPageCollector wraps with composableLambdaInstance.
 */
class SwipeablePageContent(
    private val items: List<FileModel>,
    private val index: Int,
    private val offsetX: r3_2,
    private val swipeState: h2_2,
    private val alpha: r3_2,
    private val rotation: r3_2,
) : Function3<i_2, Composer, Int, Unit> {
    companion object {
        /**
         * Called from Modifier.offset's lambda during placement, so state reads here move the page
         * without recomposing it. The vertical value is rounded, so 12.6 becomes 13.
         */
        fun computeOffset(
            swipeState: h2_2,
            offsetX: r3_2,
            density: Density
        ): IntOffset {
        val animatedOffsetX = getAnimatedOffsetX(offsetX).toInt()
        val offsetY = swipeState.t().value.roundToInt()
        return IntOffset(animatedOffsetX, offsetY)
    }
        /**
         * Invoked from the graphicsLayer lambda, so the state is read when the layer updates
         * rather than during composition.
         */
        fun applyGraphicsLayer(alpha: r3_2, rotation: r3_2, graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.b(getAnimatedAlpha(alpha))
        graphicsLayer.i(getAnimatedRotation(rotation))
    }
    }

    private fun PageContent(
        swipeableComposable: i_2,
        composer: Composer,
        changed: Int
    ) {
        var changed1 = changed
        // When the bits under mask 6 carry no change information for swipeableComposable, the
        // composer is asked. 4 marks the parameter changed and 2 marks it unchanged.
        if ((changed1 and 6) == 0) {
            changed1 = changed1 or if (composer.changed(swipeableComposable)) 4 else 2
        }
        // changed1 and 19 equals 18 only when bit 16 is set and the parameter is marked unchanged
        // (2). If the composer is also skipping, the body is skipped.
        if ((changed1 and 19 != 18 || !composer.skipping)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -384927874,
                    changed1,
                    -1,
                    "com.zalrozo.beam.melnolia.presentation.locked.preview.PreviewComponentLocked.<anonymous>.<anonymous>.<anonymous>.<anonymous> (LockedPreviewComponents.kt:365)"
                )
            }

            // index must lie within items.
            val resId = items[index].filePath

            // Remembered offset block, recreated when offsetX or swipeState change.
            composer.startReplaceGroup(-1633490746)
            // Uses or, not ||, so both changed() calls always run and the composer reads its slots
            // in the same order on each composition.
            val offsetChanged = composer.changed(offsetX) or composer.changed(swipeState)
            var offsetBlock = composer.rememberedValue()
            // Composer.Empty means nothing has been stored yet, as on the first composition.
            if (offsetChanged || offsetBlock === Composer.Empty) {
                offsetBlock = { density: Density -> computeOffset(swipeState, offsetX, density) }
                composer.updateRememberedValue(offsetBlock)
            }
            @Suppress("UNCHECKED_CAST")
            val offsetFunction = offsetBlock as Density.() -> IntOffset
            composer.endReplaceGroup()
            val offsetModifier = Modifier.offset(offsetFunction)

            // Remembered graphics layer block, recreated when alpha or rotation change.
            composer.startReplaceGroup(-1633490746)
            // Both changed() calls run again here; a change to alpha or rotation rebuilds the
            // layer lambda.
            val layerChanged = composer.changed(alpha) or composer.changed(rotation)
            var layerBlock = composer.rememberedValue()
            if (layerChanged || layerBlock === Composer.Empty) {
                layerBlock = { graphicsLayer: GraphicsLayerScope -> applyGraphicsLayer(alpha, rotation, graphicsLayer) }
                composer.updateRememberedValue(layerBlock)
            }
            @Suppress("UNCHECKED_CAST")
            val layerFunction = layerBlock as GraphicsLayerScope.() -> Unit
            composer.endReplaceGroup()

            // Combines the offset and layer modifiers with the theme's spacer8 and a 20 dp rounded
            // shape before passing them to swipeableComposable.b.
            val painterModifier = swipeableComposable.b(
                b3.f_2.a(
                    f_2.i(
                        offsetModifier.graphicsLayer(layerFunction),
                        ThemeDimens.dimensions(composer, ThemeDimens.STABLE).spacer8
                    ),
                    RoundedCornerShape(20.dp)
                ),
                e_2.a.e()
            )
            ImageLoader.loadImagePainterContent(
                data = resId,
                modifier = painterModifier,
                contentScale = h_2.a.c(),
                composer = composer,
                changed = 24576
            )
            // Closes the trace section only when one was opened above.
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }
    /**
     * All three arguments go straight to PageContent.
     */
    override fun invoke(
        p1: i_2,
        p2: Composer,
        p3: Int
    ) {
        PageContent(p1, p2, p3)
    }
}
