/*
 * Builds a store listing Uri for the running app's own package. buildUri takes the package name
 * from the Context and passes the chosen store and scheme flag to buildStoreUrl, which picks the
 * URL builder for each store; the resulting string is then parsed into a Uri.
 */
package store.link

import android.content.Context
import android.net.Uri
import androidx.core.net.toUri
import app.store.AppStore
import app.store.AppStoreProvider
import store.api.AppStoreLinkProvider

class StoreLinkUriBuilder(
    private val context: Context,
) : AppStoreLinkProvider {

    override fun buildUri(appStoreLinkType: AppStoreProvider, useMarketScheme: Boolean): Uri {
        return when (appStoreLinkType) {
            is AppStoreProvider.OurApp -> {
                val packageName = context.packageName
                val appStore = appStoreLinkType.appStore
                val storeUrl = buildStoreUrl(appStore, packageName, useMarketScheme)
                storeUrl.toUri()
            }
        }
    }

    fun buildPlayStoreUrl(packageName: String, useMarketScheme: Boolean): String =
        if (useMarketScheme) "market://details?id=$packageName"
        else "http://play.google.com/store/apps/details?id=$packageName"

    fun buildStoreUrl(appStore: AppStore, packageName: String, useMarketScheme: Boolean): String {
        return when (appStore) {
            AppStore.PLAY_STORE -> buildPlayStoreUrl(packageName, useMarketScheme)
        }
    }

    companion object
}
