/*
 * Shows a titled web page in a WebView, with a back button and a progress view. onCreate reads the
 * title and URL extras that Launcher.createIntent writes, wires the views and window insets,
 * configures the WebView and its client, then loads the URL. The client shows the progress view
 * while a page loads and hands mailto, tel and other send-to links to intents. On an SSL error it
 * cancels the load, fetches the page by name through the injected SyncApi and renders the returned
 * HTML. Views and context are assigned in onCreate, so no callback or loadContent may run before
 * it.
 */
package com.zalrozo.common.ui.screen.activities.internal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.TextView

import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope

import com.zalrozo.common.util.NetworkRequest.Failed as FailedResult
import com.zalrozo.common.util.NetworkRequest.Error as ErrorResult
import com.zalrozo.common.util.NetworkRequest.LoadingResult
import com.zalrozo.common.util.NetworkRequest.Success as SuccessResult

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

import app.storage3.SyncApi
import app.ui.theme2.AppColors
import app.resources3.LayoutIds
import app.resources3.ViewIds

@AndroidEntryPoint
class WebViewActivity : Hilt_WebViewActivity() {

    /**
     * Filled by Hilt; loadContent is its only user.
     */
    @Inject
    lateinit var coreApiRepository: SyncApi

    private lateinit var webView: WebView
    private lateinit var title: TextView
    private lateinit var backIv: ImageButton
    private lateinit var progressBar: View

    /**
     * Set to this in onCreate; openSendToIntent starts activities through it, so it must not run
     * earlier.
     */
    private lateinit var context: Context

    /**
     * Passed as the dark-mode detector of SystemBarStyle.auto, so returning false always picks the
     * light scrim; the status bar scrim is transparent either way.
     */
    private fun isLightSystemBars(resources: Resources): Boolean = false

    private fun isLightNavigationBars(resources: Resources): Boolean = false

    @Suppress("UnusedParameter")

