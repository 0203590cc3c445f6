package app.contacts.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ad.controller.ContentWithBannerAd
import app.ads.banner.BannerData
import app.source.FullScreenAdDisplayer
import app.ui.components3.WindowSize
import app.ui.util.NavigationCommand
import contacts.NavigationType
import app.resources3.StringResourceIds
import app.search.showNoContactsFoundDialog
import app.R
import com.zalrozo.beam.contactscleaner.ui.main.MainViewModel
import com.zalrozo.beam.contactscleaner.viewmodel.ContactsFetcherViewModel

/**
 * The contacts cleaner's home: how many contacts the device holds, what the cleaner recommends
 * (incomplete contacts to fix, contacts to merge) and the cleanup features, each opening its own
 * screen through [onNavigate].
 */
@Composable
internal fun MainScreenRoot(
    windowSize: WindowSize,
    bannerData: BannerData,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    contactsFetcherViewModel: ContactsFetcherViewModel,
    onNavigate: (Any) -> Unit,
    viewModel: MainViewModel = hiltViewModel(),
) {
    val count by contactsFetcherViewModel.contactsCount.collectAsStateWithLifecycle()
    val incompleteMessage by contactsFetcherViewModel.incompleteMessage.collectAsStateWithLifecycle()
    val mergeMessage by contactsFetcherViewModel.mergeMessage.collectAsStateWithLifecycle()
    val state by viewModel.state.collectAsStateWithLifecycle()

    // The features open only with contacts to work on.
    LaunchedEffect(count) { viewModel.setSelectedCount(count) }
    LaunchedEffect(Unit) {
        viewModel.events.collect { command ->
            if (command is NavigationCommand.Navigate) command.destination?.let(onNavigate)
        }
    }
    // Opened by one of the cleaner's actions (empty name, same name): on to its analysis once the contacts are counted.
    LaunchedEffect(count) {
        if (count > 0 && viewModel.currentScreen == NavigationType.HOME && contactsFetcherViewModel.navigationType != NavigationType.HOME) {
            viewModel.currentScreen = contactsFetcherViewModel.navigationType
            viewModel.updateUiState { copy(showHomeUiContent = false) }
            viewModel.onContinueClicked()
        }
    }

    ContentWithBannerAd(bannerData = bannerData) {
        Column(Modifier.fillMaxWidth().padding(16.dp)) {
            Text(stringResource(R.string.contacts_cleaner_total, count), style = MaterialTheme.typography.headlineSmall)
            incompleteMessage?.let { Text(it, Modifier.padding(top = 8.dp)) }
            mergeMessage?.let { Text(it, Modifier.padding(top = 8.dp)) }
            state.features.forEach { item ->
                Text(item.title, Modifier.fillMaxWidth().clickable { viewModel.onFeatureClicked(item) }.padding(vertical = 12.dp))
            }
        }
    }
    if (state.showNoContactsFoundDialog) {
        showNoContactsFoundDialog(windowSize.category, stringResource(StringResourceIds.contacts_not_found),
            stringResource(StringResourceIds.contacts_not_found_description), viewModel::onDismissSelection)
    }
}
