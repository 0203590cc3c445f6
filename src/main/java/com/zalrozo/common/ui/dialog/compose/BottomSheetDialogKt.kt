/*
 * Renders a modal bottom sheet dialog described by a DialogConfiguration. CustomBottomSheet either
 * shows a progress indicator or hands off to BottomSheetContainer. The container lays out an
 * optional image, title and description, then picks a button set from the configuration subtype.
 * Every button click first hides the shared SheetState in a coroutine and runs the Action's
 * onClick only from that job's completion handler, through an ActionThrottler remembered by the
 * calling composable. Back press or outside-tap dismissal follows the same hide-then-callback
 * order, calling the configuration's dismissRequest afterwards. spannedToAnnotatedString is a
 * standalone helper that maps Android text spans to Compose span styles.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.zalrozo.common.ui.dialog.compose

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.window.SecureFlagPolicy
import androidx.compose.ui.zIndex
import coil.compose.rememberAsyncImagePainter
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyleType
import app.compose.text.composeText
import app.dialog3.ButtonStyle
import app.dialog3.DialogStyle
import app.dialog3.Orientation
import app.dialog3.ProgressDialog
import app.dialog3.SecondaryActionType
import app.dialog3.TextAlignment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.resources3.R
import app.ui.theme2.AppTheme
import app.ui.components3.WindowCategory
import app.ui.components3.mediumSpacer
import app.ui.components3.smallSpacer
import app.font.interBold
import app.ui.util.ActionThrottler
import app.tutorial2.Button as filledButton
import app.tutorial2.outlinedActionButton
import app.tutorial2.verticalSpacer

/**
 * Click handler for the vertical layout's outlined secondary button. It hides the sheet in the
 * given scope and runs the action once the hide job ends, so the sheet starts closing before the
 * caller's code runs.
 */
private fun onVerticalActionClick(scope: CoroutineScope, sheetState: SheetState, throttler: ActionThrottler, action: Action) {
    // launch returns a Job, and invokeOnCompletion fires when it finishes normally, is cancelled
    // (for example when the scope leaves composition) or throws. onClick can therefore still run
    // when the hide animation did not complete.
    scope.launch {
        sheetState.hide()
    }.invokeOnCompletion { onVerticalActionComplete(throttler, action, it) }
}

/**
 * The completion cause e1 is not inspected. The action is passed to runIfIntervalElapsed in every
 * case rather than being invoked directly.
 */
private fun onVerticalActionComplete(throttler: ActionThrottler, action: Action, e1: Throwable?) {
    throttler.runIfIntervalElapsed(action.onClick)
}

/**
 * Same hide-then-act sequence as onVerticalActionClick, used by the horizontal Row's outlined
 * secondary button with the throttler remembered in ConfirmationDialog.
 */
private fun onHorizontalActionClick(scope: CoroutineScope, sheetState: SheetState, throttler: ActionThrottler, action: Action) {
    scope.launch {
        sheetState.hide()
    }.invokeOnCompletion { onHorizontalActionComplete(throttler, action, it) }
}

/**
 * Like its vertical counterpart, it ignores the completion cause and routes onClick through the
 * throttler.
 */
private fun onHorizontalActionComplete(throttler: ActionThrottler, action: Action, e1: Throwable?) {
    throttler.runIfIntervalElapsed(action.onClick)
}

/**
 * Public entry point. A ProgressDialog configuration bypasses the sheet entirely, so
 * BottomSheetContainer only ever receives the other subtypes.
 */
@Composable
fun CustomBottomSheet(
    windowCategory: WindowCategory,
    dialogConfiguration: DialogConfiguration
) {
    // The smart cast gives access to description, which is passed as the progress text.
    if (dialogConfiguration is DialogConfiguration.ProgressDialog) {
        ProgressDialog(customText = dialogConfiguration.description)
    } else {
        // All other configurations share one sheet layout; the subtype is examined again inside to
        // choose the buttons.
        BottomSheetContainer(
            windowCategory = windowCategory,
            configuration = dialogConfiguration
        )
    }
}

/**
 * Single primary button with a red-tinted container and red content, overriding AddButton's blue
 * default. The minimum width keeps a short label from producing a narrow button.
 */