    fun applyInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Includes the IME type, so while the keyboard is open the bottom padding grows to the
        // keyboard height rather than only the navigation bar.
        val allInsets =
            WindowInsetsCompat.Type.systemBars()
                .or(WindowInsetsCompat.Type.displayCutout())
                .or(WindowInsetsCompat.Type.ime())
        val windowInsets = insets.getInsets(allInsets)
        v.updatePadding(
            left = windowInsets.left,
            top = windowInsets.top,
            right = windowInsets.right,
            bottom = windowInsets.bottom
        )
        // Insets are returned unconsumed, so child views still receive them.
        return insets
    }

    @Suppress("UNUSED_PARAMETER")
    fun onBackClicked(
        activity: WebViewActivity,
        view: View
    ) {
        // Goes through the dispatcher, so any registered back callbacks run before the default
        // finish.
        activity.onBackPressedDispatcher.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge(
            statusBarStyle =
                SystemBarStyle.auto(
                    Color.TRANSPARENT,
                    Color.TRANSPARENT,
                    ::isLightSystemBars
                ),
            navigationBarStyle =
                SystemBarStyle.auto(
                    AppColors.overlayWhite,
                    AppColors.scrimBlack,
                    ::isLightNavigationBars
                )
        )
        setContentView(LayoutIds.activity_web_view)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content)!!) { v, insets ->
            applyInsets(v, insets)
        }

        webView = findViewById(ViewIds.webView)!!
        title = findViewById<TextView>(ViewIds.title)!!
        backIv = findViewById<ImageButton>(ViewIds.back_iv)!!
        progressBar = findViewById<View>(ViewIds.progress)!!

        // This local shadows the title field, which is why the field is written as this.title
        // below.
        val title = intent.getStringExtra(EXTRA_TITLE)
        val webUrl = intent.getStringExtra(EXTRA_URL)
        context = this
        this.title.text = title
        backIv.setOnClickListener {
            onBackClicked(this@WebViewActivity, it)
        }

        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.settings.let {
            it.javaScriptEnabled = true
            it.loadWithOverviewMode = true
            it.useWideViewPort = true
            it.domStorageEnabled = true
            it.javaScriptCanOpenWindowsAutomatically = true
            // An HTTPS page may not load HTTP subresources.
            it.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        webView.webViewClient =
            object : WebViewClient() {
                override fun onPageFinished(
                    view: WebView?,
                    url: String?
                ) {
                    super.onPageFinished(view, url)
                    progressBar.visibility = View.GONE
                }

                override fun onPageStarted(
                    view: WebView?,
                    url: String?,
                    favicon: Bitmap?
                ) {
                    super.onPageStarted(view, url, favicon)
                    progressBar.visibility = View.VISIBLE
                }

                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler?,
                    error: SslError?
                ) {
                    handler?.cancel()
                    webUrl?.extractPageName()?.let {
                        // Launched in lifecycleScope, so collection stops when the activity is
                        // destroyed.
                        lifecycleScope.launch {
                            loadContent(webView, it)
                        }
                    }
                }

                // Returns true only when an ACTION_SENDTO activity started. If startActivity
                // throws, it returns false and the WebView loads the URL itself.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    requestUrl: String
                ): Boolean = openSendToIntent(requestUrl)

                // Handles mailto and tel links; every other request returns false and loads in the
                // WebView.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean = handleMailOrTelRequest(request)
            }
        webView.loadUrl(requireNotNull(webUrl))
    }

    private fun String.extractPageName() =
        """.*/(.*)\.html""".toRegex()
            .find(this)
            ?.groups
            ?.get(1)
            ?.value

    private fun openSendToIntent(url: String) =
        runCatching {
            Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse(url)
            }.also { context.startActivity(it) }
        }.isSuccess

    private fun handleMailOrTelRequest(request: WebResourceRequest?): Boolean {
        // A null request turns into the text "null" here; the null check on uri below rejects that
        // case.
        val url = request?.url.toString()
        val uri = request?.url
        if (uri == null || !(url.startsWith("mailto:") || url.startsWith("tel:"))) return false
        when {
            uri.toString().startsWith("mailto:") ->
                runCatching {
                    Intent(Intent.ACTION_SENDTO, uri).also { startActivity(it) }
                }
            uri.toString().startsWith("tel:") ->
                runCatching {
                    Intent(Intent.ACTION_DIAL, uri).also { startActivity(it) }
                }
        }
        // Returns true for every mailto or tel link even when startActivity failed, because
        // runCatching swallows the error, so the WebView never tries to load it.
        return true
    }

    private suspend fun loadContent(
        webView: WebView,
        name: String
    ) {
        progressBar.visibility = View.VISIBLE
        // Collects until the flow completes. Loading shows the progress view, Error and Failed
        // hide it, and Success hides it and renders result.value.
        coreApiRepository.deleteItem(name).collect { result ->
            when (result) {
                LoadingResult -> progressBar.visibility = View.VISIBLE
                is ErrorResult, is FailedResult -> progressBar.visibility = View.GONE
                is SuccessResult -> {
                    progressBar.visibility = View.GONE
                    // With a null base URL, relative links in the returned HTML have no server to
                    // resolve against.
                    webView.loadDataWithBaseURL(null, result.value, "text/html", "UTF-8", null)
                }
            }
        }
    }

    internal companion object Launcher {
        internal fun Activity.createIntent(
            title: String,
            url: String
        ) = Intent(this, WebViewActivity::class.java).also {
            // A blank URL throws IllegalArgumentException here, before any launch; onCreate still
            // uses requireNotNull in case the extra is missing.
            require(url.isNotBlank()) { "$url can't be empty or blank" }
            it.putExtra(EXTRA_TITLE, title)
            it.putExtra(EXTRA_URL, url)
        }

        /**
         * createIntent writes and onCreate reads under these keys, so both sides must keep them
         * the same.
         */
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_URL = "web_url"
    }
}
