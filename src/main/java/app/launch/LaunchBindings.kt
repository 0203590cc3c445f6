package app.launch

import android.app.Activity
import android.content.Context
import app.analytics2.AnalyticsTracker
import app.analytics5.FirebaseAnalyticsTracker
import app.data.network.HttpClientModule
import app.data.network.RetrofitModule
import com.brabedor.datatransferapp.filesharing.App
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.zalrozo.beam.core.data.network.api.CoreApiService
import hv.ApiHeaderInterceptor
import hv.LoggingConfig
import json.MoshiFactory

/** What the activity component hands the splash: its launch data source and the analytics tracker. */
object LaunchBindings {

    /** The backend launch data for the app's configuration, with the splash's stored consent flag. */
    @JvmStatic
    fun launchDataSource(activity: Activity): LaunchDataSource {
        val configuration = (activity.application as App).appConfigurationProvider.config()
        val client = HttpClientModule().createClient(ApiHeaderInterceptor(configuration), LoggingConfig(configuration))
        val api = RetrofitModule().createRetrofit(client, MoshiFactory.newBuilder(), configuration).create(CoreApiService::class.java)
        return BackendLaunchDataSource(api, configuration, activity.getSharedPreferences(SPLASH_PREFERENCES, Context.MODE_PRIVATE))
    }

    @JvmStatic
    fun analyticsTracker(context: Context): AnalyticsTracker =
        FirebaseAnalyticsTracker(context, FirebaseAnalytics.getInstance(context), FirebaseDynamicLinks.getInstance())

    /** The splash's own preferences (SplashActivity reads its consent and tutorial flags there). */
    const val SPLASH_PREFERENCES = "splash"
}
