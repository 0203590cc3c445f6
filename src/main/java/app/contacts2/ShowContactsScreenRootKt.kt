/*
 * Shows the contacts screen for a ContactListViewModel. It wraps the content in a banner ad and an
 * intro showcase overlay, then picks a list layout or a grouped layout based on the model's
 * current contact action. Routes that the model emits as events are passed to the navigate
 * callback. Back presses go through handleBackPress, which closes open details, search, selection
 * and showcase in that order before navigating up.
 */
package app.contacts2

import ad.controller.ContentWithBannerAd
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.ads.banner.BannerData
import com.zalrozo.beam.contactscleaner.ui.contacts.ContactListViewModel
import contacts.ContactAction
import kotlinx.coroutines.flow.collectLatest
import app.common.lifecycle.HandleLifecycle
import app.contacts.listcontacts.ListContactsScreen
import app.share.ActivityNavigator
import app.share.NavRoute
import app.text.compose.IntroShowcase
import ui.GroupContactsScreen
import window.WindowSize

// Back press closes the innermost open state first and only navigates up when nothing is left to close
internal fun handleBackPress(
    model: ContactListViewModel,
    onNavigateUp: () -> Unit
) {
    // Branch order sets the unwind order. For example, with a search query and two contacts
    // selected, the first back press clears the query, the second clears the selection, a third
    // dismisses the showcase if it is showing, and only the next one navigates up.
    when {
        model.getContactForDetails() != null -> model.onContactDetailsClosed()
        // Only the contact query is checked, but both the contact query and the group query are
        // reset so that neither layout keeps a stale filter.
        model.getQuery().isNotEmpty() -> model.onSearchQueryChanged("").also { model.onGroupSearchQueryChanged("") }
        model.getSelectionCount() > 0 -> model.onClearSelectionClicked()
        model.shouldShowShowcase() -> model.onShowcaseDismissed()
        else -> onNavigateUp()
    }
}

internal fun onShowcaseDismissedForList(
    dismiss: SoftwareKeyboardController?,
    onDone: () -> Unit
) {
    // A null controller skips the hide, but onDone still runs so navigation is never blocked.
    dismiss?.hide()
    onDone()
}

internal fun onShowcaseDismissedForGroups(
    dismiss: SoftwareKeyboardController?,
    onDone: () -> Unit
) {
    // Same behaviour as the list variant: hide the keyboard if a controller exists, then continue.
    dismiss?.hide()
    onDone()
}

@Composable
fun ShowContactsScreenRoot(
    windowSize: WindowSize,
    bannerData: BannerData,
    screenNavigator: ActivityNavigator,
    isIntroFlow: Boolean? = null,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    model: ContactListViewModel = hiltViewModel(),
    navigateUp: () -> Unit,
    navigate: (NavRoute) -> Unit
) {

    HandleLifecycle(model, lifecycleOwner.lifecycle)

    val dismiss = LocalSoftwareKeyboardController.current

    // Keyed on a constant, so the collector starts once when this composable enters composition
    // and is not restarted on recomposition. Each event is cast to NavRoute, and a different type
    // would throw.
    LaunchedEffect(true) {
        model.getEvents().collectLatest { route ->
            navigate(route as NavRoute)
        }
    }

    // Re-runs whenever isIntroFlow changes. Only an explicit true requests the showcase, while
    // null and false do nothing.
    LaunchedEffect(isIntroFlow) {
        if (isIntroFlow == true) {
            model.onShowcaseRequested()
        }
    }

    // Intercepts the system back gesture while this screen is composed, so back never bypasses
    // handleBackPress.
    BackHandler {
        handleBackPress(model) { navigateUp() }
    }

    ContentWithBannerAd(bannerData = bannerData) {
        val introState = model.getShowcaseState()
        val isIntroActive = model.shouldShowShowcase()
        // Idle renders nothing. ManageAction, RawContacts and SyncAction use the list layout, and
        // BackupAction and Loading use the grouped layout.
        IntroShowcase(
            showIntroShowcase = isIntroActive,
            dismissShowcase = { model.onShowcaseDismissed() },
            showcaseState = introState,
            content = {
                val currentAction = model.getContactAction()
                when (currentAction) {
                    is ContactAction.Idle -> {
                    }

                    is ContactAction.ManageAction,
                    is ContactAction.RawContacts,
                    is ContactAction.SyncAction ->
                        ListContactsScreen(
                            showcaseState = model.getShowcaseState(),
                            windowSize = windowSize,
                            uiState = model,
                            uiEvents = model,
                            selectedAction = model.getContactAction(),
                            keyboardController = dismiss,
                            onNavigateUp = {
                                onShowcaseDismissedForList(dismiss) { navigateUp() }
                            },
                            viewContact = {
                                screenNavigator.openUri(it)
                            }
                        )

                    is ContactAction.BackupAction,
                    is ContactAction.Loading ->
                        GroupContactsScreen(
                            showcaseState = model.getShowcaseState(),
                            windowSize = windowSize,
                            uiState = model,
                            uiEvents = model,
                            selectedAction = model.getContactAction(),
                            dismissCallback = dismiss,
                            onNavigateUp = {
                                onShowcaseDismissedForGroups(dismiss) { navigateUp() }
                            },
                            viewContact = {
                                screenNavigator.openUri(it)
                            }
                        )
                }
            }
        )
    }
}
