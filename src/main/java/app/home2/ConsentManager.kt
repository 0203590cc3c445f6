/*
 * Gathers ad consent through Google's User Messaging Platform and reports whether ads may be
 * requested. A caller passes an activity to requestConsent. That refreshes the consent info, and
 * on success it loads and shows the consent form when the platform says one is needed. In either
 * case the listener receives a FormError or null. canRequestAds and isPrivacyOptionsRequired read
 * the same ConsentInformation, so they reflect the latest update. One shared instance is handed
 * out by getInstance.
 */
package app.home2

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

class ConsentManager private constructor(context: Context) {

    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(context)

    /**
     * Called once a consent step ends; error is null when it succeeded.
     */
    fun interface ConsentCompleteListener {
        fun onComplete(error: FormError?)
    }

    fun requestConsent(activity: Activity, onConsentGatheringCompleteListener: ConsentCompleteListener) {

        // These debug settings put the device in the EEA geography and register one hashed test
        // device id, and they go into every request.
        val debugSettings = ConsentDebugSettings.Builder(activity)
            .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
            .addTestDeviceHashedId("04F7859EC83E971E56337A9678BA3A8A")
            .build()

        val params = ConsentRequestParameters.Builder()
            .setConsentDebugSettings(debugSettings)
            .build()

        // A failed update skips the form and passes its error straight to the listener.
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            {
                showConsentFormIfRequired(activity, onConsentGatheringCompleteListener)
            },
            { error ->
                onConsentGatheringCompleteListener.onComplete(error)
            }
        )
    }

    fun canRequestAds(): Boolean = consentInformation.canRequestAds()

    /**
     * True when the platform requires the app to offer a way to change privacy choices.
     */
    val isPrivacyOptionsRequired: Boolean
        get() {
            return consentInformation.privacyOptionsRequirementStatus ==
                    ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
        }

    /**
     * Also callable on its own, but consent info should have been updated first.
     */
    fun showConsentFormIfRequired(activity: Activity, listener: ConsentCompleteListener) {
        UserMessagingPlatform
            .loadAndShowConsentFormIfRequired(activity) { error ->
                listener.onComplete(error)
            }
    }

    companion object {
        @Volatile
        private var instance: ConsentManager? = null

        fun getInstance(context: Context): ConsentManager {
            // The volatile field is read without locking. Only a null result takes the lock and
            // checks again, so concurrent first calls build one instance. A context passed on any
            // later call is ignored.
            return instance ?: synchronized(this) {
                instance ?: ConsentManager(context).also { instance = it }
            }
        }
    }
}
