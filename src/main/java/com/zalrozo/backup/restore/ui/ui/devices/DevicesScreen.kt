package com.zalrozo.backup.restore.ui.ui.devices

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import app.common.lifecycle.HandleLifecycle
import app.compose.text.ComposeText
import app.compose.text.TextModel
import app.compose.text.TextTypeface
import app.dialog3.CustomAlertDialog
import app.dialog3.IndeterminateProgressDialog
import app.nav.common.DialogResult
import app.navigation.scope.NavScope
import app.resources3.StringResourceIds
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.WindowSize
import app.ui.iconbutton.ComposeButton
import app.ui.theme2.ThemeDimens
import app.ui2.BackupMode
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import kotlinx.coroutines.flow.filterIsInstance
import resources.R

/** The name the add-device screen hands back to this screen's entry. */
private const val DEVICE_NAME_KEY = "device_name"

/**
 * The account's devices for a feature: one is picked to back up to, restore from or delete. Adding
 * a device opens the add-device screen, whose name comes back under [DEVICE_NAME_KEY].
 */
@Composable
fun DevicesScreen(
    navigator: NavScope,
    windowSize: WindowSize,
    backStackEntry: NavBackStackEntry,
    permissionResultRecipient: ResultRecipient<*, Boolean>,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    model: DevicesViewModel = hiltViewModel(),
) {
    val activity = LocalContext.current as Activity
    val uiState by model.state.collectAsStateWithLifecycle()
    HandleLifecycle(model, lifecycleOwner.lifecycle)

    LaunchedEffect(true) {
        model.events.filterIsInstance<DialogResult>().collect(UiEventCollector(navigator))
    }
    // The add-device screen sets the name on this entry and pops back to it.
    LaunchedEffect(backStackEntry) {
        backStackEntry.savedStateHandle.getStateFlow<String?>(DEVICE_NAME_KEY, null).collect { name ->
            if (name != null) {
                backStackEntry.savedStateHandle.remove<String>(DEVICE_NAME_KEY)
                model.onEvent(DevicesEvent.OnNameAdded(name))
            }
        }
    }
    permissionResultRecipient.onNavResult { result ->
        if (result is NavResult.Value && result.value) model.onEvent(DevicesEvent.OnPermissionGranted)
    }

    ContentLayoutWithNavBar(
        title = stringResource(R.string.back_up_and_restore),
        activity = activity,
        extendedCategory = windowSize.extendedCategory,
        onBackClick = { model.onEvent(DevicesEvent.BackPress) },
    ) {
        val dimens = ThemeDimens.getDimens()
        LazyColumn(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(dimens.spacing),
        ) {
            itemsIndexed(uiState.devices) { index, device ->
                Column(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(dimens.spacing))
                        .background(colorResource(if (device.isSelected) R.color.blue else R.color.white))
                        .clickable { model.onEvent(DevicesEvent.OnItemClick(device.copy(isSelected = !device.isSelected), index)) }
                        .padding(dimens.spacing),
                ) {
                    ComposeText(TextModel(text = device.deviceName, typeface = TextTypeface.SUBTITLE_1))
                    ComposeText(TextModel(text = device.model, typeface = TextTypeface.BODY_2))
                }
            }
        }
        ComposeButton(
            text = stringResource(StringResourceIds.add_device),
            modifier = Modifier.fillMaxWidth(),
            onClick = { model.onEvent(DevicesEvent.AddDevice(DEVICE_NAME_KEY)) },
        )
        ComposeButton(
            text = stringResource(
                when (uiState.mode) {
                    BackupMode.CREATE -> StringResourceIds.create_backup
                    BackupMode.RESTORE -> StringResourceIds.restore
                    BackupMode.MANAGE -> StringResourceIds.btn_delete
                }
            ),
            modifier = Modifier.fillMaxWidth(),
            enabled = uiState.isEnable,
            onClick = {
                model.onEvent(
                    when (uiState.mode) {
                        BackupMode.CREATE -> DevicesEvent.OnCreateBackup
                        BackupMode.RESTORE -> DevicesEvent.OnRestore
                        BackupMode.MANAGE -> DevicesEvent.OnDelete
                    }
                )
            },
        )
    }

    if (uiState.isLoading) {
        IndeterminateProgressDialog()
    }
    uiState.showConfirmation?.let { CustomAlertDialog(it, windowSize.category) }
}
