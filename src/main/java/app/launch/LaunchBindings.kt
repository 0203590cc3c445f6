package app.launch

import android.app.Activity
import android.content.Context
import app.analytics2.AnalyticsTracker
import app.di.AppSingletonComponent
import com.brabedor.datatransferapp.filesharing.App

/** What the activity component hands the splash: its launch data source and the analytics tracker. */
object LaunchBindings {

    /** The backend launch data for the app's configuration, with the splash's stored consent flag. */
    @JvmStatic
    fun launchDataSource(activity: Activity): LaunchDataSource {
        val component = (activity.application as App).component as AppSingletonComponent
        return BackendLaunchDataSource(component.coreApiService(), component.appConfiguration(),
            activity.getSharedPreferences(SPLASH_PREFERENCES, Context.MODE_PRIVATE))
    }

    @JvmStatic
    fun analyticsTracker(context: Context): AnalyticsTracker =
        ((context.applicationContext as App).component as AppSingletonComponent).analyticsTracker()

    /** The splash's own preferences (SplashActivity reads its consent and tutorial flags there). */
    const val SPLASH_PREFERENCES = "splash"
}
