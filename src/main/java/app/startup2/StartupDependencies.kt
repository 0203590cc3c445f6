package app.startup2

import app.analytics2.ErrorReporter
import app.config3.AppConfiguration
import app.share.ActivityNavigator
import app.vendor.ApplicationVendorChecker

/**
 * Parameter-containing class for the startup dependencies for the application.
 */
class StartupDependencies(
    private val applicationConfiguration: AppConfiguration,
    private val applicationVendorChecker: ApplicationVendorChecker,
    private val crashlyticsEventLogger: ErrorReporter,
    private val screenNavigator: ActivityNavigator,
)
