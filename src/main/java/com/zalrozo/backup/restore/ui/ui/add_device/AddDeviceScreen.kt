/*
 * Shows a dialog where the user types a new device name and registers it. Each text change and the
 * button click go to AddDeviceViewModel through onUiAction, and the resulting state sets the field
 * border and whether the button is enabled. A Register event from the view model hides the
 * keyboard and pops this screen with the name under the result key from the navigation arguments.
 * The close icon pops without returning a result.
 */
package com.zalrozo.backup.restore.ui.ui.add_device

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.zalrozo.common.ui.dialog.compose.DialogContainer
import com.zalrozo.common.ui.dialog.compose.isCompactScreen as isDialogCompact
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyleType
import kotlinx.coroutines.flow.collectLatest
import pc.NameValidation
import app.resources3.R
import qd.textFieldModel
import app.common.lifecycle.HandleLifecycle as LifecycleEffect
import app.ui.theme2.AppTheme
import app.ui.components3.BorderModel
import app.tutorial2.PrimaryButton
import app.ui.components3.ItemSpacer
import app.ui.components3.SectionSpacer
import app.ui.components3.WindowSize
import app.ui.components3.isCompactScreen
import app.ui.components3.isPortraitLayout
import com.zalrozo.beam.resources.extensions.android.setResultAndPop
import ui.compose.input.ComposeOutlinedTextField as AppTextField
import androidx.compose.ui.res.painterResource as rememberResourcePainter

@Composable
fun AddDeviceScreen(
    windowSize: WindowSize,
    addDeviceNavArgs: AddDeviceNavArgs,
    navController: NavController,
    lifecycle: LifecycleOwner = LocalLifecycleOwner.current,
    model: AddDeviceViewModel = hiltViewModel(),
) {
    val keyboardController = LocalSoftwareKeyboardController.current

    LifecycleEffect(model, lifecycle.lifecycle)

    // The key is a constant, so event collection starts once when the screen enters composition
    // and is not restarted on recomposition. collectLatest cancels an unfinished handler if a
    // newer event arrives.
    LaunchedEffect(true) {
        model.events.collectLatest { event ->
            when (event) {
                is SubmitAction.Register -> {
                    keyboardController?.hide()
                    // The result key comes from the navigation arguments, so the screen that
                    // opened this dialog decides under which key the registered name is delivered.
                    navController.setResultAndPop(addDeviceNavArgs.resultKey, event.name)
                }
            }
        }
    }

    // State is collected only while the lifecycle is at least started. Each new value recomposes
    // the field border and the button's enabled flag below.
    val state by model.state.collectAsStateWithLifecycle()

    DialogContainer {
        Column(
            modifier =
                Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(top = AppTheme.dimens.dialogTopPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            SectionSpacer()
            // Compact windows skip the illustration and its spacer, leaving only the texts, field
            // and button.
            if (!isCompactScreen(windowSize)) {
                Image(
                    painter = rememberResourcePainter(lc.R.drawable.ic_add_device),
                    contentDescription = null,
                    modifier = Modifier.size(AppTheme.dimens.illustrationSize),
                )
                ItemSpacer()
            }
            // Portrait layouts use the larger style for both the title and the description. Other
            // layouts step each text down one size.
            ComposeText(
                TextModel(
                    R.string.add_device,
                    if (windowSize.category.isPortraitLayout()) TextStyleType.H5 else TextStyleType.H6,
                    FontWeightType.MEDIUM,
                ),
            )
            SectionSpacer()
            ComposeText(
                TextModel(
                    R.string.register_device_description,
                    if (windowSize.category.isPortraitLayout()) TextStyleType.H6 else TextStyleType.SUBTITLE_1,
                    FontWeightType.REGULAR,
                    R.color.grey,
                    resize = isDialogCompact(),
                ),
                Modifier.fillMaxWidth(),
                TextAlign.Center,
            )
            ItemSpacer()

            // The border turns red while the entered name is empty or already taken.
            AppTextField(
                textFieldModel(
                    state.name,
                    R.string.enter_device_name,
                    BorderModel(
                        color =
                            if (state.validation != NameValidation.EMPTY && state.validation != NameValidation.DUPLICATE) {
                                // A null validation, meaning the name passed, keeps this neutral
                                // colour. So does any validation value other than EMPTY or
                                // DUPLICATE.
                                R.color.color_mercury
                            } else {
                                R.color.red_opt_20
                            },
                        shape = RoundedCornerShape(10.dp),
                    ),
                ),
                onValueChange = { model.onUiAction(AddDeviceUiAction.NameChanged(it)) },
            )
            ItemSpacer()

            // The button is enabled only while validation is null, which validateName returns for
            // a non-blank name matching no existing device. submit checks the same condition
            // again, so a click that races a state change still emits nothing.
            PrimaryButton(
                text = stringResource(R.string.register_device).uppercase(),
                enabled = state.validation == null,
                onClick = { model.onUiAction(AddDeviceUiAction.Submit) },
            )
        }

        // clip comes before clickable so the click ripple is drawn inside the circle. popBackStack
        // leaves without setting a result, so the caller receives no name.
        Image(
            painter = rememberResourcePainter(R.drawable.ic_cross),
            contentDescription = null,
            modifier = Modifier
                .size(AppTheme.dimens.closeIconSize)
                .align(Alignment.TopEnd)
                .clip(CircleShape)
                .clickable { navController.popBackStack() },
        )
    }
}
