/*
 * Renders the sign-up form and connects it to SignUpViewModel. State flows in from model.state as
 * a SignUpState, and user input flows back as SignUpAction values through model.onEvent. One-shot
 * DialogRequest events from model.events drive navigation or close the activity. SignUpScreen
 * picks PortraitView, wrapped in a nav-bar layout, or LandscapeView, which draws its own back
 * button and title, by window category; both build the same three fields, hint and button from one
 * state. Per-field error highlighting comes from inputValidation, while all three fields are given
 * the same errorMessage.
 */
package com.zalrozo.profile.ui.ui.signup

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.common.lifecycle.HandleLifecycle
import ui.compose.input.ComposeOutlinedTextField
import app.compose.text.FontWeightType
import app.compose.text.ComposeText as StyledText
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.compose.text.composeText
import app.dialog3.CustomAlertDialog
import app.dialog3.IndeterminateProgressDialog
import app.font.interBold
import app.icons.R as IconsR
import app.image.transform.ImageLoader
import app.image.transform.Transformation
import app.navigation.scope.NavScope
import app.profile.ui.DialogRequest
import app.profile.ui.ProfileComposeButton
import app.profile.ui.navigateToDestination
import app.resources3.ColorValueResources
import app.resources3.R
import app.signup.InputValidation
import app.signup.SignUpField
import app.signup.SignUpState
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.NavBarBackButtonInScope
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSize
import app.ui.components3.WindowSizeUtils
import app.ui.components3.extraSmallSpacer
import app.ui.components3.largeSpacer
import app.ui.components3.mediumSpacer
import app.ui.components3.smallSpacer
import app.ui.spacing.AdaptiveSpacer
import app.ui.theme2.ThemeDimens
import app.util2.inputCard
import androidx.compose.material.MaterialTheme

/**
 * Composable function for the Sign-Up screen.
 *
 * @param navigator Navigation controller for navigating to different screens.
 * @param windowSize Size of the window for adaptive layout.
 * @param lifecycleOwner Owner of the lifecycle the screen follows.
 * @param model ViewModel associated with the screen.
 */
@Suppress("ktlint:standard:function-naming")
@Composable
fun SignUpScreen(
    navigator: NavScope,
    windowSize: WindowSize,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    model: SignUpViewModel = hiltViewModel(),
) {
    // The context must be the Activity itself, because the `as` cast throws ClassCastException for
    // any other context; the Activity is needed for finish() and for the layouts below.
    val activity = (LocalContext.current) as Activity
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so state
    // emitted while the screen is stopped is not drawn until it is visible again, and each new
    // state triggers recomposition.
    val uiState: SignUpState by model.state.collectAsStateWithLifecycle()
    // lifecycleOwner defaults to the composition's owner, so a caller can hand in a different
    // lifecycle to drive the model through HandleLifecycle.
    HandleLifecycle(model, lifecycleOwner.lifecycle)
    // The constant key starts this coroutine once when the screen enters composition and keeps it
    // across recompositions; it is cancelled only when the screen leaves, so collect() suspends
    // here for the whole lifetime of the screen.
    LaunchedEffect(true) {
        model.events.collect { event ->
            when (event) {
                is DialogRequest.Navigate -> {
                    // Navigate carries the destination to open, while the other cases below carry
                    // no data.
                    navigator.navigateToDestination(event.action)
                }
                DialogRequest.Check -> {
                    // Check only pops this screen off the back stack and leaves the activity
                    // running.
                    navigator.popBackStack()
                }
                DialogRequest.Finish -> {
                    // Finish closes the whole host activity rather than just this destination.
                    activity.finish()
                }
                is DialogRequest.Other -> {
                }
            }
        }
    }
    // The progress dialog is part of composition only while loading is true, so it disappears on
    // the first state with loading false.
    if (uiState.loading) {
        IndeterminateProgressDialog()
    }
    // Dialog
    uiState.dialogConfiguration?.let {
        // The alert stays on screen as long as the state carries a non-null dialogConfiguration;
        // it goes away only when a later state sets it to null.
        CustomAlertDialog(it, windowSize.category)
    }
    // Back press
    BackHandler {
        // System back is not handled here; it sends the same BackPress action as the toolbar
        // arrow, so back behaviour comes from whichever event the model sends back on
        // model.events.
        model.onEvent(SignUpAction.BackPress)
    }

    // Portrait categories use the shared nav-bar layout with its title and back arrow, while
    // landscape categories draw their own header row inside LandscapeView.
    when (windowSize.category) {
        WindowCategory.MOBILE_PORTRAIT,
        WindowCategory.TABLET_PORTRAIT,
        -> {
            ContentLayoutWithNavBar(
                title = stringResource(id = R.string.profile),
                activity = activity,
                extendedCategory = windowSize.extendedCategory,
                onBackClick = {
                    model.onEvent(
                        SignUpAction.BackPress,
                    )
                },
            ) {
                // The method reference gives both layouts the same single entry point into the
                // model for every user action.
                PortraitView(windowSize.category, uiState, model::onEvent)
            }
        }

        WindowCategory.MOBILE_LANDSCAPE,
        WindowCategory.TABLET_LANDSCAPE,
        -> {
            LandscapeView(windowSize.category, activity, uiState, model::onEvent)
        }
    }
}

