/*
 * Draws subclass content through onDraw, applying alpha and a color filter either inside the
 * subclass or through an offscreen layer. draw first passes alpha, color filter and layout
 * direction to the update methods. Each update method asks the subclass to apply its effect, and
 * when the subclass returns false, stores the effect on a lazily created layer Paint and sets
 * useLayer. draw then insets the canvas to the requested size, wraps onDraw in saveLayer and
 * restore when useLayer is set, and undoes the inset afterwards.
 */
package ui.painter

import androidx.compose.ui.geometry.Size as PackedSize
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Offset as PositionVector
import androidx.compose.ui.graphics.ColorFilter as BlendModeValue
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.LayoutDirection

/**
 * 使用可选的 alpha 和颜色过滤器绘制的抽象类。
 * 可以直接调用 [draw] 进行绘制。
 *
 * @see [BitmapPainter]
 */
abstract class Painter {

    /**
     * 当图层渲染需要被锁降低不透明度或应用颜色过滤器时，会使用此画笔。
     */
    private var layerPaint: Paint? = null
    /**
     * Written only by the update methods when the subclass declines an effect; draw reads it to
     * choose between a layer and a direct onDraw call.
     */
    private var useLayer = false

    private var colorFilter: BlendModeValue? = null
    private var alpha: Float = 1.0f

    private var layoutDirection: LayoutDirection = LayoutDirection.Ltr

    // 以 DrawScope 为接收者调用 onDraw 的绘制回调
    val drawCallback: DrawScope.() -> Unit = { onDraw(this) }

    /**
     * 绘制此画笔的内容时会调用此回调函数。绘制区域大小包含在 {[DrawScope]} 中。
     */
    abstract fun onDraw(drawScope: DrawScope)

    /**
     * 当此画家用 alpha 作画时，会调用此回调函数。
     *
     * @return 当前效果是否已应用于此画笔。如果此值为 true，则可以避免在单独的缓冲区中渲染此画笔
     */
    abstract fun applyAlpha(alpha: Float): Boolean

    /**
     * 当此画笔设置了 colorFilter 时调用此回调函数。
     *
     * @return 指示当前颜色过滤器是否已应用于此画笔。如果此值为 true，则可避免在单独的缓冲区中使用颜色过滤器进行渲染
     */
    abstract fun applyColorFilter(colorFilter: BlendModeValue?): Boolean

    /**
     * 当此画笔个布局方向改变时，调用此回调。
     *
     * @return 指示方向效果是否已应用于此画笔。
     */
    open fun onLayoutDirectionChanged(layoutDirection: LayoutDirection): Boolean = false

    /**
     * 该可绘制对象的一般大小。
     */
    abstract fun getIntrinsicSize(): PackedSize

    /**
     * 将此画笔的不透明度更新为给定值。
     */
    fun updateAlpha(alpha: Float) {
        // Because the cached value starts at 1.0, a first draw with alpha 1.0 never calls
        // applyAlpha.
        if (this.alpha == alpha) return

        // applyAlpha 未自行应用 alpha 时，改由图层的 Paint 对象应用；
        // alpha 为默认值时不再需要图层
        if (!applyAlpha(alpha)) {
            if (alpha == DefaultAlpha) {
                // The existing layer Paint is reset to opaque rather than dropped, so a later
                // fallback reuses it.
                layerPaint?.alpha = alpha
                useLayer = false
            } else {
                // 需要在单独的图层中绘制，saveLayer 时使用带此 alpha 的 Paint 对象
                ensureLayer().alpha = alpha
                useLayer = true
            }
        }
        // Cached on both paths so the early return above compares against the last requested
        // value.
        this.alpha = alpha
    }

    fun updateColorFilter(colorFilter: BlendModeValue?) {
        // Uses ColorFilter equality, so an equal filter skips applyColorFilter entirely.
        if (this.colorFilter == colorFilter) return

        if (!applyColorFilter(colorFilter)) {
            if (colorFilter == null) {
                // applyColorFilter 未自行应用颜色过滤器时，改由图层的 Paint 对象应用；
                // 颜色过滤器为 null 时不再需要图层
                layerPaint?.colorFilter = null
                useLayer = false
            } else {
                ensureLayer().colorFilter = colorFilter
                useLayer = true
            }
        }

        this.colorFilter = colorFilter
    }

    fun updateLayoutDirection(layoutDirection: LayoutDirection) {
        if (this.layoutDirection != layoutDirection) {
            // The Boolean result is ignored here, and the base implementation returns false.
            onLayoutDirectionChanged(layoutDirection)
            this.layoutDirection = layoutDirection
        }
    }

    /**
     * For example, a 100x80 scope with size 60x50 gives insets of 40 and 30, which limits drawing
     * to a 60x50 area at the top-left.
     */
    fun draw(
        drawScope: DrawScope,
        size: PackedSize,
        alpha: Float,
        colorFilter: BlendModeValue?
    ) {
        // These updates run before the visibility check below, so the cached state changes even
        // when nothing is drawn.
        updateAlpha(alpha)
        updateColorFilter(colorFilter)
        updateLayoutDirection(drawScope.layoutDirection)

        // 画布的裁切区域是根据布局的大小设置的。 需要根据 Painter 绘制时设置的大小来变换此裁减区域。
        val rightInset = drawScope.size.width - size.width
        val bottomInset = drawScope.size.height - size.height
        drawScope.drawContext.transform.inset(0f, 0f, rightInset, bottomInset)

        try {
            // Zero alpha or an empty size skips onDraw, but the finally block still removes the
            // inset.
            if (alpha > 0.0f && size.width > 0.0f && size.height > 0.0f) {
                if (useLayer) {
                    // onDraw 调用将出现在具有 alpha 混合图层的单独渲染缓冲区上
                    val layerRect = Rect(
                        PositionVector.Zero,
                        PackedSize(size.width, size.height)
                    )
                    val canvas = drawScope.drawContext.canvas
                    val paint = ensureLayer()
                    try {
                        canvas.saveLayer(
                            bounds = layerRect,
                            paint = paint
                        )
                        onDraw(drawScope)
                    } finally {
                        // Runs in finally so an exception thrown by onDraw cannot leave the saved
                        // layer on the canvas stack.
                        canvas.restore()
                    }
                } else {
                    onDraw(drawScope)
                }
            }
        } finally {
            // Negating the same insets restores the scope's original bounds.
            drawScope.drawContext.transform.inset(-0f, -0f, -rightInset, -bottomInset)
        }
    }

    /**
     * Creates the Paint only on first need and reuses that one instance for every later layer.
     */
    private fun ensureLayer(): Paint {
        var paint = layerPaint
        if (paint == null) {
            paint = Paint()
            layerPaint = paint
        }
        return paint
    }

    companion object {
        /**
         * 用于在绘制提供的颜色画笔时应用默认 alpha 值的标准 alpha 值
         */
        const val DefaultAlpha = 1.0f
    }
}
