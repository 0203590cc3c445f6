/*
 * Pairs a width and a height breakpoint into a value compared by both fields; create classifies
 * each axis of a packed window size separately against its own breakpoint set.
 */
package app.windowsize

import app.geometry.PackedWindowSize

class WindowSizeClass(
  val width: WidthBreakpoints,
  val height: HeightBreakpoints
) {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // The class check makes subclasses unequal even with the same breakpoints.
    if (other == null || javaClass != other.javaClass) return false
    other as WindowSizeClass
    if (width != other.width) return false
    if (height != other.height) return false
    return true
  }

  /**
   * Combines both fields, so objects equal under equals hash the same.
   */
  override fun hashCode(): Int = width.hashCode() * 31 + height.hashCode()

  override fun toString(): String = "WindowSizeClass($width, $height)"

  companion object {
    fun create(
      windowSize: PackedWindowSize,
      widthBreakpoints: Set<WidthBreakpoints> = WidthBreakpoints.defaultSet(),
      heightBreakpoints: Set<HeightBreakpoints> = HeightBreakpoints.defaultSet()
    ): WindowSizeClass {
      val widthSizeClass = WidthBreakpoints.sizeClassFor(windowSize.width(), widthBreakpoints)
      val heightSizeClass = HeightBreakpoints.sizeClassFor(windowSize.height(), heightBreakpoints)
      return WindowSizeClass(widthSizeClass, heightSizeClass)
    }
  }
}