/**
 * Splits the screen into two equal-width columns: the left one holds the back row, title, heading
 * and description, and the right one holds the fields, the hint and the button. Only the right
 * column scrolls, so the header stays put while a tall form scrolls.
 */
@Suppress("ktlint:standard:function-naming")
@Composable
fun LandscapeView(
    windowCategory: WindowCategory,
    activity: Activity,
    uiState: SignUpState,
    onEvent: (SignUpAction) -> Unit,
) {
    Column(
        modifier =
            Modifier
                .fillMaxSize(),
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxSize(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) here and on the form column gives each column half of the row's width.
            Column(
                modifier =
                    Modifier
                        .weight(1f)
                        .fillMaxHeight(),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The back arrow sends the same BackPress action as the system back handler,
                    // so both paths behave the same.
                    NavBarBackButtonInScope(onBack = { onEvent(SignUpAction.BackPress) })
                    smallSpacer(false)
                    StyledText(
                        modifier = Modifier.fillMaxWidth().weight(1f),
                        text = stringResource(id = R.string.profile),
                        style =
                            MaterialTheme.typography.h6.copy(
                                color = colorResource(ColorValueResources.black),
                                fontFamily = interBold,
                            ),
                    )
                }
                Column(
                    modifier =
                        Modifier
                            .padding(ThemeDimens.current.screenPadding)
                            .fillMaxHeight(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Tablet categories get the larger heading style, for example H5 instead of H6
                    // on a phone; the description and hint below step down the same way.
                    TextModel(
                        textRes = R.string.sign_up,
                        typeface = if (WindowSizeUtils.isTabletLayout(windowCategory)) TextStyle.H5 else TextStyle.H6,
                        style = FontWeightType.BOLD,
                        color = ColorValueResources.black,
                    ).composeText(Modifier.wrapContentSize())
                    extraSmallSpacer()
                    TextModel(
                        textRes = R.string.sign_up_description,
                        typeface = if (WindowSizeUtils.isTabletLayout(windowCategory)) TextStyle.BODY_2 else TextStyle.CAPTION,
                        style = FontWeightType.REGULAR,
                        color = ColorValueResources.color_gray,
                    ).composeText(
                        Modifier.widthIn(max = ThemeDimens.current.wideMaxWidth).fillMaxWidth(),
                        TextAlign.Center,
                    )
                    // The two medium spacers are stacked to give a larger gap under the
                    // description than any single spacer gives.
                    mediumSpacer()
                    mediumSpacer()
                }
            }
            // The end padding is applied before weight and scroll, so it stays outside the
            // scrolling area; Arrangement.Center only centres the form when it is shorter than the
            // column.
            Column(
                modifier =
                    Modifier
                        .padding(end = ThemeDimens.current.horizontalPadding)
                        .weight(1f)
                        .fillMaxHeight()
                        .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                mediumSpacer()
                // The name field is marked in error for either the EMPTY_NAME or the INVALID_NAME
                // result, while the other fields each react to one result only.
                ComposeOutlinedTextField(
                    input = inputCard(
                    value = uiState.name,
                    label = R.string.name,
                    error = uiState.inputValidation == InputValidation.EMPTY_NAME || uiState.inputValidation == InputValidation.INVALID_NAME,
                ),
                    modifier = Modifier.widthIn(max = ThemeDimens.current.fieldMaxWidth).fillMaxWidth(),
                    errorText = uiState.errorMessage,
                ) {
                    // Each keystroke sends the full new text tagged with its SignUpField, so one
                    // action type serves all three fields.
                    onEvent(SignUpAction.OnInputChanged(SignUpField.NAME, it))
                }
                extraSmallSpacer()
                // The email field turns red only for INVALID_EMAIL, but it still receives the
                // shared errorMessage.
                ComposeOutlinedTextField(
                    input = inputCard(
                    value = uiState.email,
                    label = R.string.email,
                    error = uiState.inputValidation == InputValidation.INVALID_EMAIL,
                ),
                    modifier = Modifier.widthIn(max = ThemeDimens.current.fieldMaxWidth).fillMaxWidth(),
                    errorText = uiState.errorMessage,
                ) {
                    onEvent(SignUpAction.OnInputChanged(SignUpField.EMAIL, it))
                }
                extraSmallSpacer()
                // isPassword follows hidePassword from state, so masking changes only after the
                // model handles the toggle and emits a new state.
                ComposeOutlinedTextField(
                    input = inputCard(
                    value = uiState.password,
                    label = R.string.password,
                    error = uiState.inputValidation == InputValidation.WEAK_PASSWORD,
                ),
                    modifier = Modifier.widthIn(max = ThemeDimens.current.fieldMaxWidth).fillMaxWidth(),
                    isPassword = uiState.hidePassword,
                    errorText = uiState.errorMessage,
                    trailingIcon = {
                        PasswordToggleIcon(uiState, onEvent)
                    },
                ) {
                    onEvent(SignUpAction.OnInputChanged(SignUpField.PASSWORD, it))
                }
                // A large spacer separates the password field from the password-strength hint.
                largeSpacer()
                TextModel(
                    textRes = R.string.strong_passward_suggestion,
                    typeface = if (WindowSizeUtils.isTabletLayout(windowCategory)) TextStyle.CAPTION else TextStyle.OVERLINE,
                    style = FontWeightType.REGULAR,
                    color = ColorValueResources.color_gray_light,
                ).composeText(
                    Modifier.widthIn(max = ThemeDimens.current.fieldMaxWidth).fillMaxWidth(),
                    TextAlign.Start,
                )
                // Phones get an AdaptiveSpacer before the button, while tablets use a fixed
                // extra-small gap.
                if (WindowSizeUtils.isMobileLayout(windowCategory)) {
                    AdaptiveSpacer()
                } else {
                    extraSmallSpacer()
                }
                // Here the button is capped at wideMaxWidth, not at the fieldMaxWidth used for the
                // fields; enabled comes straight from isActionButtonEnabled in state.
                ProfileComposeButton(
                    text = stringResource(id = R.string.sign_up),
                    modifier = Modifier.widthIn(max = ThemeDimens.current.wideMaxWidth).fillMaxWidth(),
                    enabled = uiState.isActionButtonEnabled,
                ) {
                    onEvent(SignUpAction.SignUp)
                }
                extraSmallSpacer()
            }
        }
    }
}

