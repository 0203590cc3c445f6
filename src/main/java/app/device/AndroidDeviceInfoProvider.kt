/*
 * Reports device details for the DeviceInfoProvider contract, reading model, maker and OS release
 * from Build constants and the Android ID and device name from the system Settings tables through
 * the context's content resolver.
 */
package app.device

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import deviceinfo.DeviceInfoProvider
import osversion.OsVersionChecker

class AndroidDeviceInfoProvider(
    private val context : Context,
    private val osVersionChecker: OsVersionChecker
) : DeviceInfoProvider {


    override fun getDeviceName(): String? {
       return try {
           // The name is null when the checker reports no support and also when the lookup throws,
           // so callers must handle a missing name.
           if(osVersionChecker.isDeviceNameSupported()){
               Settings.Global.getString(context.contentResolver, Settings.Global.DEVICE_NAME);
           }else null
        }catch (ex : Throwable){
            null
        }
    }

    override fun getManufacturer(): String = Build.MANUFACTURER

    override fun getModel(): String = Build.MODEL

    override fun getOsVersion(): String = Build.VERSION.RELEASE

    @SuppressLint("HardwareIds")
    override fun getAndroidId(): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID);
    }

    override fun getOsName(): String = "android"

    override fun getPlatform(): String = "android"

    companion object
}
