/*
 * Shows the sender connection screen by linking a view model's state and event streams to
 * navigation, ads and the Compose UI. The state is collected with lifecycle awareness and read
 * inside the banner-wrapped content, where the intro showcase wraps the main connection view.
 * Permission results from another destination, and dismissal of the showcase, are turned into view
 * model events. Navigation and intent commands come back through a single long-lived collector.
 */
package sender.ui

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.ads.banner.BannerData
import app.ads2.AdModule
import app.navigation.result.PermissionResultRecipient
import app.navigation.result.ResultState
import app.receiver.state.SenderConnectionUiEvents
import app.receiver.state.SenderConnectionUiState
import app.showcase.ShowcaseState
import app.source.FullScreenAdDisplayer
import app.text.compose.IntroShowcase
import app.ui.util.NavigationCommand
import window.WindowSize
import androidx.activity.compose.LocalActivity
import ad.controller.ContentWithBannerAd
import adstate.HandleAdState
import sender.ui2.SenderConnectionView
import com.zalrozo.beam.share.presentation.connection.sender.SenderConnectionViewModel

@Composable
fun SenderConnectionScreen(
    navController: NavController,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    windowSize: WindowSize,
    permissionResultRecipient: PermissionResultRecipient,
    model: SenderConnectionViewModel = hiltViewModel(),
    bannerData: BannerData
) {
    // The screen must be hosted in an Activity, because the non-null cast throws when none is
    // present.
    val activity = LocalActivity.current as Activity

    val state = model.state.collectAsStateWithLifecycle()
    // Only a Value result holding true is reported as granted; any other result, or a Value of
    // false, is sent as false.
    permissionResultRecipient.onNavResult(listener = { result ->
        model.onEvent(
            SenderConnectionUiEvents.PermissionResult(
                result is ResultState.Value<*> && (result as ResultState.Value<Boolean>).value
            )
        )
    })

    model.commandFlow.HandleAdState(
        fullScreenAdDisplayer = fullScreenAdDisplayer,
        activity = activity,
        adModule = AdModule.SHARE,
        fullScreenAdRequest = FullScreenAdDisplayer.AdType.INTERSTITIAL_AD
    )

    // The constant key starts the collector once and keeps it across recompositions; it is
    // cancelled only when the screen leaves composition.
    LaunchedEffect(key1 = true, block = {
        model.events.collect { commands ->
            when (commands) {
                is NavigationCommand.Navigate -> navController.navigate(commands.destination!!)
                is NavigationCommand.NavigateWithPop -> {
                    // Popping first lets the new destination replace the current entry instead of
                    // stacking on top of it.
                    navController.popBackStack()
                    navController.navigate(commands.destination!!)
                }

                is NavigationCommand.NavigateBack -> navController.navigateUp()
                is NavigationCommand.LaunchIntentWithFallBack -> try {
                    // If starting the first intent throws anything, the fallback intent is
                    // launched instead, and a failure there is not caught.
                    activity.startActivity(commands.successIntent)
                } catch (ex: Throwable) {
                    activity.startActivity(commands.failureIntent)
                }

                else -> Unit
            }
        }
    })

    ContentWithBannerAd(
        bannerData = bannerData,
        content =
            {
                val showcaseState: ShowcaseState = readStateValue(state).showcaseState
                val showIntroShowcase = readStateValue(state).showScreenIntro

                IntroShowcase(showIntroShowcase = showIntroShowcase, dismissShowcase = {
                    model.onEvent(
                        SenderConnectionUiEvents.Default
                    )
                }, showcaseState = showcaseState) {
                    // The state is read again at this point, so the view receives the value
                    // current at this recomposition.
                    SenderConnectionView(
                        showcaseState = showcaseState,
                        windowCategory = windowSize.category,
                        extendedCategory = windowSize.extendedCategory,
                        deviceType = windowSize.deviceType,
                        uiState = readStateValue(state),
                        onEvent = model::onEvent
                    )
                }
            }
    )
}

/**
 * Because this runs inside composable lambdas, the read is tracked, so the content recomposes
 * whenever the state changes.
 */
private fun readStateValue(
    state: State<SenderConnectionUiState>
): SenderConnectionUiState {
    return state.value
}
