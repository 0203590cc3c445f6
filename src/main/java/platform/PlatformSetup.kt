package platform

import android.content.Context
import com.google.firebase.FirebaseApp

/** Starts the platform services for the app; without the app's Firebase options none starts. */
object PlatformSetup {
    fun initialize(platform: Platform, context: Context): FirebaseApp? =
        FirebaseApp.initializeApp(context)
}