@Composable
private fun ErrorDialog(
    action: Action,
    sheetState: SheetState,
    windowCategory: WindowCategory
) {
    AddButton(
        modifier = Modifier.defaultMinSize(minWidth = AppTheme.dimens.buttonMinWidth),
        windowCategory = windowCategory,
        action = action,
        sheetState = sheetState,
        buttonColors = ButtonDefaults.buttonColors(
            containerColor = colorResource(R.color.red_opt_10),
            contentColor = colorResource(R.color.red)
        )
    )
}

/**
 * Uses AddButton's default blue colours. It is only called when SimpleDialog has a non-null
 * primaryAction, so a simple dialog can show no button at all.
 */
@Composable
private fun SimpleDialogButton(
    action: Action,
    sheetState: SheetState,
    windowCategory: WindowCategory
) {
    AddButton(
        modifier = Modifier.defaultMinSize(minWidth = AppTheme.dimens.buttonMinWidth),
        windowCategory = windowCategory,
        action = action,
        sheetState = sheetState
    )
}

/**
 * Renders the same as SimpleDialogButton: default colours and the same minimum width, with no
 * warning-specific styling.
 */
@Composable
private fun WarningDialog(
    action: Action,
    sheetState: SheetState,
    windowCategory: WindowCategory
) {
    AddButton(
        modifier = Modifier.defaultMinSize(minWidth = AppTheme.dimens.buttonMinWidth),
        windowCategory = windowCategory,
        action = action,
        sheetState = sheetState
    )
}

/**
 * Converts a Spanned into an AnnotatedString. Only StyleSpans whose style is exactly BOLD or
 * ITALIC, and UnderlineSpans, are mapped. Other span types, and other typeface styles such as
 * BOLD_ITALIC, fall through the when blocks and add nothing.
 */
@Composable
fun spannedToAnnotatedString(spanned: Spanned): AnnotatedString {
    return buildAnnotatedString {
        // Asking for Any::class over the full length returns every attached span regardless of
        // type; the when below filters them.
        val spans = spanned.getSpans(0, spanned.length, Any::class.java)

        for (span in spans) {
            // Start and end come from the same spanned whose string is appended at the end, so
            // each range addresses the same characters in the result. For example, bold on 0..4 of
            // "Hello world" stays on "Hello".
            val start = spanned.getSpanStart(span)
            val end = spanned.getSpanEnd(span)
            val flags = spanned.getSpanFlags(span)

            when (span) {
                is StyleSpan -> when (span.style) {
                    // Bold is expressed by switching to the interBold font family rather than by
                    // setting a font weight.
                    Typeface.BOLD -> addStyle(SpanStyle(fontFamily = interBold), start, end)
                    Typeface.ITALIC -> addStyle(SpanStyle(fontStyle = FontStyle.Italic), start, end)
                }
                is UnderlineSpan -> addStyle(
                    SpanStyle(textDecoration = TextDecoration.Underline),
                    start,
                    end
                )
            }
        }
        // Styles are recorded before the text is appended. The builder keeps the ranges and
        // applies them to the final text, so this order still produces styled text.
        append(spanned.toString())
    }
}

/**
 * Filled button used for most actions in this sheet. The default colours are a blue tint, with
 * grey used when the button is disabled. The coroutine scope and throttler are remembered per
 * AddButton instance, so two buttons on one sheet do not share a throttler.
 */
@Composable
fun AddButton(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    action: Action,
    sheetState: SheetState,
    buttonColors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = colorResource(R.color.blue_opt_10),
        contentColor = colorResource(R.color.blue),
        disabledContainerColor = colorResource(R.color.grey_opt_10),
        disabledContentColor = colorResource(R.color.grey)
    )
) {
    val scope = rememberCoroutineScope()
    val throttler = remember { ActionThrottler() }
    // Tablet portrait gets largeSpacing as the corner radius. Every other window category uses
    // buttonCornerRadius, and the outlined buttons in ConfirmationDialog repeat this rule.
    val cornerRadius = if (windowCategory == WindowCategory.TABLET_PORTRAIT) {
        AppTheme.dimens.largeSpacing
    } else {
        AppTheme.dimens.buttonCornerRadius
    }

    filledButton(
        modifier = modifier,
        text = action.text,
        shape = RoundedCornerShape(cornerRadius),
        buttonColors = buttonColors,
        isSmall = false
    ) {
        // Clicking hides the sheet first; the action runs from the completion handler, not in the
        // click itself.
        scope.launch {
            sheetState.hide()
        }.invokeOnCompletion { onAddButtonComplete(throttler, action, it) }
    }
}

