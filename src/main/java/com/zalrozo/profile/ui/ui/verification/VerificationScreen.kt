package com.zalrozo.profile.ui.ui.verification

import com.zalrozo.profile.ui.ui.forgot.email.EffectCollector
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.dialog3.CustomAlertDialog
import app.dialog3.IndeterminateProgressDialog
import app.navigation.scope.NavScope
import app.otp.OtpTextField
import app.resources3.ColorValueResources
import app.resources3.R
import app.ui.components3.WindowSize
import app.ui.theme2.ThemeDimens
import app.updatepassword.PasswordViewState
import app.verification.ScreenType
import app.verification.VerificationState
import model.ActionButtonType

/**
 * The code check after sign-up or before a password reset: the six-digit code sent to [email],
 * the time left before a new code can be asked for, and the success message once it is verified.
 */
@Composable
fun VerificationScreen(
    navigator: NavScope,
    windowSize: WindowSize,
    email: String,
    verificationType: ScreenType,
    model: VerificationViewModel = hiltViewModel(),
) {
    val uiState: VerificationState by model.state.collectAsStateWithLifecycle()
    LaunchedEffect(true) {
        model.events.collect(EffectCollector(navigator))
    }
    if (uiState.loading) {
        IndeterminateProgressDialog()
    }
    uiState.dialogConfiguration?.let {
        CustomAlertDialog(it, windowSize.category)
    }
    BackHandler { model.onEvent(CapabilityEvents.Reset) }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(ThemeDimens.current.paddingMedium),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            stringResource(if (verificationType == ScreenType.SIGN_UP) R.string.sign_up else R.string.forgot_password),
            fontWeight = FontWeight.Bold,
            color = colorResource(ColorValueResources.black),
        )
        if (uiState.viewState == PasswordViewState.SUCCESS) {
            Text(stringResource(R.string.email_verified), textAlign = TextAlign.Center)
            return@Column
        }
        Text(
            stringResource(R.string.verify_your_email_incase_of_forgot_password_description),
            textAlign = TextAlign.Center,
            color = colorResource(ColorValueResources.color_gray),
        )
        Text(email, fontWeight = FontWeight.Bold)
        OtpTextField(
            modifier = Modifier.widthIn(max = ThemeDimens.current.fieldMaxWidth),
            otpText = uiState.activationCode,
        ) {
            model.onEvent(CapabilityEvents.CodeEntered(it))
        }
        Text("%d:%02d".format(uiState.time / 60, uiState.time % 60), color = colorResource(ColorValueResources.color_gray))
        uiState.errorMessage?.let { Text(it, color = colorResource(ColorValueResources.color_crimson)) }
        val resend = uiState.actionButtonType == ActionButtonType.RESEND
        Button(
            onClick = { model.onEvent(if (resend) CapabilityEvents.Resend else CapabilityEvents.Verify) },
            enabled = uiState.isActionButtonEnabled,
            modifier = Modifier.widthIn(max = ThemeDimens.current.fieldMaxWidth).fillMaxWidth(),
        ) {
            Text(stringResource(if (resend) R.string.resend_code else R.string.btn_verify))
        }
    }
}
