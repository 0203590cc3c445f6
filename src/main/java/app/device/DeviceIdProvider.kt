/*
 * Supplies a device identifier that holds steady across failures: each successful Android ID read
 * is written to the key-value store under one fixed key, and a failed read falls back to that
 * cached value or to a generated UUID.
 */
package app.device

import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import app.storage3.KeyValueStore2
import deviceinfo.DeviceSensitiveDataProvider
import osversion.OsVersionChecker
import uuid.UuidHelper

class DeviceIdProvider(
    private val context : Context,
    private val osVersionChecker: OsVersionChecker,
    private val storage: KeyValueStore2,
    private val uuidHelper: UuidHelper,
    private val telephonyManager : TelephonyManager
) : DeviceSensitiveDataProvider {

    override fun getId(): String {
        return try {
            val id = Settings.Secure.getString(context.contentResolver,Settings.Secure.ANDROID_ID)
            // Writing before returning lets a later failed read recover this exact value.
            storage.store(DEVICE_ID,id)
            id
        }catch (ex : Throwable){
            // Falls back to the stored id, or a newly generated one
            storage.loadOrNull(DEVICE_ID, String::class.java) ?: let {
                val random = uuidHelper.generateUuid()
                storage.store(DEVICE_ID, random)
                random
            }
        }
    }

    companion object {
        private const val DEVICE_ID = "device_id"
    }

}
