/*
 * Shows a modal bottom sheet where the user types a name for a new folder and returns it to the
 * previous screen. When the screen enters composition, the folder list from the navigation
 * arguments is handed to the view model. Each keystroke and the save tap go to the view model as
 * AddFolderEvent values. The view model's state decides how the error is shown and whether the
 * button is enabled. Actions the view model emits are collected here and passed to
 * AddFolderEventHandler, which hides the keyboard and pops with the result.
 */
package com.zalrozo.beam.melnolia.presentation.file_explorer.add_folder

import app.ui.components3.Border as BorderModel
import app.ui.components3.ContentSpacer
import app.ui.components3.SectionSpacer
import adaptive.WindowSize
import app.ui.components3.WindowCategory as WindowType
import app.ui.components3.isTablet as isLargeScreen
import app.ui.components3.isMobileLandscapeWindow
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import coil.compose.rememberAsyncImagePainter
import designsystem.R
import app.common.lifecycle.HandleLifecycle
import addfolder.AddFolderNavArgs
import addfolder.FolderNameError
import forms.toTextFieldModel
import icons.R as IconsR
import ui.compose.input.ComposeOutlinedTextField as AppTextField
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.compose.text.FontWeightType
import app.compose.text.composeText as Label
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyleType
import app.ui.theme2.ThemeDimens

/**
 * AddFolderScreen is the composable UI component responsible for rendering the
 * "Add Folder" screen within the navigation flow.
 *
 * @param windowSize The current window size, used for responsive layout adjustments.
 * @param addFolderNavArgs Navigation arguments containing folders and result key for navigation outcomes.
 * @param navController The navigation controller used to handle back navigation.
 * @param lifecycleOwner Lifecycle owner whose lifecycle is bound to the view model,
 * defaults to LocalLifecycleOwner.
 * @param viewModel The view model holding the screen state and handling user actions.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddFolderScreen(
    windowSize: WindowSize,
    addFolderNavArgs: AddFolderNavArgs,
    navController: NavController,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    viewModel: AddFolderViewModel = hiltViewModel(),
) {
    // Keyed on Unit, this runs once when the screen enters composition, not on every
    // recomposition, so the view model receives the folder list only once per visit.
    LaunchedEffect(Unit) { viewModel.onFoldersLoaded(addFolderNavArgs.splitFolders()) }
    // This is read during composition so the event collector below can capture it. It may be null,
    // and the handler only hides the keyboard through a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    // The view model is bound to the lifecycle passed in, which by default is the local owner's
    // lifecycle.
    HandleLifecycle(viewModel, lifecycleOwner.lifecycle)
    // The collector starts once and lives as long as the screen is composed. With collectLatest, a
    // new action cancels the handling of the previous one if that handling is still suspended.
    LaunchedEffect(true) {
        viewModel.events.collectLatest { event ->
            AddFolderEventHandler(
                event = event,
                keyboardController = keyboardController,
                navController = navController,
                routeArgs = addFolderNavArgs
            )
        }
    }
    // ========================================================================
    // == Compose section
    // ========================================================================
    val state = viewModel.state.collectAsStateWithLifecycle()
    // With skipPartiallyExpanded set, the sheet opens fully expanded and never rests at a half
    // height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()

    ModalBottomSheet(
        onDismissRequest = {
            scope.launch {
                // The hide animation runs first. Popping the back stack straight away would remove
                // the sheet without that animation.
                sheetState.hide()
            }.invokeOnCompletion {
                // invokeOnCompletion runs even if the hide coroutine is cancelled, so the screen
                // is still popped.
                navController.popBackStack()
            }
        },
        sheetState = sheetState,
        containerColor = colorResource(id = R.color.white)
    ) {
        // imePadding lifts the content above the soft keyboard. The bottom padding uses the
        // horizontal dimension, not the vertical one.
        Box(
            modifier = Modifier
                .padding(
                    start = ThemeDimens.dimens.horizontal,
                    top = ThemeDimens.dimens.vertical,
                    end = ThemeDimens.dimens.horizontal,
                    bottom = ThemeDimens.dimens.horizontal
                )
                .imePadding()
                .wrapContentHeight()
                .align(Alignment.CenterHorizontally)
        ) {
            // Scrolling keeps the field and the button reachable when the keyboard leaves little
            // height.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // In mobile landscape the icon and its spacer are left out to save vertical space.
                if (!windowSize.isMobileLandscapeWindow()) {
                    Image(
                        painter = rememberAsyncImagePainter(model = IconsR.drawable.ic_directory_circle),
                        contentDescription = null,
                        modifier = Modifier.size(ThemeDimens.dimens.large)
                    )
                    ContentSpacer()
                }
                // Large-screen window categories get the H5 title style and all others get H6.
                Label(
                    TextModel(
                        R.string.add_new_folder,
                        if (windowSize.category.isLargeScreen()) TextStyleType.H5 else TextStyleType.H6,
                        FontWeightType.MEDIUM
                    )
                )
                ContentSpacer()

                // The field shows an error for both INVALID and DUPLICATE. Only DUPLICATE also
                // turns the border red; an INVALID name keeps the mercury border. Every change is
                // sent as NameChanged, so the view model can recompute the error on each
                // keystroke.
                AppTextField(
                    input = state.value.name.toTextFieldModel(
                        R.string.enter_folder_name,
                        state.value.error == FolderNameError.INVALID || state.value.error == FolderNameError.DUPLICATE,
                        BorderModel(
                            color = if (state.value.error == FolderNameError.DUPLICATE) R.color.red_opt_20 else R.color.color_mercury,
                            shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_10))
                        )
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    onValueChange = { newValue ->
                        viewModel.onUiAction(AddFolderEvent.NameChanged(newValue))
                    }
                )
                SectionSpacer()

                // The button is enabled only while the error is null, so a DUPLICATE name disables
                // it. Submit only reaches the view model, which decides whether to emit a Create
                // action that closes the screen.
                PrimaryButton(
                    modifier = Modifier
                        .wrapContentWidth()
                        .widthIn(min = ThemeDimens.dimens.buttonMinWidth),
                    windowType = windowSize.category,
                    text = stringResource(id = R.string.save_folder),
                    enabled = state.value.error == null,
                    onClick = {
                        viewModel.onUiAction(AddFolderEvent.Submit)
                    },
                )
            }
        }
    }
}

/**
 * Wraps AppButton with the screen's blue colour scheme. When disabled, the container keeps the
 * same light blue and the text turns white.
 */
@Composable
private fun PrimaryButton(
    modifier: Modifier = Modifier,
    windowType: WindowType,
    text: String,
    enabled: Boolean = true,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = colorResource(id = R.color.blue_opt_10),
        contentColor = colorResource(id = R.color.blue),
        disabledContainerColor = colorResource(id = R.color.blue_opt_10),
        disabledContentColor = colorResource(id = R.color.white),
    ),
    onClick: () -> Unit,
) {
    // Tablets in portrait get a larger corner radius
    val cornerRadius = if (windowType == WindowType.TABLET_PORTRAIT) {
        ThemeDimens.dimens.radiusLarge
    } else {
        // Every other window category, including landscape tablets and phones, uses the medium
        // radius.
        ThemeDimens.dimens.radiusMedium
    }
    // isLoading is fixed to false, so this screen never shows a loading state on the button. Only
    // enabled changes its look.
    AppButton(
        modifier = modifier.fillMaxWidth(),
        text = text,
        shape = RoundedCornerShape(cornerRadius),
        colors = colors,
        isLoading = false,
        enabled = enabled,
        onClick = onClick,
    )
}
