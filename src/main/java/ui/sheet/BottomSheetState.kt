/*
 * Holds the state of a bottom sheet whose positions are named Hidden, HalfExpanded and Expanded.
 * All reads and moves go through one AnchoredDragState, which is built with the given animation
 * spec, the value-change check, and thresholds converted through density. expand, halfExpand, hide
 * and settle each choose a target and pass it to animateTo. The companion's saver stores only the
 * current value and rebuilds a state from it.
 */
package ui.sheet

import f1.i_2
import t2.k_2
import androidx.compose.ui.unit.Density

public class BottomSheetState(
  initialValue: BottomSheetValue,
  density: Density,
  confirmValueChange: Function1<BottomSheetValue, Boolean>,
  private val animationSpec: i_2,
  public val skipHalfExpanded: Boolean,
) {
  internal val anchoredDraggableState: AnchoredDragState<BottomSheetValue> = AnchoredDragState<BottomSheetValue>(initialValue = initialValue, snapAnimationSpec = animationSpec,
      confirmValueChange = confirmValueChange,
      positionalThreshold = { _ -> density.H1(BottomSheetDefaults.positionalThreshold()) },
      velocityThreshold = { density.H1(BottomSheetDefaults.velocityThreshold()) }
      )

  /**
   * Rejects starting at HalfExpanded when that state is skipped; require throws
   * IllegalArgumentException with this message.
   */
  init {
    require(!(skipHalfExpanded && initialValue == BottomSheetValue.HalfExpanded)) {
        "The initial value must not be set to HalfExpanded if skipHalfExpanded is set to true."
    }
  }

  /**
   * True for any current value other than Hidden, including HalfExpanded.
   */
  public val isVisible: Boolean
    get() = anchoredDraggableState.currentValue != BottomSheetValue.Hidden

  public val hasHalfExpandedState: Boolean
    get() = anchoredDraggableState.anchors.hasAnchorFor(BottomSheetValue.HalfExpanded)

  public val currentValue: BottomSheetValue
    get() = anchoredDraggableState.currentValue

  public val targetValue: BottomSheetValue
    get() = anchoredDraggableState.targetValue

  /**
   * Returns without moving when no Expanded anchor exists.
   */
  public suspend fun expand() {
    if (!anchoredDraggableState.anchors.hasAnchorFor(BottomSheetValue.Expanded)) return
    animateTo(target = BottomSheetValue.Expanded)
  }

  /**
   * Does nothing when there is no HalfExpanded anchor.
   */
  public suspend fun halfExpand() {
    if (!hasHalfExpandedState) return
    animateTo(target = BottomSheetValue.HalfExpanded)
  }

  public suspend fun hide() {
    animateTo(target = BottomSheetValue.Hidden)
  }

  /**
   * Chooses the target from the current value. From Hidden it goes to HalfExpanded if that anchor
   * exists, and to Expanded otherwise. From any other value it goes to Expanded, or to Hidden when
   * no Expanded anchor exists. For example, Hidden with no half anchor animates to Expanded.
   */
  public suspend fun settle() {
    var target: BottomSheetValue = BottomSheetValue.Expanded
    val hasExpanded: Boolean = anchoredDraggableState.anchors.hasAnchorFor(target)
    when (currentValue) {
        BottomSheetValue.Hidden -> {
        if (hasHalfExpandedState) {
          target = BottomSheetValue.HalfExpanded
        }
      }
        else -> {
        if (!hasExpanded) {
          target = BottomSheetValue.Hidden
        }
      }
    }
    animateTo(target = target)
  }

  /**
   * Unless a velocity is given, passes the drag state's lastVelocity along with the target.
   */
  internal suspend fun animateTo(target: BottomSheetValue, velocity: Float = anchoredDraggableState.lastVelocity) {
    androidx.compose.material.a_2.f(anchoredDraggableState, target, velocity)
  }

  public companion object {
    public fun saver(
      animationSpec: i_2,
      confirmValueChange: (BottomSheetValue) -> Boolean,
      skipHalfExpanded: Boolean,
      density: Density,
    ): androidx.compose.runtime.saveable.Saver<BottomSheetState, *> {
      // Only currentValue is saved. restore builds a new state whose animation spec, check, skip
      // flag and density come from this saver's arguments, not from the saved state.
      return k_2.a(
          save = { _: androidx.compose.runtime.saveable.SaverScope, sheetSate: BottomSheetState -> sheetSate.currentValue },
          restore = { value: BottomSheetValue ->
              BottomSheetState(
              initialValue = value,
              animationSpec = animationSpec,
              confirmValueChange = confirmValueChange,
              skipHalfExpanded = skipHalfExpanded,
              density = density)
          })
    }
  }
}
