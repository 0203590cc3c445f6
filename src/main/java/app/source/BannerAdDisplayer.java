package app.source;

import app.ads2.AdModule;

import kotlinx.coroutines.flow.Flow;

/**
 * Whether the banner ad may show (a flow of booleans), and each ad module's refresh interval in milliseconds.
 */
public interface BannerAdDisplayer {
    Flow<Boolean> getBannerVisibility();

    long getRefreshInterval(AdModule adModule);
}
