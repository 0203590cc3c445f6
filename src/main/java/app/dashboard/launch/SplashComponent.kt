package app.dashboard.launch

import com.zalrozo.beam.dashboard.activities.splash.SplashActivity

/** Injects the splash activity's members; the activity component implements it. */
interface SplashComponent {
    fun inject(activity: SplashActivity)
}
