/*
 * Tracks whether the soft keyboard is shown, as Compose state. keyboardAsState keeps a remembered
 * state that starts at Closed and registers a global layout listener on the current view inside a
 * DisposableEffect. That listener recomputes the state on every layout pass from the visible
 * display frame. The returned handle removes the listener when the effect leaves or the view
 * changes.
 */
package app.scanner.components

import android.view.View
import android.view.ViewTreeObserver
import android.graphics.Rect

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView

@Composable
fun keyboardAsState(): State<SpeedTestMobileLandscapeLayout> {
    // Remembered so the value survives recomposition; it stays Closed until the first layout pass
    // after the listener is added.
    val keyboardState: MutableState<SpeedTestMobileLandscapeLayout> =
        remember { mutableStateOf(SpeedTestMobileLandscapeLayout.Closed) }
    // 获取当前视图
    val view: View = LocalView.current
    // 创建键盘状态监听器
    DisposableEffect(view) {
        addKeyboardListener(view, keyboardState, this)
    }
    // 返回 State
    return keyboardState
}

/**
 * Counts the keyboard as open when the hidden part below the visible frame exceeds 15% of the root
 * height. For example, with a 2000 px root and rect.bottom at 1200, the gap is 800, which is above
 * 300, so the state becomes Opened; a gap of 100 keeps it Closed.
 */
private fun updateKeyboardState(
    view: View,
    keyboardState: MutableState<SpeedTestMobileLandscapeLayout>
) {
    // 获取窗口显示框架的大小
    val rect: Rect = Rect()
    view.getWindowVisibleDisplayFrame(rect)
    // 获取视图的高度
    val screenHeight: Int = view.rootView.height
    // 计算可视高度和屏幕高度的差值
    val keypadHeight: Int = screenHeight - rect.bottom
    // 判断键盘是否打开
    val isKeyboardOpen: Boolean = keypadHeight > screenHeight * 0.15
    // mutableStateOf compares values structurally by default, so writing an equal value notifies
    // no readers, and repeated layout passes only recompose on a real change.
    keyboardState.value =
        (if (isKeyboardOpen) SpeedTestMobileLandscapeLayout.Opened else SpeedTestMobileLandscapeLayout.Closed)
}

private fun addKeyboardListener(
    view: View,
    keyboardState: MutableState<SpeedTestMobileLandscapeLayout>,
    scope: DisposableEffectScope
): DisposableEffectResult {
    val listener: ViewTreeObserver.OnGlobalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener { updateKeyboardState(view, keyboardState) }
    view.getViewTreeObserver().addOnGlobalLayoutListener(listener)
    // Returned as the effect's result so that dispose removes this exact listener instance.
    return KeyboardListenerHandle(view, listener)
}
