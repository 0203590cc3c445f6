/*
 * Builds the edit-profile screen. It reads the view model's state as lifecycle-aware Compose state
 * and draws either a single stacked column or a two-column layout, depending on the window
 * category. User actions in either layout travel as UiEvent values to the view model's onEvent.
 * One-off events coming back from the view model are collected once and turned into navigation or
 * a photo-picker launch. A picked image is measured and handed to the view model, scaled to a
 * fixed width. Loading, composable-dialog and alert states are drawn from the same state object
 * alongside the layout.
 */
package com.zalrozo.profile.ui.ui.profile.edit

import android.app.Activity
import android.content.Context
import android.net.Uri

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.zalrozo.beam.core.api.model.UserProfile
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient

import app.ui.components3.ContentLayoutWithNavBar
import common.WindowCategory
import common.WindowSize
import app.ui.components3.ItemSpacer
import app.ui.components3.isTabletLayout as isTablet

import commonresources.R

import app.tutorial2.PrimaryButton

import app.dialog3.CustomAlertDialog
import app.dialog3.IndeterminateProgressDialog

import app.signup.SignUpField

import app.image.transform.AppImage as AppIcon
import app.image.transform.AppImage

import ui.compose.input.ComposeOutlinedTextField

import java.io.File

import app.common.lifecycle.HandleLifecycle

import profileresources.R as ProfileR

import app.util2.inputCard
import app.util2.getImageSize

import app.ui.components3.SectionSpacer

import app.signup.InputValidation
import app.compose.text.TextColorSpec
import editprofile.ProfileState

import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyle

import theme.AppTheme

/**
 * Hosts the screen. It owns the picker launcher and the event collection, and it picks the layout.
 * The two layout composables below only render state and report events.
 */
@Composable
fun EditProfileScreen(
    userProfile: UserProfile,
    navigator: DestinationsNavigator,
    windowSize: WindowSize,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    permissionResultRecipient: ResultRecipient<*, Boolean>,
    viewModel: EditProfileScreenViewModel = hiltViewModel(),
) {

    // Collection pauses while the lifecycle is below STARTED, so the state read here can lag the
    // flow while the screen is in the background.
    val viewState by viewModel.state.collectAsStateWithLifecycle()
    // Requires the local context to be an Activity, because the cast fails otherwise. The Activity
    // is passed to the nav-bar layout, while appContext keeps the plain Context for image work.
    val context = LocalContext.current as Activity
    val appContext = LocalContext.current

    HandleLifecycle(viewModel, lifecycleOwner.lifecycle)

    // A composable supplied through state is invoked on every recomposition while it is non-null,
    // so clearing it in state is what removes it from the screen.
    viewState.dialogComposable?.invoke()

    permissionResultRecipient.onNavResult { navResult ->
        if (navResult is NavResult.Value) {
            navResult.value
        }
    }

    // Holds the last picker result. It is set before processing, so it keeps the URI even when the
    // image size cannot be read.
    var selectedImageUri by remember { mutableStateOf<Uri?>(null) }
    // A null URI means the user closed the picker without choosing, and the chain below then does
    // nothing.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        selectedImageUri = uri
        // If getImageSize yields null, no processing request is sent.
        selectedImageUri?.let { imageUri ->
            imageUri.getImageSize(appContext)?.let { (width, height) ->
                // Scales the picked image to a fixed width, keeping its aspect ratio
                val targetWidth = 200.dp.value.toInt()
                // The height keeps the aspect ratio: a 1000x500 image gives 500 / 1000 * 200 =
                // 100, so the view model receives 200 by 100. The width is the raw number of the
                // dp value, not a pixel count adjusted for screen density.
                viewModel.processImage(
                    appContext,
                    imageUri,
                    targetWidth,
                    (height.toFloat() / width * targetWidth).toInt()
                )
            }
        }
    }

    // The constant key starts collection once per entry into composition. Recompositions do not
    // restart it, and leaving the composition cancels it. It sits after the launcher because the
    // collector needs both the navigator and the launcher.
    LaunchedEffect(true) {
        viewModel.events.collect(ProfileEventCollector(navigator, launcher))
    }

    // Drawn alongside the layout, not instead of it, so the form stays composed underneath while
    // loading.
    if (viewState.loading) {
        IndeterminateProgressDialog()
    }

    // Drawn whenever the state holds a dialog configuration, together with the current window
    // category.
    viewState.dialogConfiguration?.let {
        CustomAlertDialog(it, windowSize.windowCategory)
    }

    // Routes the system back gesture through the same BackPress event as the toolbar back arrow,
    // so both paths reach the view model in the same way.
    BackHandler {
        viewModel.onEvent(UiEvent.BackPress)
    }

    // Mobile portrait and both tablet orientations share the stacked layout. Only mobile landscape
    // gets the two-column layout.
    when (windowSize.windowCategory) {
        WindowCategory.MOBILE_PORTRAIT, WindowCategory.TABLET_PORTRAIT, WindowCategory.TABLET_LANDSCAPE -> ContentLayoutWithNavBar(
            title = stringResource(R.string.profile),
            activity = context,
            extendedCategory = windowSize.extendedCategory,
            onBackClick = { viewModel.onEvent(UiEvent.BackPress) }
        ) {
            // remember keyed on the view model keeps the same handler instance across
            // recompositions, so PortraitView receives a stable lambda rather than a new one each
            // time.
            PortraitView(
                windowCategory = windowSize.windowCategory,
                uiState = viewState,
                onEvent = remember(viewModel) { PortraitEventHandler(viewModel) }
            )
        }

        WindowCategory.MOBILE_LANDSCAPE -> ContentLayoutWithNavBar(
            title = stringResource(R.string.profile),
            activity = context,
            extendedCategory = windowSize.extendedCategory,
            onBackClick = { viewModel.onEvent(UiEvent.BackPress) }
        ) {
            // Uses the same wrapper as the portrait branch; only the inner view and its handler
            // differ.
            LandscapeView(
                windowCategory = windowSize.windowCategory,
                uiState = viewState,
                onEvent = remember(viewModel) { LandscapeEventHandler(viewModel) }
            )
        }
    }

}

