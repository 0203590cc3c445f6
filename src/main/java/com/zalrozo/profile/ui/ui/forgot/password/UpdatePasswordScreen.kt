package com.zalrozo.profile.ui.ui.forgot.password

import com.zalrozo.profile.ui.ui.forgot.email.EffectCollector
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.dialog3.CustomAlertDialog
import app.dialog3.IndeterminateProgressDialog
import app.navigation.scope.NavScope
import app.resources3.ColorValueResources
import app.resources3.R
import app.ui.components3.WindowSize
import app.ui.theme2.ThemeDimens
import app.updatepassword.PasswordField
import app.updatepassword.PasswordViewState
import app.updatepassword.UpdatePasswordState

/** The new password and its repeat, sent with the verified code; a message once it is changed. */
@Composable
fun UpdatePasswordScreen(
    navigator: NavScope,
    windowSize: WindowSize,
    model: UpdatePasswordViewModel = hiltViewModel(),
) {
    val uiState: UpdatePasswordState by model.state.collectAsStateWithLifecycle()
    LaunchedEffect(true) {
        model.events.collect(EffectCollector(navigator))
    }
    if (uiState.loading) {
        IndeterminateProgressDialog()
    }
    uiState.dialogConfiguration?.let {
        CustomAlertDialog(it, windowSize.category)
    }
    BackHandler { model.onAction(ForgotPasswordAction.BackPress) }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(ThemeDimens.current.paddingMedium),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(modifier = Modifier.widthIn(max = ThemeDimens.current.fieldMaxWidth).fillMaxWidth()) {
            Text(stringResource(R.string.forgot_password), fontWeight = FontWeight.Bold, color = colorResource(ColorValueResources.black))
            if (uiState.viewState == PasswordViewState.SUCCESS) {
                Text(stringResource(R.string.password_updated))
                return@Column
            }
            OutlinedTextField(
                value = uiState.password,
                onValueChange = { model.onAction(ForgotPasswordAction.OnInputChanged(PasswordField.PASSWORD, it)) },
                label = { Text(stringResource(R.string.password)) },
                visualTransformation = if (uiState.hidePassword) PasswordVisualTransformation() else VisualTransformation.None,
                modifier = Modifier.fillMaxWidth(),
            )
            OutlinedTextField(
                value = uiState.verifyPassword,
                onValueChange = { model.onAction(ForgotPasswordAction.OnInputChanged(PasswordField.VERIFY_PASSWORD, it)) },
                label = { Text(stringResource(R.string.verify_password)) },
                visualTransformation = if (uiState.hideVerifyPassword) PasswordVisualTransformation() else VisualTransformation.None,
                modifier = Modifier.fillMaxWidth(),
            )
            uiState.validationError?.let { Text(it, color = colorResource(ColorValueResources.color_crimson)) }
            Button(
                onClick = { model.onAction(ForgotPasswordAction.UpdatePassword) },
                enabled = uiState.isActionButtonEnabled,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringResource(R.string.btn_save))
            }
        }
    }
}
