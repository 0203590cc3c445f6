/*
 * Zooms a horizontal carousel by scaling each visible child by its distance from a fixed center
 * point and adding side margins to every child that ends up smaller than full size. The zoom is
 * recomputed after each finished layout and after each horizontal scroll step. Before the first
 * layout or scroll, the caller must assign recyclerView (it is also set on attach) and centerLazy.
 */
package com.zalrozo.beam.subscription.ui.legacy.screen.common

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class CarouselZoomLayoutManager protected constructor() :
    LinearLayoutManager(null, RecyclerView.HORIZONTAL, false) {

    /**
     * Assigned in onAttachedToWindow; applyZoomToChildren reads its children, so a layout or
     * scroll before attachment would hit an uninitialized lateinit.
     */
    lateinit var recyclerView: RecyclerView
    /**
     * Evaluated once on first use, so the center used for zooming stays fixed afterwards; it is
     * also the divisor that turns a distance into a fraction.
     */
    lateinit var centerLazy: Lazy<Int>

    /**
     * Zero leaves every child at full size; larger values shrink off-center children more.
     */
    var scaleFactor: Float = 0f
    /**
     * Fraction of a child's width applied as both its left and right margin once it is scaled
     * below 1.
     */
    var marginFactor: Float = 0f
    private val centerX: Int get() = centerLazy.value

    override fun canScrollHorizontally(): Boolean = true

    override fun canScrollVertically(): Boolean = false

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        recyclerView.removeOnScrollListener(scrollListener)
        super.onDetachedFromWindow(view, recycler)
    }

    override fun onLayoutCompleted(state: RecyclerView.State) {
        super.onLayoutCompleted(state)
        // Runs after super so child positions reflect the new layout before scales are computed.
        applyZoomToChildren()
    }

    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        // Scrolls first so the zoom uses the moved positions; the consumed distance is returned
        // unchanged.
        val scrollRange = super.scrollHorizontallyBy(dx, recycler, state)
        applyZoomToChildren()
        return scrollRange
    }

    private val scrollListener get() = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            applyZoomToChildren()
        }
    }

    // Shrinks each child by its distance from the center and adds side margins to the shrunken ones.
    private fun applyZoomToChildren() {
        val scrollViewCenterX = centerX

        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            val childCenterX = (child.left + child.right) / 2
            val distanceFromCenter = abs(scrollViewCenterX - childCenterX).toFloat()
            // Example: with centerX 500, a child centered at 300 and scaleFactor 0.5, the scale is
            // 1 - (200 / 500) * 0.5 = 0.8.
            val scaleFactor: Float = 1 - (distanceFromCenter / centerX) * scaleFactor
            child.scaleX = scaleFactor
            child.scaleY = scaleFactor

            // Only a child whose center is exactly on centerX keeps scale 1 and no margin.
            val centerMargin: Int = when {
                scaleFactor < 1f -> (child.width * marginFactor).toInt()
                else -> 0
            }
            val params = child.layoutParams as RecyclerView.LayoutParams
            params.rightMargin = centerMargin
            params.leftMargin = centerMargin
            child.layoutParams = params
            child.requestLayout()
        }
    }
}
