/*
 * Decides whether biometric authentication can be offered by asking AndroidX BiometricManager
 * about an authenticator set that depends on the OS level. Its result codes are then folded into
 * the four BiometricStatus values, and canAuthenticate turns that status into a yes-or-no answer.
 */
package app.ui

import android.content.Context
import android.os.Build
import androidx.biometric.BiometricManager
import resources.StringResource

class BiometricChecker(
    private val context : Context,
    private val stringResource : StringResource
) : BiometricHelper {

    override fun canAuthenticate(): Boolean {
        return when(getBiometricStatus()) {
            BiometricHelper.BiometricStatus.NOT_SUPPORTED -> false

            BiometricHelper.BiometricStatus.SUCCESS -> true

            // NOT_ENROLLED counts as available, so true does not mean a biometric is set up.
            BiometricHelper.BiometricStatus.NOT_ENROLLED -> true

            BiometricHelper.BiometricStatus.HARDWARE_UNAVAILABLE -> false
        }
    }

    fun getBiometricStatus() : BiometricHelper.BiometricStatus {
        val fingerprintManager = BiometricManager.from(context)
        // On R and later, strong biometrics or the device credential are accepted; older releases
        // ask for weak biometrics only.
        val biometricType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            BiometricManager.Authenticators.BIOMETRIC_STRONG or
                    BiometricManager.Authenticators.DEVICE_CREDENTIAL
        }else{
            BiometricManager.Authenticators.BIOMETRIC_WEAK
        }
        val canAuthenticate = fingerprintManager.canAuthenticate(biometricType)
        return when(canAuthenticate){
            BiometricManager.BIOMETRIC_SUCCESS ->{
                BiometricHelper.BiometricStatus.SUCCESS
            }
            // Unsupported, no hardware, a required security update and any unlisted code all
            // become NOT_SUPPORTED, so canAuthenticate returns false for them.
            BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED ->{
                BiometricHelper.BiometricStatus.NOT_SUPPORTED
            }
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE ->{
                BiometricHelper.BiometricStatus.NOT_SUPPORTED
            }
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE ->{
                BiometricHelper.BiometricStatus.HARDWARE_UNAVAILABLE
            }
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED ->{
                BiometricHelper.BiometricStatus.NOT_ENROLLED
            }
            BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED ->{
                BiometricHelper.BiometricStatus.NOT_SUPPORTED
            }
            else ->{
                BiometricHelper.BiometricStatus.NOT_SUPPORTED
            }
        }
    }
}
