/*
 * Supplies the app's analytics tracker: the Factory companion builds a FirebaseAnalyticsTracker
 * from a Context and the shared Firebase analytics and dynamic-links instances.
 */
package app.analytics4

import android.content.Context
import app.analytics2.AnalyticsTracker
import app.analytics5.FirebaseAnalyticsTracker
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.dynamiclinks.dynamicLinks

interface AnalyticsProvider {

    companion object Factory {
        /**
         * Constructs a new tracker on each call, so callers that need one shared instance must
         * keep the result.
         */
        fun createProvider(context: Context): AnalyticsTracker =
            FirebaseAnalyticsTracker(
                context = context,
                firebaseAnalytics = Firebase.analytics,
                firebaseDynamicLinks = Firebase.dynamicLinks
            )
    }

}
