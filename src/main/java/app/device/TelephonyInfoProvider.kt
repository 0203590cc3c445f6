/*
 * Answers telephony questions by querying the telephony manager, the package manager's feature
 * list, and the SMS and MMS providers.
 */
package app.device

import android.content.Context
import android.content.pm.PackageManager
import android.provider.Telephony
import android.telephony.TelephonyManager
import deviceinfo.DeviceTelephonyFeature

class TelephonyInfoProvider(
    private val telephonyManager: TelephonyManager,
    private val packageManager: PackageManager,
    private val context: Context
) : DeviceTelephonyFeature {


    override fun getNetworkOperator(): String? = telephonyManager.networkOperator


    override fun hasTelephonyFeature(): Boolean{
        return  packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
    }
    /**
     * The feature check runs first, so the MMS provider is probed only on devices that report
     * telephony.
     */
    override fun isTelephonyAvailable(): Boolean {
        return hasTelephonyFeature() && hasMmsProvider()
    }


    override fun getDefaultSmsPackage(): String? {
        return try {
            Telephony.Sms.getDefaultSmsPackage(context)
        } catch (ex: Throwable) {
            null
        }
    }

    /**
     * A client is acquired only to test that the MMS provider exists; use closes it at once, and a
     * null client or any throwable gives false.
     */
    fun hasMmsProvider() = try {
        context.contentResolver.acquireContentProviderClient(Telephony.Mms.CONTENT_URI)?.use {
            true
        } ?: false
    } catch (ex: Throwable) {
        false
    }

}
