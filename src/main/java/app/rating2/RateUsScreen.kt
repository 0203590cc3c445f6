/*
 * Shows a modal bottom sheet that asks the user for a star rating and then starts a review flow.
 * RateUsBottomSheet hands off to RateUsBottomSheetView, which owns the sheet state and turns the
 * view model's navigation events into activity launches. RateUsBottomSheetContent draws the sheet
 * from vm.state and sends star changes to vm.updateRating. Its OK button calls vm.requestReview
 * and then the dismiss path, which hides the sheet before telling the caller. RatingBar keeps its
 * own star state and reports a value only after taps have paused.
 */
package app.rating2

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.SecureFlagPolicy
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyleType
import app.ui.util.NavigationCommand.LaunchIntent
import app.ui.util.NavigationCommand.LaunchIntentWithFallBack
import app.resources3.ColorValueResources
import app.resources3.DrawableIds
import app.resources3.StringResourceIds
import app.ui.iconbutton.Button as AppButton
import app.ui.image.ResourceImage
import app.ui.theme2.AppTheme
import app.ui.components3.VerticalSpacerLarge
import app.ui.components3.VerticalSpacerMedium
import app.window.WindowCategory
import app.window.WindowSize
import app.ui.components3.isCompactWidth
import com.zalrozo.beam.dashboard.ui.rateus.RateUsVM
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Entry point for callers; when no view model is passed, hiltViewModel supplies one from the
 * nearest ViewModelStoreOwner.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RateUsBottomSheet(windowSize: WindowSize, vm: RateUsVM = hiltViewModel(), dismiss: () -> Unit) {
    RateUsBottomSheetView(windowSize, vm, dismiss)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RateUsBottomSheetContent(
    windowCategory: WindowCategory,
    vm: RateUsVM = hiltViewModel(),
    sheetState: SheetState,
    onDismissRequest: () -> Unit
) {
    val context = LocalContext.current
    val rateState by vm.state.collectAsStateWithLifecycle()
    // Back press and outside taps both go through onDismissRequest, so every way of closing runs
    // the same hide-then-dismiss lambda built in RateUsBottomSheetView.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        containerColor = colorResource(ColorValueResources.white),
        properties = ModalBottomSheetProperties(
            securePolicy = SecureFlagPolicy.Inherit,
            shouldDismissOnBackPress = true
        )
    ) {
        Box(
            modifier = Modifier
                .padding(
                    bottom = AppTheme.dimens.spacingMedium,
                    start = AppTheme.dimens.spacingMedium,
                    end = AppTheme.dimens.spacingMedium
                )
                .wrapContentHeight()
                .align(Alignment.CenterHorizontally),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The round illustration and its spacer are drawn only when the width is not
                // compact, so compact layouts open straight on the title.
                if (!isCompactWidth(windowCategory)) {
                    Image(
                        painterResource(id = DrawableIds.ic_rate_us_cricle),
                        contentDescription = null,
                        modifier = Modifier.size(AppTheme.dimens.iconSize, AppTheme.dimens.iconSize)
                    )
                    VerticalSpacerMedium()
                }
                ComposeText(
                    TextModel(
                        stringResource(id = StringResourceIds.rate_us),
                        TextStyleType.BODY_1,
                        FontWeightType.SEMI_BOLD
                    ),
                    textAlign = TextAlign.Center
                )
                VerticalSpacerMedium()
                ComposeText(
                    modifier = Modifier.fillMaxWidth(),
                    textModel = TextModel(
                        text = stringResource(id = StringResourceIds.rate_us_description_new),
                        color = ColorValueResources.color_gray,
                        typeface = TextStyleType.BODY_2,
                        style = FontWeightType.REGULAR
                    ),
                    textAlign = TextAlign.Center
                )
                VerticalSpacerLarge()
                // RatingBar copies currentRating into its own remembered state only on first
                // composition, so later changes to rateState.currentRating do not move the stars
                // on screen.
                RatingBar(
                    maxRating = rateState.maxRating,
                    initialRating = rateState.currentRating,
                    onRatingChanged = { vm.updateRating(it) }
                )
                VerticalSpacerMedium()
                AppButton(
                    modifier = Modifier.widthIn(min = AppTheme.dimens.buttonMinWidth),
                    contentPadding = PaddingValues(
                        horizontal = AppTheme.dimens.buttonHorizontalPadding,
                        vertical = AppTheme.dimens.buttonVerticalPadding
                    ),
                    text = stringResource(id = StringResourceIds.ok),
                    textStyle = TextStyleType.BODY_2,
                    onClick = {
                        vm.requestReview(context)
                        onDismissRequest()
                    }
                )
                VerticalSpacerMedium()
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RateUsBottomSheetView(
    windowSize: WindowSize,
    vm: RateUsVM,
    dismiss: () -> Unit
) {
    // The cast throws when LocalActivity.current is null, so this view must be hosted inside an
    // Activity.
    val context = LocalActivity.current as Activity
    // skipPartiallyExpanded makes the sheet open straight to full height, and confirmValueChange
    // accepts every state change, including the swipe to hidden.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { true }
    )
    val coroutineScope = rememberCoroutineScope()

    // A constant key starts one collector when the view enters composition and cancels it when the
    // view leaves, so events are not collected while the sheet is gone.
    LaunchedEffect(key1 = true) {
        vm.events.collectLatest { event ->
            when (event) {
                is LaunchIntentWithFallBack -> {
                    // runCatching catches any exception from the first launch, such as no app
                    // handling the intent, and retries with failureIntent; an exception from that
                    // second launch is not caught here.
                    kotlin.runCatching {
                        context.startActivity(event.successIntent)
                    }.onFailure {
                        context.startActivity(event.failureIntent)
                    }
                }

                is LaunchIntent -> {
                    // This launch has no fallback, so a failure propagates out of the collector.
                    context.startActivity(event.intent)
                }
            }
        }
    }

    RateUsBottomSheetContent(
        windowCategory = windowSize.category,
        vm,
        sheetState = sheetState,
        onDismissRequest = {
            coroutineScope.launch { sheetState.hide() }.invokeOnCompletion { dismiss() }
        }
    )
}


/**
 * Shows maxRating tappable stars and reports the chosen value through onRatingChanged after a 500
 * ms pause.
 */
@Composable
fun RatingBar(maxRating: Int = 5, initialRating: Int = 3, onRatingChanged: (Int) -> Unit) {
    // rating follows taps at once and drives the drawing, while currentRating holds the last value
    // reported; both start at initialRating, so re-tapping the initial star reports nothing.
    val rating = remember { mutableIntStateOf(initialRating) }
    val currentRating = remember { mutableIntStateOf(initialRating) }
    // Launch debounce logic
    LaunchedEffect(rating.intValue) {
        delay(500) // Debounce time: 500ms
        if (rating.intValue != currentRating.intValue) {
            currentRating.intValue = rating.intValue
            onRatingChanged(currentRating.intValue) // Call the callback with the final rating
        }
    }

    Row {
        // With maxRating 5 and rating 3, stars 1 to 3 are filled and stars 4 and 5 are empty; a
        // maxRating below 1 gives an empty range and no stars.
        for (i in 1..maxRating) {
            ResourceImage(
                imageRes = if (i <= rating.intValue) DrawableIds.ic_star_filled else DrawableIds.ic_start_empty,
                contentDescription = "Star $i",
                modifier = Modifier
                    .size(AppTheme.dimens.iconSize)
                    .clickable { rating.intValue = i }
                    .padding(4.dp)
            )
        }
    }
}
