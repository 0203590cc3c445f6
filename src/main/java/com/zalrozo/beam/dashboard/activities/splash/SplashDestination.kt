package com.zalrozo.beam.dashboard.activities.splash

/** Where the splash goes next, as the activity shows or follows it. */
sealed interface SplashDestination {

    /** A load error to show; dismissing it runs [error]'s action. */
    data class Error(val error: SplashViewModel.SplashError) : SplashDestination

    /** This version may no longer be used: the update-required dialog. */
    data object UpdateRequired : SplashDestination

    /** The tutorial, on the first run. */
    data object Tutorial : SplashDestination

    /** Home, or where the launch intent (a share or a link) leads. */
    data object Next : SplashDestination
}