/**
 * Lays out the same content as LandscapeView in one centred column, and the whole page scrolls
 * vertically. The heading and description colours and the spacing before the button differ from
 * the landscape version.
 */
@Suppress("ktlint:standard:function-naming")
@Composable
fun PortraitView(
    windowCategory: WindowCategory,
    uiState: SignUpState,
    onEvent: (SignUpAction) -> Unit,
) {
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // widthIn comes before fillMaxSize, so the column fills the width only up to
        // contentMaxWidth, and the outer column's CenterHorizontally centres it on wide screens.
        Column(
            modifier =
                Modifier
                    .widthIn(max = ThemeDimens.current.contentMaxWidth)
                    .fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            mediumSpacer()
            TextModel(
                textRes = R.string.sign_up,
                typeface = if (WindowSizeUtils.isTabletLayout(windowCategory)) TextStyle.H5 else TextStyle.H6,
                style = FontWeightType.BOLD,
                color = ColorValueResources.black,
            ).composeText(Modifier.wrapContentSize())
            extraSmallSpacer()
            TextModel(
                textRes = R.string.sign_up_description,
                typeface = if (WindowSizeUtils.isTabletLayout(windowCategory)) TextStyle.BODY_2 else TextStyle.CAPTION,
                style = FontWeightType.REGULAR,
                color = ColorValueResources.color_gray_light,
            ).composeText(
                Modifier.widthIn(max = ThemeDimens.current.contentMaxWidth).fillMaxWidth(),
                TextAlign.Center,
            )
            mediumSpacer()
            mediumSpacer()

            // The fields fill the capped inner column, so their width is bounded by
            // contentMaxWidth rather than fieldMaxWidth.
            ComposeOutlinedTextField(
                input = inputCard(
                value = uiState.name,
                label = R.string.name,
                error = uiState.inputValidation == InputValidation.EMPTY_NAME || uiState.inputValidation == InputValidation.INVALID_NAME,
            ),
                modifier = Modifier.fillMaxWidth(),
                errorText = uiState.errorMessage,
            ) {
                onEvent(
                    SignUpAction.OnInputChanged(SignUpField.NAME, it),
                )
            }
            extraSmallSpacer()
            ComposeOutlinedTextField(
                input = inputCard(
                value = uiState.email,
                label = R.string.email,
                error = uiState.inputValidation == InputValidation.INVALID_EMAIL,
            ),
                modifier = Modifier.fillMaxWidth(),
                errorText = uiState.errorMessage,
            ) {
                onEvent(
                    SignUpAction.OnInputChanged(SignUpField.EMAIL, it),
                )
            }
            extraSmallSpacer()
            ComposeOutlinedTextField(
                input = inputCard(
                value = uiState.password,
                label = R.string.password,
                error = uiState.inputValidation == InputValidation.WEAK_PASSWORD,
            ),
                modifier = Modifier.fillMaxWidth(),
                isPassword = uiState.hidePassword,
                errorText = uiState.errorMessage,
                trailingIcon = {
                    PasswordToggleIcon(uiState, onEvent)
                },
            ) {
                onEvent(
                    SignUpAction.OnInputChanged(SignUpField.PASSWORD, it),
                )
            }
            largeSpacer()
            TextModel(
                textRes = R.string.strong_passward_suggestion,
                typeface = if (WindowSizeUtils.isTabletLayout(windowCategory)) TextStyle.CAPTION else TextStyle.OVERLINE,
                style = FontWeightType.REGULAR,
                color = ColorValueResources.color_gray,
            ).composeText(
                Modifier.widthIn(max = ThemeDimens.current.fieldMaxWidth).fillMaxWidth(),
                TextAlign.Start,
            )
            // Two medium spacers stand in for the landscape version's window-dependent spacer, so
            // the gap before the button is the same on phones and tablets.
            mediumSpacer()
            mediumSpacer()
            // In portrait the button uses the same fieldMaxWidth cap as the hint above it.
            ProfileComposeButton(
                text = stringResource(id = R.string.sign_up),
                modifier = Modifier.widthIn(max = ThemeDimens.current.fieldMaxWidth).fillMaxWidth(),
                enabled = uiState.isActionButtonEnabled,
            ) {
                onEvent(SignUpAction.SignUp)
            }
            extraSmallSpacer()
        }
    }
}

// Icon inside the password field that switches between hidden and shown password.
@Suppress("ktlint:standard:function-naming")
@Composable
private fun PasswordToggleIcon(
    uiState: SignUpState,
    onEvent: (SignUpAction) -> Unit,
) {
    // The Box centres the icon inside the slot the text field gives to trailing content.
    Box(contentAlignment = Alignment.Center) {
        // The icon shows the hide drawable while hidePassword is true and the show drawable
        // otherwise, and it is tinted storm grey.
        ImageLoader(
            model = if (uiState.hidePassword) IconsR.drawable.ic_hide_password else IconsR.drawable.ic_show_password,
            modifier =
                Modifier
                    .clip(RoundedCornerShape(ThemeDimens.current.iconCornerRadius))
                    .size(ThemeDimens.current.iconSize)
                    .clickable { onEvent(SignUpAction.OnHidePassword(!uiState.hidePassword)) },
            colorFilter = ColorFilter.tint(colorResource(ColorValueResources.storm_grey)),
            transformation = Transformation(ThemeDimens.current.iconSize.value.toInt()),
            contentDescription = null,
        )
    }
}