/**
 * Completion callback for AddButton. The Throwable from the hide job is ignored, so onClick is
 * throttled and run whether hiding succeeded, failed or was cancelled.
 */
private fun onAddButtonComplete(
    throttler: ActionThrottler,
    action: Action,
    e1: Throwable?
) {
    throttler.runIfIntervalElapsed(action.onClick)
}

/**
 * Hosts the modal sheet. The SheetState created here is passed down to every button so any of them
 * can hide this sheet.
 */
@Composable
private fun BottomSheetContainer(
    windowCategory: WindowCategory,
    configuration: DialogConfiguration
) {
    // skipPartiallyExpanded makes the sheet move only between fully expanded and hidden.
    // confirmValueChange accepts or refuses each requested sheet value change by autoDismiss
    // alone.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { isDismissEnabled(configuration, it) }
    )
    // Scope for the dismissal coroutine. Buttons remember their own scopes.
    val scope = rememberCoroutineScope()

    // Back press or an outside tap triggers onDismissRequest, which hides then notifies.
    // Back-press dismissal is also gated by autoDismiss through the properties, and securePolicy
    // Inherit takes the secure-window flag from the parent window. zIndex(2f) draws the sheet
    // above siblings that have a lower z-index.
    ModalBottomSheet(
        onDismissRequest = { onBottomSheetDismiss(scope, sheetState, configuration) },
        modifier = Modifier.zIndex(2f),
        sheetState = sheetState,
        containerColor = colorResource(R.color.white),
        properties = ModalBottomSheetProperties(
            securePolicy = SecureFlagPolicy.Inherit,
            shouldDismissOnBackPress = configuration.autoDismiss
        )
    ) {
        // Horizontal padding on both sides, a smaller top gap and a larger bottom gap. The box is
        // centred in the sheet's column and sized to its content height.
        Box(
            modifier = Modifier
                .padding(
                    start = AppTheme.dimens.horizontalPadding,
                    top = AppTheme.dimens.itemSpacing,
                    end = AppTheme.dimens.horizontalPadding,
                    bottom = AppTheme.dimens.largeSpacing
                )
                .wrapContentHeight()
                .align(Alignment.CenterHorizontally)
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // The header image is skipped entirely in mobile landscape, along with the spacer
                // after it, which leaves more vertical room for text and buttons.
                if (windowCategory != WindowCategory.MOBILE_LANDSCAPE) {
                    val density = LocalDensity.current
                    // mainImageSize is treated as pixels and converted to dp with the current
                    // density. For example, a width of 300 at density 2.0 gives 150.dp.
                    val width = with(density) { configuration.mainImageSize.width.toDp() }
                    val height = with(density) { configuration.mainImageSize.height.toDp() }

                    // A zero size falls back to the default image size
                    val imageWidth = if (configuration.mainImageSize.width == 0) {
                        AppTheme.dimens.defaultImageSize
                    } else {
                        width
                    }
                    val imageHeight = if (configuration.mainImageSize.height == 0) {
                        AppTheme.dimens.defaultImageSize
                    } else {
                        height
                    }

                    // The image is loaded asynchronously from mainImage. sizeIn comes first, so
                    // the later size is constrained by imageMaxWidth: a requested width larger
                    // than that cap is clamped to it. ContentScale.Fit keeps the image's aspect
                    // ratio inside that box.
                    Image(
                        painter = rememberAsyncImagePainter(configuration.mainImage),
                        contentDescription = null,
                        modifier = Modifier
                            .sizeIn(maxWidth = AppTheme.dimens.imageMaxWidth)
                            .size(imageWidth, imageHeight),
                        contentScale = ContentScale.Fit
                    )

                    verticalSpacer()
                }

                // The title is optional. When present it is centred, semi-bold BODY_1 text; when
                // null, nothing is drawn and the medium spacer below still follows.
                configuration.title?.let {
                    composeText(
                        textModel = TextModel(
                            text = it,
                            typeface = TextStyleType.BODY_1,
                            style = FontWeightType.SEMI_BOLD
                        ),
                        textAlign = TextAlign.Center
                    )
                }

                // This spacer is drawn unconditionally, so a dialog without title or description
                // still has this gap above the buttons.
                mediumSpacer()

                configuration.description?.let {
                    // On tablet landscape the description is centred by its modifier and wraps its
                    // own width; descriptionTextAlign is not consulted in this branch. Other
                    // categories fill the width and apply the configured alignment.
                    if (windowCategory == WindowCategory.TABLET_LANDSCAPE) {
                        composeText(
                            textModel = TextModel(
                                text = it,
                                typeface = TextStyleType.BODY_2,
                                style = FontWeightType.REGULAR,
                                color = R.color.color_gray,
                            ),
                            modifier = Modifier.align(Alignment.CenterHorizontally)
                        )
                    } else {
                        composeText(
                            textModel = TextModel(
                                text = it,
                                typeface = TextStyleType.BODY_2,
                                style = FontWeightType.REGULAR,
                                color = R.color.color_gray,
                            ),
                            modifier = Modifier.fillMaxWidth(),
                            textAlign = when (configuration.descriptionTextAlign) {
                                // This mapping covers START, END and CENTER, translating the
                                // dialog's own enum to Compose TextAlign.
                                TextAlignment.START -> TextAlign.Start
                                TextAlignment.END -> TextAlign.End
                                TextAlignment.CENTER -> TextAlign.Center
                            }
                        )
                    }
                }

                // Small gap between the text block and the buttons.
                smallSpacer()

                // The button area is chosen by configuration subtype. Only ConfirmationDialog
                // shows two actions; the ProgressDialog branch is empty because CustomBottomSheet
                // never routes that subtype here.
                when (configuration) {
                    is DialogConfiguration.ConfirmationDialog -> {
                        ConfirmationDialog(
                            actionOrientation = configuration.actionOrientation,
                            dialogStyle = configuration.primaryActionType,
                            secondaryActionType = configuration.secondaryActionType,
                            primaryAction = configuration.primaryAction,
                            secondaryAction = configuration.secondaryAction,
                            sheetState = sheetState,
                            windowCategory = windowCategory
                        )
                    }

                    is DialogConfiguration.SimpleDialog -> {
                        // primaryAction is nullable for SimpleDialog only. When it is null, the
                        // sheet can be closed only through dismissal.
                        configuration.primaryAction?.let {
                            SimpleDialogButton(
                                action = it,
                                sheetState = sheetState,
                                windowCategory = windowCategory
                            )
                        }
                    }

                    is DialogConfiguration.WarningDialog -> {
                        WarningDialog(
                            action = configuration.primaryAction,
                            sheetState = sheetState,
                            windowCategory = windowCategory
                        )
                    }

                    is DialogConfiguration.ErrorDialog -> {
                        ErrorDialog(
                            action = configuration.primaryAction,
                            sheetState = sheetState,
                            windowCategory = windowCategory
                        )
                    }

                    is DialogConfiguration.ProgressDialog -> {}
                }

            }
        }
    }
}

