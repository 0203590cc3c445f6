/*
 * Shows a rate-us prompt in a modal bottom sheet, backed by RateUsVM: an icon on non-compact
 * windows, a title, a description, a star rating bar and an OK button. The composable reads the
 * current and maximum rating from the view model's state, and listens to its navigation commands,
 * starting their intents on the activity from ActivityHolder. Star taps in RatingBar are debounced
 * before they reach vm.setRating. The OK button calls vm.launchRateFlow and then asks the caller
 * to dismiss the sheet.
 */
package app.rating

import android.app.Activity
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.SecureFlagPolicy
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.util.NavigationCommand
import app.ui.iconbutton.Button as ButtonKt
import com.zalrozo.beam.clone.presentation.rate_us.RateUsVM
import com.zalrozo.common.ui.dialog.compose.textFlag
import app.ui.image.ResourceImage
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import activity.ActivityHolder
import app.ui.image.rememberResourcePainter
import app.resources3.ColorValueResources
import app.resources3.DrawableIds
import app.resources3.StringResourceIds
import app.ui.components3.isCompact
import app.ui.components3.mediumSpacer
import app.ui.components3.smallSpacer
import app.ui.components3.WindowCategory
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyleType
import app.ui.theme2.ThemeDimens

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RateUsBottomSheetContent(
    windowCategory: WindowCategory,
    vm: RateUsVM = hiltViewModel(),
    sheetState: SheetState,
    onDismissRequest: () -> Unit,
) {
    val context = LocalContext.current
    // ActivityHolder.current must be an Activity at this point, because the unchecked cast throws
    // otherwise.
    val activity = ActivityHolder.current as Activity

    // Lifecycle-aware collection, so reading ratingState.value below recomposes this content when
    // the view model's state changes.
    val ratingState = vm.state.collectAsStateWithLifecycle()

    // The constant key starts the collector once when this composable enters composition and keeps
    // it through recompositions; it is cancelled when the composable leaves composition.
    LaunchedEffect(true) {
        // collectLatest cancels handling of an earlier command if a newer one arrives before that
        // handling finishes.
        vm.asEvents().collectLatest { navigationCommand ->
            when (navigationCommand) {
                is NavigationCommand.LaunchIntent -> {
                    activity.startActivity(navigationCommand.intent)
                }

                is NavigationCommand.LaunchIntentWithFallBack -> {
                    // Falls back to the second intent when the first one cannot be started
                    try {
                        activity.startActivity(navigationCommand.successIntent)
                    } catch (ex: Throwable) {
                        // Reached for any Throwable thrown by the first start, for example
                        // ActivityNotFoundException when no app can handle that intent.
                        activity.startActivity(navigationCommand.failureIntent)
                    }
                }

                else -> {
                }
            }
        }
    }

    // Swiping down, tapping the scrim or pressing back all end in onDismissRequest, and Inherit
    // takes the secure flag from the parent window.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        containerColor = colorResource(id = ColorValueResources.white),
        properties = ModalBottomSheetProperties(
            securePolicy = SecureFlagPolicy.Inherit,
            shouldDismissOnBackPress = true
        )
    ) {
        // The padding leaves the top at zero and pads the sides and bottom, and the box is centred
        // horizontally inside the sheet's column.
        Box(
            modifier = Modifier
                .padding(
                    start = ThemeDimens.dimens.contentPadding,
                    top = 0.dp,
                    end = ThemeDimens.dimens.contentPadding,
                    bottom = ThemeDimens.dimens.contentPadding
                )
                .wrapContentHeight()
                .align(Alignment.CenterHorizontally),
            contentAlignment = Alignment.TopCenter
        ) {
            // Scrolling keeps every element, down to the OK button, reachable when the sheet has
            // less height than the content needs.
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Compact windows skip the icon and its spacer, so the text and stars start at the
                // top of the sheet.
                if(!windowCategory.isCompact()) {
                    Image(
                        modifier = Modifier.size(ThemeDimens.dimens.iconSize, ThemeDimens.dimens.iconSize),
                        painter = rememberResourcePainter(DrawableIds.ic_rate_us_cricle),
                        contentDescription = null,
                    )
                    mediumSpacer()
                }
                ComposeText(
                    textModel = TextModel(
                        text = stringResource(StringResourceIds.rate_us),
                        style = TextStyleType.BODY_1,
                        weight = FontWeightType.SEMI_BOLD
                    ),
                    textAlign = TextAlign.Center
                )
                mediumSpacer()
                ComposeText(
                    modifier = Modifier.fillMaxWidth(),
                    textModel = TextModel(
                        text = stringResource(StringResourceIds.rate_us_description_new),
                        style = TextStyleType.BODY_2,
                        weight = FontWeightType.REGULAR,
                        color = ColorValueResources.color_gray,
                        flag = textFlag()
                    ),
                    textAlign = TextAlign.Center
                )
                smallSpacer()
                // RatingBar remembers its starting value, so only the first currentRating it
                // receives sets the shown stars, and later state changes do not reset them.
                RatingBar(
                    initialRating = ratingState.value.currentRating,
                    starCount = ratingState.value.maxRating,
                    onRatingChanged = {
                        vm.setRating(it)
                    }
                )
                mediumSpacer()
               // launchRateFlow runs before dismissal is requested, and any event the view model
               // emits after this composable leaves composition is no longer collected here.
               ButtonKt(
                   modifier = Modifier.widthIn(min = ThemeDimens.dimens.buttonMinWidth),
                   contentPadding = PaddingValues(
                       horizontal = ThemeDimens.dimens.buttonPaddingHorizontal,
                       vertical = ThemeDimens.dimens.buttonPaddingVertical
                   ),
                   label = stringResource(StringResourceIds.ok),
                   textStyle = TextStyleType.BODY_2,
                   onClick = {
                       vm.launchRateFlow(context)
                       onDismissRequest.invoke()
                   },
               )

                mediumSpacer()
            }

        }
    }
}

