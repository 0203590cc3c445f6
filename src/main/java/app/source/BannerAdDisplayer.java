package app.source;

import app.ads2.AdModule;

import kotlinx.coroutines.flow.Flow;

/**
 * Supplies a serializer plus a long measurement for each ad module.
 */
public interface BannerAdDisplayer {
    Flow<Boolean> getSerializer();

    long measureItem(AdModule adModule);
}
