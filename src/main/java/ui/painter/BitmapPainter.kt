package ui.painter

import androidx.compose.ui.geometry.Size as PackedSize
import androidx.compose.ui.graphics.ColorFilter as BlendModeValue
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.IntOffset as Offset
import androidx.compose.ui.unit.toSize

/**
 * 位图画笔，设置源图像的偏移量和大小以及目标的大小，实现图像的缩放等功能。
 */
class BitmapPainter(
    val image: ImageBitmap,
    val srcOffset: Offset = Offset.Zero,
    val srcSize: IntSize = IntSize(
        image.width,
        image.height
    )
) : Painter() {

    private var colorFilter: BlendModeValue? = null

    var filterQuality: FilterQuality = DrawScope.DefaultFilterQuality

    /**
     * Runs during construction, so an out-of-range source region makes the constructor throw
     * IllegalArgumentException.
     */
    private val intrinsicSize: IntSize = validateSize(srcOffset, srcSize)
    private var alpha: Float = 1.0f

    /*
         Tries to apply alpha to the current painter to avoid wrapping in a separate layer.
         If it's not supported it returns false and caller needs to configure paint object
         explicitly
          */
    override fun applyAlpha(alpha: Float): Boolean {
        // Always accepted, so the base Painter never needs a separate layer for alpha.
        this.alpha = alpha
        return true
    }

    /*
         Tries to apply color filter to the current painter to avoid wrapping in a separate layer.
         If it's not supported it returns false and caller needs to configure paint object
         explicitly
          */
    override fun applyColorFilter(colorFilter: BlendModeValue?): Boolean {
        // Always accepted as well; the filter goes straight to drawImage.
        this.colorFilter = colorFilter
        return true
    }

    /**
     * Alpha and color filter are not compared; equality depends only on image, source region and
     * filter quality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BitmapPainter) return false

        if (image != other.image) return false
        if (srcOffset != other.srcOffset) return false
        if (srcSize != other.srcSize) return false
        if (filterQuality != other.filterQuality) return false

        return true
    }

    override fun hashCode(): Int {
        var result = image.hashCode()
        result = 31 * result + srcOffset.hashCode()
        result = 31 * result + srcSize.hashCode()
        result = 31 * result + filterQuality.hashCode()
        return result
    }

    override fun getIntrinsicSize(): PackedSize = intrinsicSize.toSize()

    override fun onDraw(drawScope: DrawScope) {
        // Destination size is rounded to whole pixels, e.g. a 100.5 x 40.4 scope draws into 101 x
        // 40.
        drawScope.drawImage(
            image = image, //要绘制的图片
            srcOffset = srcOffset, //图片的偏移量
            srcSize = srcSize,  //原大小
            dstSize = IntSize(
                Math.round(drawScope.size.width),
                Math.round(drawScope.size.height)
            ), //目标的大小
            alpha = alpha,
            colorFilter = colorFilter,
            filterQuality = filterQuality
        )
    }

    /**
     * 验证源偏移量和大小是否在源图像的边界内，并返回源大小
     */
    private fun validateSize(srcOffset: Offset, srcSize: IntSize): IntSize {
        // Zero width or height passes; negative offsets or sizes larger than the image fail.
        require(
            srcOffset.x >= 0 &&
                    srcOffset.y >= 0 &&
                    srcSize.width >= 0 &&
                    srcSize.height >= 0 && srcSize.width <= image.width &&
                    srcSize.height <= image.height
        )
        return srcSize
    }

    override fun toString(): String {
        return "BitmapPainter(image=$image, srcOffset=$srcOffset," +
                " srcSize=$srcSize, filterQuality=$filterQuality)"
    }
}
