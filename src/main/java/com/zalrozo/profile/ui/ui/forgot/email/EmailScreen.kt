/*
 * Renders the forgot-password email step, wiring an EmailViewModel to a portrait or landscape
 * layout chosen from the window category. State is read as ForgotState and passed down to
 * stateless layout functions, while every user action travels back up as an EmailEvent through
 * model.onEvent. One-shot effects from model.events go to EffectCollector, so navigation happens
 * only in response to the ViewModel. Loading and dialog fields in the state drive overlay dialogs
 * drawn on top of either layout.
 */
package com.zalrozo.profile.ui.ui.forgot.email

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.hilt.navigation.compose.hiltViewModel
import app.common.lifecycle.HandleLifecycle
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.compose.text.composeText
import app.dialog3.CustomAlertDialog
import app.dialog3.IndeterminateProgressDialog
import app.navigation.scope.NavScope
import app.profile.ui.ProfileComposeButton
import app.ui.components3.largeSpacer
import app.ui.theme2.ThemeDimens
import auth.forgot.ForgotState
import auth.forgot.InputValidation
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds
import ui.compose.input.ComposeOutlinedTextFieldWithError
import app.util2.inputCard
import app.ui.components3.ContentLayout
import app.ui.components3.ContentLayoutWithBackButton
import app.ui.components3.NavBarBackButtonInScope
import window.WindowCategory
import window.WindowSize
import app.ui.components3.WindowSizeUtils

@Composable
fun EmailScreen(
    navigator: NavScope,
    windowSize: WindowSize,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    model: EmailViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so the
    // screen keeps the last value it read but gets no updates while in the background.
    val state = model.state.collectAsStateWithLifecycle()
    // Hands the ViewModel and the owner's lifecycle to HandleLifecycle; lifecycleOwner defaults to
    // the composition's local owner, but a caller can supply another.
    HandleLifecycle(model, lifecycleOwner.lifecycle)
    // The constant key starts collection once when the screen enters composition and cancels it
    // when the screen leaves; recompositions caused by state changes do not resubscribe.
    LaunchedEffect(true) {
        model.events.collect(EffectCollector(navigator))
    }

    // The progress dialog stays over the layout while loading is true and is gone on the first
    // recomposition after it turns false.
    if (state.value.loading) {
        IndeterminateProgressDialog()
    }
    // A null dialogConfiguration shows no alert; a non-null one is drawn with the screen's window
    // category.
    state.value.dialogConfiguration?.let {
        CustomAlertDialog(
            dialogConfiguration = it,
            windowCategory = windowSize.category
        )
    }

    // System back is sent to the ViewModel as BackClicked instead of popping directly, the same
    // event the on-screen back buttons send, so both paths behave alike.
    BackHandler {
        model.onEvent(EmailEvent.BackClicked)
    }

    // Requires the composition's context to be an Activity, which both layout branches receive;
    // any other context makes this cast throw.
    val activity = LocalContext.current as Activity

    // Portrait categories get a shared back-button wrapper around the content, while landscape
    // categories draw their own back button inside the left column.
    when (windowSize.category) {
        WindowCategory.MOBILE_PORTRAIT, WindowCategory.TABLET_PORTRAIT -> {
            ContentLayoutWithBackButton(
                activity = activity,
                onBackClick = {
                    model.onEvent(EmailEvent.BackClicked)
                }) {
                PortraitView(windowSize.category, state.value, model::onEvent)
            }
        }
        WindowCategory.MOBILE_LANDSCAPE, WindowCategory.TABLET_LANDSCAPE -> {
            LandscapeView(windowSize.category, activity, state.value, model::onEvent)
        }
    }
}

/**
 * Splits the width into two equal halves: the left shows the back button, title and description,
 * and the right holds the email field and send button.
 */
