/*
 * Implements BiometricHelper on Android. It reports whether biometric or device-credential
 * authentication is usable, builds a matching prompt configuration, and builds a settings intent
 * for enrollment. getAuthStatus asks BiometricManager about an authenticator set chosen by API
 * level and maps the result code to a BiometricStatus, and canAuthenticate reduces that status to
 * a boolean. createPromptInfo and createEnrollIntent each branch on API 30 on their own. No state
 * is held besides the context.
 */
package app.biometric

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import app.ui.BiometricHelper

class BiometricAuthenticator(
    private val context: Context
) : BiometricHelper {
    /**
     * Returns false only for NOT_SUPPORTED or HARDWARE_UNAVAILABLE, and NOT_SUPPORTED also covers
     * every unrecognized result code. NOT_ENROLLED still counts as usable.
     */
    override fun canAuthenticate(): Boolean {
        return when (getAuthStatus()) {
            BiometricHelper.BiometricStatus.SUCCESS,
            BiometricHelper.BiometricStatus.NOT_ENROLLED -> true

            BiometricHelper.BiometricStatus.NOT_SUPPORTED -> false
            BiometricHelper.BiometricStatus.HARDWARE_UNAVAILABLE -> false
        }
    }

    override fun getAuthStatus(): BiometricHelper.BiometricStatus {
        val biometricManager = BiometricManager.from(context)

        // BiometricManager result codes:
        // - BIOMETRIC_SUCCESS (0)
        // - BIOMETRIC_ERROR_HW_UNAVAILABLE (1) → treat as hardware unavailable
        // - BIOMETRIC_ERROR_NONE_ENROLLED (11) → nothing enrolled
        // - BIOMETRIC_ERROR_NO_HARDWARE (12) → no biometric hardware
        val errorCode = biometricManager.canAuthenticate(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On API 30 and above, only strong biometrics or the device credential qualify.
                // Below that, weak biometrics are accepted as well.
                BiometricManager.Authenticators.BIOMETRIC_STRONG or
                BiometricManager.Authenticators.DEVICE_CREDENTIAL
            } else {
                BiometricManager.Authenticators.BIOMETRIC_WEAK or
                BiometricManager.Authenticators.DEVICE_CREDENTIAL
            }
        )

        // Any code other than the four listed falls through to NOT_SUPPORTED, so unknown errors
        // read as unsupported.
        return when (errorCode) {
            0 -> BiometricHelper.BiometricStatus.SUCCESS
            11 -> BiometricHelper.BiometricStatus.NOT_ENROLLED
            12 -> BiometricHelper.BiometricStatus.NOT_SUPPORTED
            1 -> BiometricHelper.BiometricStatus.HARDWARE_UNAVAILABLE
            else -> BiometricHelper.BiometricStatus.NOT_SUPPORTED
        }
    }

    override fun createPromptInfo(
        title: String,
        subTitle: String
    ): BiometricPrompt.PromptInfo {
        val builder = BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .setSubtitle(subTitle)

        // This is the same authenticator set that getAuthStatus checks on API 30 and above, so the
        // prompt offers what was reported usable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            builder.setAllowedAuthenticators(
                BiometricManager.Authenticators.BIOMETRIC_STRONG or
                BiometricManager.Authenticators.DEVICE_CREDENTIAL
            )
        } else {
            // Before API 30 the prompt sets no biometric strength and only enables the
            // device-credential fallback.
            builder.setDeviceCredentialAllowed(true)
        }

        return builder.build()
    }

    override fun createEnrollIntent(): Intent {
        val biometricManager = BiometricManager.from(context)

        // This check asks only about BIOMETRIC_STRONG, not the combined set used in getAuthStatus,
        // and its result is read only on API 30 and above.
        val errorCode = biometricManager.canAuthenticate(
            BiometricManager.Authenticators.BIOMETRIC_STRONG
        )

        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Code 12 is the no-hardware result, per the mapping in getAuthStatus.
            if (errorCode == 12) {
                // No biometric hardware - open security settings
                Intent(Settings.ACTION_SECURITY_SETTINGS)
            } else {
                // Otherwise open the enroll screen with the allowed authenticators
                Intent(Settings.ACTION_BIOMETRIC_ENROLL).apply {
                    putExtra(
                        Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED,
                        BiometricManager.Authenticators.BIOMETRIC_WEAK or
                        BiometricManager.Authenticators.BIOMETRIC_STRONG or
                        BiometricManager.Authenticators.DEVICE_CREDENTIAL
                    )
                }
            }
        } else {
            // Before API 30: open security settings
            Intent(Settings.ACTION_SECURITY_SETTINGS)
        }

        return intent.apply {
            // Starting an activity from a non-Activity context, such as the one this class holds,
            // requires FLAG_ACTIVITY_NEW_TASK.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }
}