/**
 * Renders the single-column form: avatar with edit badge, name field, read-only email and save
 * button, all centred and capped at the theme's maximum content width.
 */
@Composable
fun PortraitView(
    windowCategory: WindowCategory,
    uiState: ProfileState,
    onEvent: (UiEvent) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The outer column fills the screen and centres this one. Because widthIn comes before
        // fillMaxWidth, this column fills the width only up to maxContentWidth.
        Column(
            modifier = Modifier
                .widthIn(max = AppTheme.dimensions.maxContentWidth)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            SectionSpacer()
            Box(
                modifier = Modifier
                    .wrapContentSize()
            ) {
                // With no profile URL, the placeholder is drawn directly. Otherwise the URL's
                // string form is opened as a local file path, with the placeholder shown while it
                // loads or if loading fails.
                if (uiState.profileUrl == null) {
                    // The 100dp corner radius gives a circle for any avatar up to 200dp square,
                    // because Compose limits corner radii to half the shorter side.
                    AppImage(
                        model = ProfileR.drawable.ic_profile_placeholder,
                        modifier = Modifier
                            .padding(AppTheme.dimensions.avatarPadding)
                            .size(AppTheme.dimensions.avatarSize)
                            .clip(RoundedCornerShape(100.dp)),
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        error = null
                    )
                } else {
                    AppImage(
                        model = File(uiState.profileUrl.toString()),
                        modifier = Modifier
                            .padding(AppTheme.dimensions.avatarPadding)
                            .size(AppTheme.dimensions.avatarSize)
                            .clip(RoundedCornerShape(100.dp))
                            .align(Alignment.Center),
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        loading = {
                            AppImage(
                                model = ProfileR.drawable.ic_profile_placeholder,
                                modifier = Modifier.fillMaxSize(),
                                contentDescription = null,
                                contentScale = ContentScale.Crop
                            )
                        },
                        error = {
                            AppImage(
                                model = ProfileR.drawable.ic_profile_placeholder,
                                modifier = Modifier.fillMaxSize(),
                                contentDescription = null,
                                contentScale = ContentScale.Crop
                            )
                        }
                    )
                }

                // Overlaid on the avatar's top-end corner. clip comes before clickable so the
                // touch ripple stays round. padding comes after clickable so the full icon size is
                // tappable while the image itself is inset.
                AppIcon(
                    ProfileR.drawable.ic_edit_profile,
                    Modifier
                        .size(AppTheme.dimensions.editIconSize)
                        .align(Alignment.TopEnd)
                        .clip(RoundedCornerShape(100.dp))
                        .clickable { onEvent(UiEvent.LaunchImageChooser) }
                        .padding(AppTheme.dimensions.avatarPadding)
                )

            }

            SectionSpacer()
            // The field shows its error state only for EMPTY_NAME or INVALID_NAME. Each keystroke
            // is sent as OnInputChanged for NAME, so the text shown is whatever the view model
            // writes back into state.
            ComposeOutlinedTextField(
                input = inputCard(
                    uiState.name,
                    R.string.name,
                    uiState.inputValidation == InputValidation.EMPTY_NAME || uiState.inputValidation == InputValidation.INVALID_NAME
                ),
                modifier = Modifier.fillMaxWidth(),
                errorText = uiState.errorMessage,
                onValueChange = {
                    onEvent(UiEvent.OnInputChanged(SignUpField.NAME, it))
                }
            )
            SectionSpacer()
            // The email is shown as plain, non-editable text. Tablets use the larger H5 style.
            ComposeText(
                textModel = TextModel(
                    TextColorSpec.Plain(uiState.email),
                    if (windowCategory.isTablet()) TextStyle.H5 else TextStyle.SUBTITLE_1,
                    FontWeightType.REGULAR,
                    R.color.color_gray_light
                ),
                modifier = Modifier.wrapContentSize()
            )
            // Two spacers give a double gap before the save button.
            SectionSpacer()
            SectionSpacer()
            // On tablets the button takes 60% of the width, still capped at buttonMaxWidth. It is
            // enabled only when the state allows it, and it only sends Save.
            PrimaryButton(
                text = stringResource(R.string.btn_save),
                modifier = Modifier
                    .widthIn(max = AppTheme.dimensions.buttonMaxWidth)
                    .fillMaxWidth(if (windowCategory.isTablet()) 0.6f else 1.0f),
                enabled = uiState.isActionButtonEnabled,
                onClick = { onEvent(UiEvent.Save) }
            )
        }
    }

}

