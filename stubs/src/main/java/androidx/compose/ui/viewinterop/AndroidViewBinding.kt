// Stand-in for androidx.compose.ui:ui-viewbinding (not served here): AndroidViewBinding inflates a view
// binding inside an AndroidView and runs update on it after inflation and on each recomposition; a fragment
// that the layout's FragmentContainerView added is removed again when the view leaves the composition.
package androidx.compose.ui.viewinterop

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBinding

@Composable
fun <T : ViewBinding> AndroidViewBinding(
    factory: (inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) -> T,
    modifier: Modifier = Modifier,
    update: T.() -> Unit = {},
) {
    val context = LocalContext.current
    val holder = remember { arrayOfNulls<ViewBinding>(1) }
    AndroidView(
        factory = { ctx -> factory(LayoutInflater.from(ctx), FrameLayout(ctx), false).also { holder[0] = it }.root },
        modifier = modifier,
        update = { @Suppress("UNCHECKED_CAST") (holder[0] as T).update() },
    )
    DisposableEffect(context) {
        onDispose {
            val manager = (context as? FragmentActivity)?.supportFragmentManager ?: return@onDispose
            val container = holder[0]?.root as? FragmentContainerView ?: return@onDispose
            val fragment = manager.findFragmentById(container.id)
            if (fragment != null && !manager.isStateSaved) manager.beginTransaction().remove(fragment).commitNow()
        }
    }
}