/**
 * Draws starCount stars, filled up to the selected count, where tapping star i selects i; a change
 * goes to onRatingChanged only after the selection has held for 500 ms and differs from the last
 * value reported.
 */
@Composable
fun RatingBar(
    starCount: Int = 5,
    initialRating: Int = 3,
    onRatingChanged: (Int) -> Unit
) {
    // selectedStars is what the row shows and previousRating is the last value reported; both are
    // seeded once from initialRating and ignore later changes to it.
    var selectedStars by remember { mutableIntStateOf(initialRating.toInt()) }
    var previousRating by remember { mutableIntStateOf(initialRating.toInt()) }
    // Reports the rating only once the selection has stayed unchanged for 500 ms
    LaunchedEffect(selectedStars) {
        // Example: tapping 2 and then 4 within 500 ms cancels the run keyed on 2, so only 4 is
        // reported; tapping 4 and then back to the starting 3 reports nothing, since 3 equals
        // previousRating.
        delay(500)
        if (selectedStars != previousRating) {
            previousRating = selectedStars
            onRatingChanged(previousRating)
        }
    }

    Row {
        // A starCount of zero or less gives an empty range, so no stars are drawn.
        for (i in 1..starCount) {
            // With five stars and selectedStars at 3, stars 1 to 3 are filled and stars 4 and 5
            // are empty.
            val starIcon = if (i <= selectedStars) {
                DrawableIds.ic_star_filled
            } else {
                DrawableIds.ic_start_empty
            }

            // Because the size comes before clickable and the padding comes after it, the whole
            // iconSize square takes taps while the star is drawn 4 dp inside it on each side.
            ResourceImage(
                id = starIcon,
                contentDescription = "Star $i",
                modifier = Modifier
                    .size(ThemeDimens.dimens.iconSize)
                    .clickable {
                        // Tapping the already selected star leaves the state unchanged and starts
                        // no new debounce, and no tap can select zero stars.
                        selectedStars = i
                    }
                    .padding(4.dp)
            )
        }
    }
}
