/*
 * Defines eight named sheet values that wrap an Int. The private constructor means only these
 * constants exist, and two values are equal exactly when their Ints match.
 */
package ui.sheet

@JvmInline
public value class SheetValue private constructor(
  private val `value`: Int,
) {
  public companion object {
    public val expanded: SheetValue = SheetValue(1)

    public val halfExpanded: SheetValue = SheetValue(2)

    public val hidden: SheetValue = SheetValue(3)

    public val dragging: SheetValue = SheetValue(4)

    public val settling: SheetValue = SheetValue(0)

    public val settled: SheetValue = SheetValue(6)

    public val collapsed: SheetValue = SheetValue(5)

    public val swiping: SheetValue = SheetValue(7)
  }
}
