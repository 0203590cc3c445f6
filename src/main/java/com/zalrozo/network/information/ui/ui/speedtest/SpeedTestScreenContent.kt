/*
 * Draws the speed test screen body by picking one layout composable from the window category, and
 * sends every user action to the view model's onEvent. Each branch reads uiState.value during
 * composition, so the screen redraws when the state changes. The two portrait branches add a start
 * or stop button below their layout, and the two landscape branches draw only their layout
 * composable. A small spacer comes before whichever layout is chosen and an extra-small spacer
 * comes after it.
 */
package com.zalrozo.network.information.ui.ui.speedtest

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape as cornerShape
import androidx.compose.ui.Alignment
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.tutorial2.PrimaryButton
import app.ui.components3.extraSmallSpacer
import app.ui.components3.smallSpacer
import components.WindowCategory
import components.WindowSize
import layout.ContentLayoutScope
import app.resources3.StringResourceIds
import app.speedtest.SpeedButtonState
import speedtest.SpeedTestUiState
import strings.StringResources
import app.ui.theme2.ThemeDimens

/**
 * Bundles the window size, view model and state so that Content can run as an extension inside a
 * ContentLayoutScope.
 */
class SpeedTestScreenContent(
    private val windowSize: WindowSize,
    private val vm: SpeedTestVM,
    private val uiState: State<SpeedTestUiState>,
) {
    @Composable
    fun ContentLayoutScope.Content() {
        smallSpacer()
        when (windowSize.category) {
            WindowCategory.MOBILE_PORTRAIT -> {
                SpeedTestMobilePortrait(
                    state = uiState.value,
                    category = windowSize.category,
                    deviceType = windowSize.deviceType,
                    onEvent = vm::onEvent
                )
                // The button is drawn only while the state is IDLE or IN_PROGRESS, and once the
                // test is FINISHED this branch shows no button.
                if (uiState.value.speedButtonState != SpeedButtonState.FINISHED) {
                    PrimaryButton(
                        // Bottom padding, size bound, full fraction (explicit defaults elsewhere)
                        modifier = Modifier.padding(bottom = ThemeDimens.dimens.buttonBottomPadding)
                            .widthIn(Dp.Unspecified, ThemeDimens.dimens.buttonSizeLimit)
                            .fillMaxWidth(1f)
                            .align(Alignment.CenterHorizontally),
                        text = when (uiState.value.speedButtonState) {
                            // The label follows the current state: stop while a test runs, start
                            // while idle.
                            SpeedButtonState.IN_PROGRESS -> StringResources.getString(StringResourceIds.stop_test)
                            SpeedButtonState.IDLE -> StringResources.getString(StringResourceIds.start_test)
                            SpeedButtonState.FINISHED -> ""
                        },
                        enabled = uiState.value.isServerInformationAvailable,
                        onClick = {
                            vm.onEvent(
                                when (uiState.value.speedButtonState) {
                                    // uiState.value is read at the moment of the tap, so the event
                                    // sent matches the state at that time, and a tap during a run
                                    // sends StopTest.
                                    SpeedButtonState.IN_PROGRESS -> SpeedTestEvent.StopTest.INSTANCE
                                    SpeedButtonState.IDLE -> SpeedTestEvent.StartTest.INSTANCE
                                    SpeedButtonState.FINISHED -> SpeedTestEvent.ReTest.INSTANCE
                                }
                            )
                        }
                    )
                }
            }

            // Tablet portrait uses SpeedTestContent, and its button differs from the mobile one
            // only in taking a rounded corner shape from the theme dimensions.
            WindowCategory.TABLET_PORTRAIT -> {
                SpeedTestContent(
                    state = uiState.value,
                    windowCategory = windowSize.category,
                    deviceType = windowSize.deviceType,
                    onEvent = vm::onEvent
                )

                if (uiState.value.speedButtonState != SpeedButtonState.FINISHED) {
                    // widthIn caps the width before fillMaxWidth applies, so with a 400dp limit
                    // the button is 400dp wide on a 600dp screen and 300dp wide on a 300dp screen.
                    PrimaryButton(
                        modifier = Modifier.padding(bottom = ThemeDimens.dimens.buttonBottomPadding)
                            .widthIn(Dp.Unspecified, ThemeDimens.dimens.buttonSizeLimit)
                            .fillMaxWidth(1f)
                            .align(Alignment.CenterHorizontally),
                        text = when (uiState.value.speedButtonState) {
                            SpeedButtonState.IN_PROGRESS -> StringResources.getString(StringResourceIds.stop_test)
                            SpeedButtonState.IDLE -> StringResources.getString(StringResourceIds.start_test)
                            SpeedButtonState.FINISHED -> ""
                        },
                        enabled = uiState.value.isServerInformationAvailable,
                        shape = cornerShape(ThemeDimens.dimens.buttonCornerRadius),
                        onClick = {
                            vm.onEvent(
                                when (uiState.value.speedButtonState) {
                                    SpeedButtonState.IN_PROGRESS -> SpeedTestEvent.StopTest.INSTANCE
                                    SpeedButtonState.IDLE -> SpeedTestEvent.StartTest.INSTANCE
                                    SpeedButtonState.FINISHED -> SpeedTestEvent.ReTest.INSTANCE
                                }
                            )
                        }
                    )
                }

            }

            // Landscape branches add no button here, because the layout composable receives both
            // the state and onEvent and is the only thing drawn.
            WindowCategory.MOBILE_LANDSCAPE -> {
                SpeedTestMobileLandscape(
                    windowCategory = windowSize.category,
                    deviceType = windowSize.deviceType,
                    uiState = uiState.value,
                    onEvent = vm::onEvent
                )
            }

            WindowCategory.TABLET_LANDSCAPE -> {
                SpeedTestTabletLandscape(
                    windowCategory = windowSize.category,
                    deviceType = windowSize.deviceType,
                    uiState = uiState.value,
                    onEvent = vm::onEvent
                )
            }
        }
        // This trailing spacer follows every branch and matches the smallSpacer at the top.
        extraSmallSpacer()
    }
}
