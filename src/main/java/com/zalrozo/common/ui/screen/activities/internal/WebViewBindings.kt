package com.zalrozo.common.ui.screen.activities.internal

import android.app.Activity
import app.backup.RemoteDataSource
import app.core.dispatch.DispatcherProvider
import app.di.AppSingletonComponent
import app.json.JsonParser
import app.mapper.RequestPreprocessor
import app.mapper.QueryBuilder
import app.result.Result2
import app.mapper.FeedbackMapper
import app.storage3.SyncApi
import com.zalrozo.common.util.NetworkRequest
import com.brabedor.datatransferapp.filesharing.App
import kotlinx.coroutines.Dispatchers

/** What the activity component hands the web page: the backend's SyncApi, which serves a page's HTML by name. */
object WebViewBindings {

    @JvmStatic
    fun syncApi(activity: Activity): SyncApi {
        val component = (activity.application as App).component as AppSingletonComponent
        val configuration = component.appConfiguration()
        val api = component.coreApiService()
        val parser = JsonParser.MoshiParser()
        return RemoteDataSource(api, FeedbackMapper(), PageOnly, PageOnly, configuration, AppDispatchers, parser)
    }

    /**
     * The web page only fetches pages; events and configuration (EventMapper, ConfigurationMapper of app.mapper)
     * take this place once they are in the build.
     */
    private object PageOnly : QueryBuilder, RequestPreprocessor {
        private fun notHere(): Nothing = throw UnsupportedOperationException("the web page fetches pages only")
        override fun buildQuery(rawParams: MutableList<Any?>?): String = notHere()
        override fun applyFilter(currentQuery: Result2?): Result2 = notHere()
        override fun distinctItems(sortedItems: MutableList<Any?>?): MutableList<Any?> = notHere()
        override fun prepareRequest(request: NetworkRequest<*>?): NetworkRequest<*> = notHere()

        /** The page's text is already the value RemoteDataSource.deleteItem emits. */
        override fun finalizeRequest(request: NetworkRequest<*>?): NetworkRequest<*>? = request
    }

    private object AppDispatchers : DispatcherProvider {
        override fun getDefault() = Dispatchers.Default
        override fun getIo() = Dispatchers.IO
        override fun getMain() = Dispatchers.Main
    }
}
