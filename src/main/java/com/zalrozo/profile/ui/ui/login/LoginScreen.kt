package com.zalrozo.profile.ui.ui.login

import android.app.Activity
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
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.dialog3.CustomAlertDialog
import app.dialog3.IndeterminateProgressDialog
import app.login.CredentialsInput
import app.login.LoginState
import app.navigation.scope.NavScope
import app.profile.ui.DialogRequest
import app.profile.ui.navigateToDestination
import app.resources3.ColorValueResources
import app.resources3.R
import app.ui.components3.WindowSize
import app.ui.theme2.ThemeDimens

/**
 * The login screen: email and password, sign in, and the ways on to sign-up and the forgotten
 * password. What the view model asks for (navigation, back, closing) arrives through its events.
 */
@Composable
fun LoginScreen(
    navigator: NavScope,
    windowSize: WindowSize,
    model: LoginViewModel = hiltViewModel(),
) {
    val activity = LocalContext.current as Activity
    val uiState: LoginState by model.state.collectAsStateWithLifecycle()
    LaunchedEffect(true) {
        model.events.collect { event ->
            when (event) {
                is DialogRequest.Navigate -> navigator.navigateToDestination(event.action)
                // Login is where the profile starts, so back with nothing under it closes the activity.
                DialogRequest.Check -> if (!navigator.popBackStack()) activity.finish()
                DialogRequest.Finish -> activity.finish()
                else -> Unit
            }
        }
    }
    if (uiState.loading) {
        IndeterminateProgressDialog()
    }
    uiState.dialogConfiguration?.let {
        CustomAlertDialog(it, windowSize.category)
    }
    BackHandler { model.onEvent(LoginAction.BackPress) }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(ThemeDimens.current.paddingMedium),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(modifier = Modifier.widthIn(max = ThemeDimens.current.fieldMaxWidth).fillMaxWidth()) {
            Text(stringResource(R.string.login), fontWeight = FontWeight.Bold, color = colorResource(ColorValueResources.black))
            OutlinedTextField(
                value = uiState.email,
                onValueChange = { model.onEvent(LoginAction.OnInputChanged(CredentialsInput.EMAIL, it)) },
                label = { Text(stringResource(R.string.email)) },
                isError = uiState.errorMessage != null,
                modifier = Modifier.fillMaxWidth(),
            )
            OutlinedTextField(
                value = uiState.password,
                onValueChange = { model.onEvent(LoginAction.OnInputChanged(CredentialsInput.PASSWORD, it)) },
                label = { Text(stringResource(R.string.password)) },
                visualTransformation = if (uiState.hidePassword) PasswordVisualTransformation() else VisualTransformation.None,
                modifier = Modifier.fillMaxWidth(),
            )
            uiState.errorMessage?.let { Text(it, color = colorResource(ColorValueResources.color_crimson)) }
            TextButton(onClick = { model.onEvent(LoginAction.ForgotPassword) }) {
                Text(stringResource(R.string.forgot_password))
            }
            Button(
                onClick = { model.onEvent(LoginAction.SignIn) },
                enabled = uiState.isActionButtonEnabled,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringResource(R.string.login))
            }
            TextButton(onClick = { model.onEvent(LoginAction.SignUp) }, modifier = Modifier.align(Alignment.CenterHorizontally)) {
                Text(stringResource(R.string.sign_up))
            }
        }
    }
}
