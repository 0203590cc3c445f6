package app.common.lifecycle

import androidx.compose.runtime.Composable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

/** The same as [LifecycleObserver.HandleLifecycle], with the observer passed as an argument. */
@Composable
fun HandleLifecycle(viewModel: LifecycleObserver, lifecycle: Lifecycle) {
    viewModel.HandleLifecycle(lifecycle)
}