/**
 * The target SheetValue is not considered, so with autoDismiss false every state change offered to
 * confirmValueChange is refused, and with true every one is accepted.
 */
private fun isDismissEnabled(
    configuration: DialogConfiguration,
    it: SheetValue
): Boolean {
    return configuration.autoDismiss
}

/**
 * Runs from onDismissRequest. It animates the sheet hidden and calls dismissRequest once the hide
 * job ends, whether or not it completed normally.
 */
private fun onBottomSheetDismiss(scope: CoroutineScope, sheetState: SheetState, configuration: DialogConfiguration) {
    scope.launch {
        sheetState.hide()
    }.invokeOnCompletion { onBottomSheetDismissComplete(configuration, it) }
}

/**
 * dismissRequest is optional; when it is null, dismissal only hides the sheet and nothing else is
 * notified.
 */
private fun onBottomSheetDismissComplete(configuration: DialogConfiguration, e1: Throwable?) {
    configuration.dismissRequest?.invoke()
}

/**
 * Two-button layout. Colours come from DialogStyle for the primary action and from
 * SecondaryActionType combined with the secondary action's ButtonStyle. The throttler remembered
 * here is used only by the outlined secondary button; AddButton instances carry their own.
 */
@Composable
private fun ConfirmationDialog(
    actionOrientation: Orientation,
    dialogStyle: DialogStyle,
    secondaryActionType: SecondaryActionType,
    primaryAction: Action,
    secondaryAction: Action,
    sheetState: SheetState,
    windowCategory: WindowCategory
) {
    val scope = rememberCoroutineScope()
    val throttler = remember { ActionThrottler() }
    // SENSITIVE maps to red, SIMPLE to blue and CONNECTION to green, each as a light tint
    // container with full-strength content colour.
    val primaryColors: ButtonColors = when (dialogStyle) {
        DialogStyle.SENSITIVE -> ButtonDefaults.buttonColors(
            containerColor = colorResource(R.color.red_opt_10),
            contentColor = colorResource(R.color.red)
        )
        DialogStyle.SIMPLE -> ButtonDefaults.buttonColors(
            containerColor = colorResource(R.color.blue_opt_10),
            contentColor = colorResource(R.color.blue)
        )
        DialogStyle.CONNECTION -> ButtonDefaults.buttonColors(
            containerColor = colorResource(R.color.green_opt_10),
            contentColor = colorResource(R.color.green)
        )
    }
    // Background passed only to outlinedActionButton; the AddButton paths use secondaryColors
    // alone.
    val secondaryBackground = when (secondaryActionType) {
        SecondaryActionType.SENSITIVE -> colorResource(R.color.red_opt_10)
        SecondaryActionType.SIMPLE -> colorResource(R.color.blue_opt_10)
        SecondaryActionType.DEFAULT -> colorResource(R.color.transparent)
    }
    // Within each SecondaryActionType, FILLED and OUTLINED produce identical colours. TRANSPARENT
    // always yields a transparent container with grey content, whatever the type.
    val secondaryColors: ButtonColors = when (secondaryActionType) {
        SecondaryActionType.SENSITIVE -> when (secondaryAction.actionStyle) {
            ButtonStyle.FILLED -> ButtonDefaults.buttonColors(
                containerColor = colorResource(R.color.red_opt_10),
                contentColor = colorResource(R.color.red)
            )
            ButtonStyle.OUTLINED -> ButtonDefaults.buttonColors(
                containerColor = colorResource(R.color.red_opt_10),
                contentColor = colorResource(R.color.red)
            )
            ButtonStyle.TRANSPARENT -> ButtonDefaults.buttonColors(
                containerColor = colorResource(R.color.transparent),
                contentColor = colorResource(R.color.grey)
            )
        }
        SecondaryActionType.SIMPLE -> when (secondaryAction.actionStyle) {
            ButtonStyle.FILLED -> ButtonDefaults.buttonColors(
                containerColor = colorResource(R.color.blue_opt_10),
                contentColor = colorResource(R.color.blue)
            )
            ButtonStyle.OUTLINED -> ButtonDefaults.buttonColors(
                containerColor = colorResource(R.color.blue_opt_10),
                contentColor = colorResource(R.color.blue)
            )
            ButtonStyle.TRANSPARENT -> ButtonDefaults.buttonColors(
                containerColor = colorResource(R.color.transparent),
                contentColor = colorResource(R.color.grey)
            )
        }
        SecondaryActionType.DEFAULT -> when (secondaryAction.actionStyle) {
            ButtonStyle.FILLED -> ButtonDefaults.buttonColors(
                containerColor = colorResource(R.color.grey_opt_10),
                contentColor = colorResource(R.color.grey)
            )
            ButtonStyle.OUTLINED -> ButtonDefaults.buttonColors(
                containerColor = colorResource(R.color.grey_opt_10),
                contentColor = colorResource(R.color.grey)
            )
            ButtonStyle.TRANSPARENT -> ButtonDefaults.buttonColors(
                containerColor = colorResource(R.color.transparent),
                contentColor = colorResource(R.color.grey)
            )
        }
    }

    // VERTICAL stacks the buttons in a column. Any other Orientation value falls to the else
    // branch and places them side by side.
    when (actionOrientation) {
        Orientation.VERTICAL -> {
            Column(verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.itemSpacing)) {
                // In the vertical layout only FILLED goes through AddButton; OUTLINED and
                // TRANSPARENT secondaries both use the outlined button.
                if (secondaryAction.actionStyle == ButtonStyle.FILLED) {
                    AddButton(
                        modifier = Modifier.fillMaxWidth(),
                        windowCategory = windowCategory,
                        action = secondaryAction,
                        sheetState = sheetState,
                        buttonColors = secondaryColors
                    )
                } else {
                    // Shape follows the same tablet-portrait rule as AddButton. Splash is disabled
                    // while the hover effect is enabled, and the click runs through
                    // onVerticalActionClick with this dialog's throttler.
                    outlinedActionButton(
                        modifier = Modifier.fillMaxWidth(),
                        buttonText = secondaryAction.text,
                        backgroundColor = secondaryBackground,
                        buttonColors = secondaryColors,
                        shape = RoundedCornerShape(
                            if (windowCategory == WindowCategory.TABLET_PORTRAIT) {
                                AppTheme.dimens.largeSpacing
                            } else {
                                AppTheme.dimens.buttonCornerRadius
                            }
                        ),
                        enableSplash = false,
                        shouldHoverEffect = true
                    ) {
                        onVerticalActionClick(
                            scope = scope,
                            sheetState = sheetState,
                            throttler = throttler,
                            action = secondaryAction
                        )
                    }
                }


                // The primary button is emitted after the secondary, so it sits below it at full
                // width.
                AddButton(
                    modifier = Modifier.fillMaxWidth(),
                    windowCategory = windowCategory,
                    action = primaryAction,
                    sheetState = sheetState,
                    buttonColors = primaryColors
                )

            }
        }

        else -> {
            // The row has a minimum height, and both buttons take weight 1f, so they split the
            // width equally after itemSpacing.
            Row(
                modifier = Modifier
                    .defaultMinSize(minHeight = AppTheme.dimens.rowMinHeight)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.itemSpacing),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Unlike the vertical layout, TRANSPARENT also goes through AddButton here, so
                // only OUTLINED uses the outlined button in a row.
                if (secondaryAction.actionStyle == ButtonStyle.FILLED || secondaryAction.actionStyle == ButtonStyle.TRANSPARENT) {
                    AddButton(
                        modifier = Modifier.weight(1f),
                        windowCategory = windowCategory,
                        action = secondaryAction,
                        sheetState = sheetState,
                        buttonColors = secondaryColors
                    )
                } else {
                    // The outlined variant uses the same shape rule and flags as in the vertical
                    // layout, but clicks go through onHorizontalActionClick.
                    outlinedActionButton(
                        modifier = Modifier.weight(1f),
                        buttonText = secondaryAction.text,
                        backgroundColor = secondaryBackground,
                        buttonColors = secondaryColors,
                        shape = RoundedCornerShape(
                            if (windowCategory == WindowCategory.TABLET_PORTRAIT) {
                                AppTheme.dimens.largeSpacing
                            } else {
                                AppTheme.dimens.buttonCornerRadius
                            }
                        ),
                        enableSplash = false,
                        shouldHoverEffect = true
                    ) {
                        onHorizontalActionClick(
                            scope = scope,
                            sheetState = sheetState,
                            throttler = throttler,
                            action = secondaryAction
                        )
                    }
                }

                // The primary button comes second, placing it at the end side of the row next to
                // the secondary.
                AddButton(
                    modifier = Modifier.weight(1f),
                    windowCategory = windowCategory,
                    action = primaryAction,
                    sheetState = sheetState,
                    buttonColors = primaryColors
                )

            }
        }
    }
}
