package ad.controller

import androidx.compose.runtime.Composable
import app.state4.StateViewModel
import kotlinx.coroutines.flow.Flow

/** The storage screens' name for BaseAdControllerEffect: hands the activity's full-screen ad events to the screen's view model. */
object MediaListFilterBar {
    @Composable
    operator fun invoke(viewModel: StateViewModel<*, *>, adEvents: Flow<*>) = BaseAdControllerEffect(viewModel, adEvents)

    @Composable
    fun observe(viewModel: StateViewModel<*, *>, adEvents: Flow<*>) = BaseAdControllerEffect(viewModel, adEvents)
}
