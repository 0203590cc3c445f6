/*
 * Static helpers, each assigning one dependency to a field of a given HomeActivity instance. None
 * of them checks its input: the value, null included, is stored as given and overwrites any
 * earlier value. Nothing here enforces an order or requires every field to be set. A caller must
 * call each setter it needs after the activity exists and before the activity reads that field.
 */
package app.home2;

import com.zalrozo.beam.dashboard.activities.home.HomeActivity;

import app.analytics2.AnalyticsTracker;
import app.config3.AppConfiguration;
import app.scanner2.ScannerHost;
import ad.controller.FullScreenAdManager;
import app.permission.PermissionScreenProvider;

public abstract class HomeActivityFieldInjector {

    public static void injectAppPreferences(HomeActivity instance, ScannerHost appPreferences) {
        instance.appPreferences = appPreferences;
    }

    public static void injectApplicationConfiguration( HomeActivity instance,
                                AppConfiguration applicationConfiguration) {
        instance.applicationConfiguration = applicationConfiguration;
    }

    public static void injectEventLogger(
            HomeActivity instance,
            AnalyticsTracker eventLogger) {

        instance.eventLogger = eventLogger;
    }

    public static void injectFullScreenAdManager(
            HomeActivity instance,
            FullScreenAdManager fullScreenAdManager) {

        instance.fullScreenAdManager = fullScreenAdManager;
    }


    public static void injectPermissionScreenProvider(
            HomeActivity instance,
            PermissionScreenProvider permissionScreenProvider) {

        instance.permissionScreenProvider = permissionScreenProvider;
    }
}