/**
 * Renders the same controls in two side-by-side halves: the avatar on the left, and the name
 * field, email and save button on the right.
 */
@Composable
fun LandscapeView(
    windowCategory: WindowCategory,
    uiState: ProfileState,
    onEvent: (UiEvent) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // Both inner columns have weight 1, so each gets half of the row's width.
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The 0.4 and 0.6 weighted boxes split the column's leftover height, placing the
                // avatar above centre. With 500dp to spare, 200dp goes above and 300dp below.
                Box(modifier = Modifier.fillMaxWidth().weight(0.4f))
                Box(
                    modifier = Modifier
                        .wrapContentSize()
                ) {
                    // Uses the same null-or-file avatar logic as the portrait view, but with the
                    // landscape avatar size.
                    if (uiState.profileUrl == null) {
                        AppImage(
                            model = ProfileR.drawable.ic_profile_placeholder,
                            modifier = Modifier
                                .padding(AppTheme.dimensions.avatarPadding)
                                .size(AppTheme.dimensions.landscapeAvatarSize)
                                .clip(RoundedCornerShape(100.dp)),
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            error = null
                        )
                    } else {
                        AppImage(
                            model = File(uiState.profileUrl.toString()),
                            modifier = Modifier
                                .padding(AppTheme.dimensions.avatarPadding)
                                .size(AppTheme.dimensions.landscapeAvatarSize)
                                .clip(RoundedCornerShape(100.dp))
                                .align(Alignment.Center),
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            loading = {
                                AppImage(
                                    model = ProfileR.drawable.ic_profile_placeholder,
                                    modifier = Modifier.fillMaxSize(),
                                    contentDescription = null,
                                    contentScale = ContentScale.Crop
                                )
                            },
                            error = {
                                AppImage(
                                    model = ProfileR.drawable.ic_profile_placeholder,
                                    modifier = Modifier.fillMaxSize(),
                                    contentDescription = null,
                                    contentScale = ContentScale.Crop
                                )
                            }
                        )
                    }

                    AppIcon(
                        ProfileR.drawable.ic_edit_profile,
                        Modifier
                            .size(AppTheme.dimensions.editIconSize)
                            .align(Alignment.TopEnd)
                            .clip(RoundedCornerShape(100.dp))
                            .clickable { onEvent(UiEvent.LaunchImageChooser) }
                            .padding(AppTheme.dimensions.avatarPadding)
                    )
                }
                Box(modifier = Modifier.fillMaxWidth().weight(0.6f))
            }

            // End padding keeps the form off the right edge. The same 0.4/0.6 spacers position the
            // form as they do on the left.
            Column(
                modifier = Modifier
                    .padding(end = AppTheme.dimensions.landscapeEndPadding)
                    .weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(modifier = Modifier.fillMaxWidth().weight(0.4f))
                ComposeOutlinedTextField(
                    input = inputCard(
                        uiState.name,
                        R.string.name,
                        uiState.inputValidation == InputValidation.EMPTY_NAME || uiState.inputValidation == InputValidation.INVALID_NAME
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    errorText = uiState.errorMessage,
                    onValueChange = {
                        onEvent(UiEvent.OnInputChanged(SignUpField.NAME, it))
                    }
                )
                ItemSpacer()
                // Tablets use H6 here, one step smaller than the portrait layout's H5.
                ComposeText(
                    textModel = TextModel(
                        TextColorSpec.Plain(uiState.email),
                        if (windowCategory.isTablet()) TextStyle.H6 else TextStyle.SUBTITLE_1,
                        FontWeightType.REGULAR,
                        R.color.color_gray_light
                    ),
                    modifier = Modifier.wrapContentSize()
                )
                ItemSpacer()
                // Unlike portrait, the button always fills the column, up to
                // landscapeButtonMaxWidth.
                PrimaryButton(
                    text = stringResource(R.string.btn_save),
                    modifier = Modifier
                        .widthIn(max = AppTheme.dimensions.landscapeButtonMaxWidth)
                        .fillMaxWidth(),
                    enabled = uiState.isActionButtonEnabled,
                    onClick = { onEvent(UiEvent.Save) }
                )
                Box(modifier = Modifier.fillMaxWidth().weight(0.6f))
            }
        }
    }
}
