package app.ui

import android.content.Intent
import androidx.biometric.BiometricPrompt

/**
 * Biometric (or device credential) authentication: whether it can be used, the prompt to show
 * and the settings screen that enrolls it.
 */
interface BiometricHelper {

    fun canAuthenticate(): Boolean

    fun getAuthStatus(): BiometricStatus

    fun createPromptInfo(title: String, subTitle: String): BiometricPrompt.PromptInfo

    fun createEnrollIntent(): Intent

    enum class BiometricStatus {
        SUCCESS,
        NOT_ENROLLED,
        NOT_SUPPORTED,
        HARDWARE_UNAVAILABLE
    }
}
