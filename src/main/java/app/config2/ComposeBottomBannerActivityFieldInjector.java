/*
 * Static setters that each write one dependency into a ComposeBottomBannerActivity field. Method
 * names do not match the field or type they touch, so check the assignment before changing a
 * caller.
 */
package app.config2;

import com.zalrozo.beam.resources.activity.ComposeBottomBannerActivity;

import ad.controller.AdAnalyticsEvent;
import ad.controller.AdController;

import app.analytics2.AnalyticsTracker;
import app.config3.AppConfiguration;
import experiments.Experiments;
import app.source.BannerAdDisplayer;
import app.storage3.KeyValueStore2;

public abstract class ComposeBottomBannerActivityFieldInjector {
    public static void injectBillingClient(
            ComposeBottomBannerActivity instance,
            AdAnalyticsEvent billing
    ) {
        // An AdAnalyticsEvent is stored here, even though the method is named for billing.
        instance.adAnalyticsEvent = billing;
    }

    public static void injectSettings(
            ComposeBottomBannerActivity instance,
            AppConfiguration settings
    ) {
        // The AppConfiguration argument is written into the analyticsTracker field, not a settings
        // field.
        instance.analyticsTracker = settings;
    }

    public static void injectRepository(
            ComposeBottomBannerActivity instance,
            BannerAdDisplayer repo
    ) {
        // Stores the BannerAdDisplayer in the bannerAdDisplayer field.
        instance.bannerAdDisplayer = repo;
    }

    public static void injectNavigator(
            ComposeBottomBannerActivity instance,
            AnalyticsTracker nav
    ) {
        // The tracker type here is the one imported from app.analytics2, and it is stored in
        // eventLogger.
        instance.eventLogger = nav;
    }

    public static void injectPreferences(
            ComposeBottomBannerActivity instance,
            Experiments prefs
    ) {
        instance.experiments = prefs;
    }

    public static void injectAdManager(
            ComposeBottomBannerActivity instance,
            AdController adMgr
    ) {
        // The AdController argument is stored in the nativeAdDisplayer field.
        instance.nativeAdDisplayer = adMgr;
    }

    public static void injectStore(
            ComposeBottomBannerActivity instance,
            KeyValueStore2 store
    ) {
        instance.storage = store;
    }
}
