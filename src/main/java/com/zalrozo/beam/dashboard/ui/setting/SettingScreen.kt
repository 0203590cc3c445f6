package com.zalrozo.beam.dashboard.ui.setting

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.hilt.navigation.compose.hiltViewModel
import app.navigation.result.ResultRecipient
import app.navigation.result.ResultState
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize
import app.ui.theme2.ThemeDimens
import app.ui.util.NavigationCommand
import com.zalrozo.beam.dashboard.activities.home.Destination

/**
 * The settings: the push-notification and quick-action switches, then the app's usage figures when the state shows
 * them. A switch goes to the view model by its index; a permission the view model asks for is requested through
 * [navigateTo], and its answer comes back through [permissionResultRecipient].
 */
@Composable
fun SettingScreen(
    windowSize: WindowSize,
    navigateBack: () -> Unit,
    navigateTo: (Destination) -> Unit,
    permissionResultRecipient: ResultRecipient<Boolean>? = null,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    DisposableEffect(lifecycle) {
        lifecycle.addObserver(viewModel)
        onDispose { lifecycle.removeObserver(viewModel) }
    }
    permissionResultRecipient?.onNavResult { if (it is ResultState.Value) viewModel.onEvent(SettingEvent.OnStatsToggle(it.value)) }
    LaunchedEffect(viewModel) {
        viewModel.events.collect { command ->
            when (command) {
                is NavigationCommand.Navigate -> (command.destination as? Destination)?.let(navigateTo)
                is NavigationCommand.NavigateBack -> navigateBack()
                is NavigationCommand.LaunchIntentWithFallBack ->
                    runCatching { context.startActivity(command.successIntent) }.onFailure { context.startActivity(command.failureIntent) }
            }
        }
    }
    val columns = if (windowSize.category == WindowCategory.MOBILE_PORTRAIT) 1 else 2
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = Modifier.fillMaxSize().padding(ThemeDimens.dimens.spacing),
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.spacingSmall),
    ) {
        itemsIndexed(state.switchItems, span = { _, _ -> GridItemSpan(maxLineSpan) }) { index, item ->
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(item.title, Modifier.weight(1f))
                Switch(checked = item.isChecked, onCheckedChange = { viewModel.onEvent(SettingEvent.OnStatsCount(index)) })
            }
        }
        if (state.showStats) {
            item(span = { GridItemSpan(maxLineSpan) }) { Text(state.remoteData) }
            itemsIndexed(state.statesList) { _, item ->
                Row(Modifier.fillMaxWidth()) {
                    Text(item.title, Modifier.weight(1f))
                    Text(item.data)
                }
            }
        }
    }
}
