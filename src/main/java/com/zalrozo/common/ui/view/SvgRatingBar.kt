/*
 * Replaces a rating bar's progress drawable with one that draws each star image as a horizontally
 * repeating bitmap texture. At construction, each layer of the progress drawable goes through
 * toShaderDrawable. Vector layers are first rasterized to a fixed-size bitmap. The progress and
 * secondary progress layers are wrapped in horizontal clips, so the bar's level shows only part of
 * the tiled row. The first bitmap seen is kept in cachedBitmap, and onMeasure uses its width to
 * size the view for numStars stars.
 */
package com.zalrozo.common.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.VectorDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.AppCompatRatingBar

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

@SuppressLint("AppCompatCustomView")
class SvgRatingBar
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatRatingBar(context, attrs) {
    // Eight values give an x and y radius for each of the four corners, in pixels.
    private val cornerRadii = floatArrayOf(5F, 5F, 5F, 5F, 5F, 5F, 5F, 5F)
    private val roundRectShape = RoundRectShape(cornerRadii, null, null)
    private var cachedBitmap: Bitmap? = null

    init {
        val rating: Drawable = progressDrawable
        // The result is cast to LayerDrawable, so the theme's progress drawable is expected to be
        // a layer list.
        progressDrawable = toShaderDrawable(rating, false) as LayerDrawable
    }

    // Recurses through layer lists and rasterizes vectors, so any nesting ends as textured shapes.
    // isSecondary is true for both the progress and secondary progress layers.
    private fun toShaderDrawable(original: Drawable, isSecondary: Boolean): Drawable {
        if (original is LayerDrawable) {
            val dup = arrayOfNulls<Drawable>(original.numberOfLayers)
            for (i in 0 until original.numberOfLayers) {
                val id = original.getId(i)
                dup[i] = toShaderDrawable(
                    original.getDrawable(i),
                    id == android.R.id.progress || id == android.R.id.secondaryProgress
                )
            }
            return LayerDrawable(dup).also { newLayer ->
                for (i in 0 until original.numberOfLayers) {
                    // Layer ids are copied so the progress bar can still find its progress layers
                    // by id and set their levels.
                    newLayer.setId(i, original.getId(i))
                }
            }
        }

        return if (original is BitmapDrawable) {
            val bitmap = original.bitmap

            // Cache the first bitmap we see
            if (cachedBitmap == null) {
                cachedBitmap = bitmap
            }

            // REPEAT tiles the star across the width, one tile per star. CLAMP stretches the edge
            // pixels when the view is taller than the bitmap.
            val shader = BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP)
            val shapeDrawable = ShapeDrawable(roundRectShape)
            shapeDrawable.paint.shader = shader
            // Copying the color filter keeps any tint that was applied to the original layer.
            shapeDrawable.paint.colorFilter = original.paint.colorFilter

            if (isSecondary) {
                // The clip shows a fraction of the width from the start edge that follows the
                // drawable's level, so a partial rating reveals only part of a star.
                ClipDrawable(shapeDrawable, Gravity.START, ClipDrawable.HORIZONTAL)
            } else {
                shapeDrawable
            }
        } else if (original is VectorDrawable) {
            toShaderDrawable(rasterize(original), isSecondary)
        } else if (original is VectorDrawableCompat) {
            toShaderDrawable(rasterize(original), isSecondary)
        } else {
            original
        }
    }

    // Always draws at 60 by 60 pixels, whatever the screen density or the vector's own size.
    private fun rasterize(drawable: Drawable): BitmapDrawable {
        val bitmap =
            Bitmap.createBitmap(FULL_STAR_HEIGHT_PX, FULL_STAR_HEIGHT_PX, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        return BitmapDrawable(resources, bitmap)
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        cachedBitmap?.let {
            // Only the width is overridden, and only after a bitmap has been cached. The measured
            // height stays as the superclass computed it.
            setMeasuredDimension(getMeasuredStarsDimension(widthMeasureSpec, it), measuredHeight)
        }
    }

    private fun getMeasuredStarsDimension(widthMeasureSpec: Int, bitmap: Bitmap): Int {
        // With a 60 pixel rasterized star and 5 stars, this gives 300. resolveSizeAndState then
        // returns the spec size when the spec is exact. When the spec is at most a smaller size,
        // it returns that size with the too-small flag set.
        val minimumWidth = bitmap.width * numStars
        return View.resolveSizeAndState(minimumWidth, widthMeasureSpec, 0)
    }

    companion object {
        private const val FULL_STAR_HEIGHT_PX = 60
    }
}
