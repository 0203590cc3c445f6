package store.api

import android.net.Uri
import app.store.AppStoreProvider

/**
 * Builds the store page link of an app, as a market: link for the store app or as a web link.
 */
interface AppStoreLinkProvider {
    fun buildUri(appStoreLinkType: AppStoreProvider, useMarketScheme: Boolean): Uri
}