@Composable
fun LandscapeView(
    windowCategory: WindowCategory,
    activity: Activity,
    uiState: ForgotState,
    onEvent: (EmailEvent) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier
            .weight(1f)
            .fillMaxHeight()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                NavBarBackButtonInScope({ onEvent(EmailEvent.BackClicked) })
            }
            Column(
                modifier = Modifier
                    .padding(ThemeDimens.dimens.screenPadding)
                    .widthIn(max = ThemeDimens.dimens.sideContentMaxWidth)
                    .fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Weights 0.3 and 0.7 divide the height left over after the texts, placing them
                // about 30% down: with 400dp free, 120dp goes above and 280dp below.
                Spacer(modifier = Modifier
                    .fillMaxWidth()
                    .weight(0.3f))
                // Tablet layouts use the larger H5 title and BODY_2 description, and phones use H6
                // and CAPTION; PortraitView repeats the same choice.
                composeText(
                    TextModel(
                        textRes = StringResourceIds.forgot_password,
                        typeface = if (WindowSizeUtils.isTabletLayout(windowCategory)) TextStyle.H5 else TextStyle.H6,
                        color = ColorValueResources.black,
                        style = FontWeightType.BOLD
                    ), modifier = Modifier.wrapContentSize()
                )
                largeSpacer()
                composeText(
                    TextModel(
                        textRes = StringResourceIds.enter_your_email_description,
                        typeface = if (WindowSizeUtils.isTabletLayout(windowCategory)) TextStyle.BODY_2 else TextStyle.CAPTION,
                        color = ColorValueResources.color_gray_light,
                        style = FontWeightType.REGULAR
                    ),
                    modifier = Modifier
                        .widthIn(max = ThemeDimens.dimens.componentMaxWidth)
                        .fillMaxWidth(),
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier
                    .fillMaxWidth()
                    .weight(0.7f))
            }
        }
        // The right half scrolls on its own, so the field and button stay reachable when the
        // landscape height is short; end padding keeps it off the screen edge.
        Column(
            modifier = Modifier
                .padding(end = ThemeDimens.dimens.endPadding)
                .weight(1f)
                .fillMaxHeight()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 0.4/0.6 spacer pair shares spare height above and below the form, putting it
            // slightly above centre.
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .weight(0.4f))
            ContentLayout {
                // The field shows an error only when validation is INVALID_EMAIL; each keystroke
                // is sent as EmailChanged and the field displays uiState.email, so the text lives
                // in the ViewModel.
                ComposeOutlinedTextFieldWithError(
                    input = inputCard(
                        uiState.email,
                        StringResourceIds.email,
                        uiState.inputValidation == InputValidation.INVALID_EMAIL
                    ),
                    modifier = Modifier
                        .widthIn(max = ThemeDimens.dimens.inputMaxWidth)
                        .fillMaxWidth(),
                    onValueChange = { onEvent(EmailEvent.EmailChanged(it)) }
                )
                // Two large spacers separate the field from the button, and a third is added on
                // tablet landscape only.
                largeSpacer()
                largeSpacer()
                if (WindowSizeUtils.isTabletLandscape(windowCategory)) {
                    largeSpacer()
                }
                // The button is enabled solely from isActionButtonEnabled; unlike the portrait
                // button, its label is not uppercased here.
                ProfileComposeButton(
                    text = stringResource(id = StringResourceIds.send_code),
                    modifier = Modifier
                        .widthIn(max = ThemeDimens.dimens.componentMaxWidth)
                        .fillMaxWidth(),
                    enabled = uiState.isActionButtonEnabled,
                    onClick = { onEvent(EmailEvent.SendCodeClicked) })
            }
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .weight(0.6f))
        }
    }
}

/**
 * Stacks everything in one vertically scrolling column, with the inner column capped at
 * contentMaxWidth and centred, so wide portrait tablets keep a narrow form.
 */
@Composable
fun PortraitView(
    windowCategory: WindowCategory,
    uiState: ForgotState,
    onEvent: (EmailEvent) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier
                .widthIn(max = ThemeDimens.dimens.contentMaxWidth)
                .wrapContentHeight(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            largeSpacer()
            largeSpacer()
            composeText(
                TextModel(
                    textRes = StringResourceIds.forgot_password,
                    typeface = if (WindowSizeUtils.isTabletLayout(windowCategory)) TextStyle.H5 else TextStyle.H6,
                    color = ColorValueResources.black,
                    style = FontWeightType.BOLD
                ), modifier = Modifier.wrapContentSize()
            )
            largeSpacer()
            largeSpacer()
            composeText(
                TextModel(
                    textRes = StringResourceIds.enter_your_email_description,
                    typeface = if (WindowSizeUtils.isTabletLayout(windowCategory)) TextStyle.BODY_2 else TextStyle.CAPTION,
                    color = ColorValueResources.color_gray_light,
                    style = FontWeightType.REGULAR
                ),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )
            largeSpacer()
            largeSpacer()
            // Uses the same input binding as the landscape field: an error only for INVALID_EMAIL,
            // and changes sent as EmailChanged.
            ComposeOutlinedTextFieldWithError(
                input = inputCard(
                        uiState.email,
                    StringResourceIds.email,
                    uiState.inputValidation == InputValidation.INVALID_EMAIL
                ),
                modifier = Modifier.fillMaxWidth(),
                onValueChange = { onEvent(EmailEvent.EmailChanged(it)) }
            )
            largeSpacer()
            largeSpacer()
            // Only mobile portrait gets the third spacer before the button; tablet portrait keeps
            // two.
            if (WindowSizeUtils.isMobilePortrait(windowCategory)) {
                largeSpacer()
            }
            // Kotlin's uppercase() ignores the device locale, so the label is uppercased the same
            // way under every language setting.
            ProfileComposeButton(
                text = stringResource(id = StringResourceIds.send_code).uppercase(),
                modifier = Modifier
                    .widthIn(max = ThemeDimens.dimens.componentMaxWidth)
                    .fillMaxWidth(),
                enabled = uiState.isActionButtonEnabled,
                onClick = { onEvent(EmailEvent.SendCodeClicked) })
            // Trailing spacers leave room below the button when the column is scrolled to its end.
            largeSpacer()
            largeSpacer()
        }
    }
}
