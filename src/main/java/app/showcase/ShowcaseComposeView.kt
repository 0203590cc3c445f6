/*
 * Hosts Compose content in its own application-panel window that fills and overlays the window of
 * a given view. It borrows that view's lifecycle, view-model store and saved-state owners so the
 * content behaves as part of the same screen. Callers must run attachContent before show, because
 * the composition is created only once content is attached and the view reaches the window.
 * Dispose undoes both steps.
 */
package app.showcase

import android.content.Context
import android.graphics.PixelFormat
import android.view.View
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.R
import androidx.compose.ui.platform.AbstractComposeView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import java.util.UUID

internal class ShowcaseComposeView(
    private val composeView: View,
    uniqueId: UUID,
) : AbstractComposeView(composeView.context) {

    /**
     * Stays false until attachContent runs, so attaching to the window earlier creates no
     * composition without a parent context.
     */
    private var shouldCreateComposition = false
    
    override val shouldCreateCompositionOnAttachedToWindow: Boolean
        get() = shouldCreateComposition
    
    private val windowManager: WindowManager =
        composeView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    
    private val layoutParams: WindowManager.LayoutParams = createLayoutParams()
    
    init {
        id = android.R.id.content
        
        setViewTreeLifecycleOwner(composeView.findViewTreeLifecycleOwner())
        setViewTreeViewModelStoreOwner(composeView.findViewTreeViewModelStoreOwner())
        setViewTreeSavedStateRegistryOwner(composeView.findViewTreeSavedStateRegistryOwner())
        // Keys saved state by the caller's UUID, so a stable id lets rememberSaveable values
        // inside the window be restored.
        setTag(R.id.compose_view_saveable_id_tag, "Popup:$uniqueId")
    }
    
    private fun createLayoutParams(): WindowManager.LayoutParams {
        
        val params = WindowManager.LayoutParams()
        
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
        // The token is read once, at construction, from the view's application window, and the
        // panel type ties the new window to it.
        params.token = composeView.applicationWindowToken
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        params.format = PixelFormat.TRANSLUCENT
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        
        return params
    }
    
    
    /**
     * Held in snapshot state so that replacing the lambda recomposes Content.
     */
    private var content by mutableStateOf<@Composable () -> Unit>({})
    
    @Composable
    override fun Content() {
        content()
    }
    
    fun dispose() {
        disposeComposition()
        setViewTreeLifecycleOwner(null)
        windowManager.removeViewImmediate(this)
    }
    
    fun attachContent(parent: CompositionContext, content: @Composable () -> Unit) {
        setParentCompositionContext(parent)
        this.content = content
        shouldCreateComposition = true
    }
    
    fun show() {
        windowManager.addView(this, layoutParams)
    }
}
