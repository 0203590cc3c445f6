/*
 * Renders the share home screen by picking one of three layouts from the window category and
 * giving each the same state values and callbacks. The class holds the states, view model,
 * coroutine scope, file sharer and navigation controller. RenderContent reads each State's current
 * value while composing, so a change to any of them recomposes the chosen layout. Every layout's
 * application click launches a coroutine that passes the clicked content to the dispatcher,
 * together with the view model's click handler and a callback that navigates to an image preview
 * with a base64 string.
 */
package com.zalrozo.beam.share.presentation.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavController
import banner.FeaturedBanner
import com.zalrozo.migration.model.DataContent
import com.zalrozo.beam.share.presentation.home.HomeShareDispatcher as ShareDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import share.navigation.ShareRoute
import screens.ShareHomeScreenLTL
import screens.showShareHome
import app.share.FileSharer
import showcase.IntroShowcaseScope
import window.WindowCategory
import window.WindowSize

/**
 * Only reads listState and booleanState. This class never writes either MutableState, so whatever
 * owns them decides when the list or clickability changes.
 */
class BeamHomeScreenContent(
    private val windowSize: WindowSize,
    private val viewModel: BeamHomeScreenViewModel,
    private val scope: CoroutineScope,
    private val fileSharer: FileSharer,
    private val navController: NavController,
    private val homeState: State<BeamHomeUiState>,
    private val listState: MutableState<List<DataContent>>,
    private val booleanState: MutableState<Boolean>,
    private val bannerState: State<FeaturedBanner>
) {
    /**
     * Declared as an extension on IntroShowcaseScope, so it can only be called inside that scope.
     */
    @Composable
    fun IntroShowcaseScope.RenderContent() {
        when (windowSize.category) {
            // Both portrait categories share one layout. Tablet landscape and mobile landscape
            // each get their own layout below.
            WindowCategory.MOBILE_PORTRAIT, WindowCategory.TABLET_PORTRAIT -> {
                homeContentOf(
                    home = homeState.value.home,
                    featured = bannerState.value,
                    category = windowSize.category,
                    deviceType = windowSize.deviceType,
                    uiList = listState.value,
                    isClickable = booleanState.value,
                    onApplicationClick = { content ->
                        scope.launch {
                            // Runs in a coroutine launched from the class's scope, so the dispatch
                            // outlives the click callback but not the scope. Each click starts a
                            // separate coroutine, and nothing cancels an earlier one.
                            ShareDispatcher.dispatchContent(
                                fileSharer = fileSharer,
                                content = content,
                                onApplicationClick = viewModel::onApplicationClick,
                                onImagePreview = { base64 ->
                                    navController.navigate(
                                        ShareRoute.ImagePreview(base64)
                                    )
                                }
                            )
                        }
                    },
                    onEvent = viewModel::onEvent
                )
            }

            // Takes the same named arguments as the portrait branch, only in a different order.
            WindowCategory.TABLET_LANDSCAPE -> {
                ShareHomeScreenLTL(
                    home = homeState.value.home,
                    featured = bannerState.value,
                    category = windowSize.category,
                    deviceType = windowSize.deviceType,
                    uiList = listState.value,
                    onApplicationClick = { content ->
                        scope.launch {
                            // Same dispatch as the portrait branch. The preview route carries the
                            // base64 string itself, not a reference to it.
                            ShareDispatcher.dispatchContent(
                                fileSharer = fileSharer,
                                content = content,
                                onApplicationClick = viewModel::onApplicationClick,
                                onImagePreview = { base64 ->
                                    navController.navigate(
                                        ShareRoute.ImagePreview(base64)
                                    )
                                }
                            )
                        }
                    },
                    isClickable = booleanState.value,
                    onEvent = viewModel::onEvent
                )
            }

            // Unlike the other two branches, this one passes no window category, only the device
            // type.
            WindowCategory.MOBILE_LANDSCAPE -> {
                showShareHome(
                    home = homeState.value.home,
                    featured = bannerState.value,
                    uiList = listState.value,
                    isClickable = booleanState.value,
                    deviceType = windowSize.deviceType,
                    onApplicationClick = { content ->
                        scope.launch {
                            // Same dispatch as the other branches, so a click behaves the same way
                            // in every layout.
                            ShareDispatcher.dispatchContent(
                                fileSharer = fileSharer,
                                content = content,
                                onApplicationClick = viewModel::onApplicationClick,
                                onImagePreview = { base64 ->
                                    navController.navigate(
                                        ShareRoute.ImagePreview(base64)
                                    )
                                }
                            )
                        }
                    },
                    onEvent = viewModel::onEvent
                )
            }
        }
    }
}
