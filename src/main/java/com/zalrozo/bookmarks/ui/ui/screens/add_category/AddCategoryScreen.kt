/*
 * Shows a modal bottom sheet where the user types a category name and saves it, with
 * AddCategoryViewModel holding the state. The screen reads the name from the view model's state
 * flow. It sends text edits, clear taps and save taps back as AddCategoryUiAction values. Two
 * startup effects run: one passes the navigation args' categories to the view model, and the other
 * listens on the view model's event flow. A Success event hides the keyboard and passes its value
 * to `added`, and an Error event shows a toast. Cancel and Save are both drawn by the private
 * ActionButton, which gives each button equal width and throttled clicks.
 */
package com.zalrozo.bookmarks.ui.ui.screens.add_category

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.rememberAsyncImagePainter
import com.zalrozo.common.ui.dialog.compose.Action
import kotlinx.coroutines.flow.collectLatest
import bookmarkres.R as BookmarkR
import app.dialog3.ButtonStyle
import commonres.R as CommonR
import app.tutorial2.PrimaryButton as AppButton
import ui.compose.input.ComposeOutlinedTextField
import rowmodels.buildRowModel
import theme.Theme
import app.ui.util.ActionThrottler
import app.compose.text.ComposeText
import app.compose.text.TextModel
import app.compose.text.TextStyle
import typography.TextWeight
import uikit.WindowCategory
import uikit.WindowSize
import app.ui.components3.extraSmallSpacer
import uikit.sectionSpacer

/**
 * The caller owns the sheet state and decides what dismissal and a successful add mean. This
 * composable never closes the sheet itself, because Success only calls `added`.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddCategoryScreen(
    addCategoryNavArgs: AddCategoryNavArgs,
    windowSize: WindowSize,
    sheetState: SheetState,
    model: AddCategoryViewModel = hiltViewModel(),
    added: (String) -> Unit,
    onDismissRequest: () -> Unit,
) {
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Collection stops while the lifecycle is below STARTED, so any name update arriving then
    // shows up once the screen is visible again.
    val uiState by model.state.collectAsStateWithLifecycle()

    // The constant key makes this run once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(true) {
        model.setCategories(addCategoryNavArgs.categories)
    }

    LaunchedEffect(true) {
        // collectLatest cancels the handling of an earlier event when a newer one arrives. Both
        // branches here finish without suspending, so events are in effect handled one at a time
        // in order.
        model.events.collectLatest {
            when (it) {
                is AddCategoryEvent.Success -> {
                    // The controller is null when no software keyboard controller is provided, and
                    // then only `added` runs.
                    keyboardController?.hide()
                    added(it.value)
                }

                is AddCategoryEvent.Error -> Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Scrim taps and swipe-down dismissal call the same onDismissRequest that the Cancel button
    // uses.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        containerColor = colorResource(CommonR.color.white),
    ) {
        // Medium padding goes on top and extra-small padding on the other three sides, and align
        // centers the box within the sheet's column.
        Box(
            modifier = Modifier
                .padding(
                    top = Theme.dimens.medium,
                    bottom = Theme.dimens.extraSmall,
                    start = Theme.dimens.extraSmall,
                    end = Theme.dimens.extraSmall,
                )
                .wrapContentHeight()
                .align(Alignment.CenterHorizontally),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A null contentDescription marks the illustration as decorative for accessibility
                // services.
                Image(
                    painter = rememberAsyncImagePainter(BookmarkR.drawable.ic_bookmark_add_category),
                    contentDescription = null,
                    modifier = Modifier.size(
                        width = Theme.dimens.imageSize,
                        height = Theme.dimens.imageSize,
                    ),
                )
                extraSmallSpacer()
                ComposeText(
                    TextModel(
                        stringResource(CommonR.string.add_bookmark_category),
                        TextStyle.SUBTITLE_1,
                        TextWeight.SEMI_BOLD,
                    ),
                    textAlign = TextAlign.Center,
                )
                extraSmallSpacer()
                // The field shows only uiState.name, and each keystroke goes to the view model as
                // NameChanged. The visible text therefore changes only after the state flow emits
                // the new name.
                ComposeOutlinedTextField(
                    input = buildRowModel(
                        uiState.name,
                        CommonR.string.bookmark_category
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    trailingIcon = {
                        if (uiState.name.isNotEmpty()) {
                            // This clear icon appears only while the name is non-empty. What
                            // clearing does is up to the view model.
                            IconButton(onClick = { model.onUiAction(AddCategoryUiAction.ClearClicked) }) {
                                Icon(imageVector = Icons.Default.Close, contentDescription = null)
                            }
                        }
                    },
                    onValueChange = { model.onUiAction(AddCategoryUiAction.NameChanged(it)) },
                )
                sectionSpacer()
                // The row fills the width it is given but never grows past maxContentWidth, which
                // keeps the buttons from stretching on wide windows.
                Row(
                    modifier = Modifier
                        .widthIn(max = Theme.dimens.maxContentWidth)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(Theme.dimens.buttonSpacing),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Cancel skips the view model and calls onDismissRequest directly, drawn
                    // outlined with a transparent container and grey content.
                    ActionButton(
                        windowCategory = windowSize.category,
                        buttonColors = ButtonDefaults.buttonColors(
                            containerColor = Color.Transparent,
                            contentColor = colorResource(CommonR.color.grey),
                        ),
                        action = Action(
                            stringResource(CommonR.string.cancel),
                            ButtonStyle.OUTLINED,
                            onDismissRequest,
                        ),
                    )
                    // Save only sends SaveClicked. Its outcome arrives later as a Success or Error
                    // event on the events flow handled above.
                    ActionButton(
                        windowCategory = windowSize.category,
                        buttonColors = ButtonDefaults.buttonColors(
                            containerColor = colorResource(CommonR.color.blue_opt_10),
                            contentColor = colorResource(CommonR.color.blue),
                        ),
                        action = Action(
                            stringResource(CommonR.string.btn_save),
                            ButtonStyle.FILLED
                        ) {
                            model.onUiAction(AddCategoryUiAction.SaveClicked)
                        },
                    )
                }
            }
        }
    }
}

/**
 * The RowScope receiver is what allows weight(1f). With both buttons weighted equally, a 400dp row
 * with 16dp buttonSpacing gives each button 192dp.
 */
@Composable
private fun RowScope.ActionButton(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    buttonColors: ButtonColors,
    action: Action,
) {
    // Guards against repeated taps firing the action more than once
    val throttler = remember { ActionThrottler() }
    // The throttler is remembered per call site, so Cancel and Save each keep their own interval
    // and a tap on one does not block the other.
    AppButton(
        modifier = modifier.weight(1f),
        text = action.text,
        shape = RoundedCornerShape(
            if (windowCategory == WindowCategory.TABLET_PORTRAIT) {
                // Tablet portrait windows get the larger radius, and every other window category
                // falls through to cornerRadius.
                Theme.dimens.radiusLarge
            } else {
                Theme.dimens.cornerRadius
            }
        ),
        colors = buttonColors,
        onClick = { throttler.runIfIntervalElapsed(action.onClick) },
    )
}
