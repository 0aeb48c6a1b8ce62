/*
 * Builds a full-size WebView, sets up its scrollbars, cookies, client callbacks and settings, and
 * then loads the url. All of this setup sits in one lambda, which runs at once or only after
 * stored cookies are removed, depending on keepCookies. The shared reload counter is incremented
 * from navigation callbacks, so Compose code reading it can react. The delegate decides how links
 * are handled.
 */
package ru.lordavel.lanrovex.ui.theme.component

import android.content.Context
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState

fun WebViewFactory(
    context: Context,
    keepCookies: Boolean,
    url: String,
    delegate: (Uri) -> Boolean,
    enableJs: Boolean,
    reload: MutableState<Int>
): WebView {
    val webView = WebView(context).apply {
        setClipToOutline(true)
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    // acceptCookies is true when cookies are kept. Otherwise it is the result reported by the
    // cookie removal.
    val doWork: (Boolean) -> Unit = { acceptCookies: Boolean ->
        webView.apply {
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            // resumeTimers acts on all WebViews in the process, not only this one.
            resumeTimers()
            onResume()
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            CookieManager.getInstance().apply {
                // Before Lollipop only the process-wide accept flag exists. Later versions set
                // third-party acceptance for this WebView.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    @Suppress("DEPRECATION")
                    setAcceptCookie(acceptCookies)
                } else {
                    setAcceptThirdPartyCookies(webView, acceptCookies)
                }
            }

            // Cache, history and shown content are cleared before loading, and LOAD_NO_CACHE below
            // keeps later loads off the cache too.
            clearCache(true)
            clearHistory()
            clearView()
            webViewClient = object : WebViewClient() {

                override fun onPageFinished(view: WebView?, url: String?) {
                    // One navigation can raise the counter twice, once here and once in
                    // doUpdateVisitedHistory.
                    reload.value += 1
                    super.onPageFinished(view, url)
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // Returning true stops the WebView from loading the url itself. A null request
                    // or url gives false, so the WebView loads it.
                    return request?.url?.let { delegate(it) } ?: false
                }

                override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                    super.doUpdateVisitedHistory(view, url, isReload)
                    reload.value += 1
                }
            }

            webChromeClient = object : WebChromeClient() {
            }

            settings.apply {
                savePassword = false
                saveFormData = false
                loadWithOverviewMode = true
                cacheMode = WebSettings.LOAD_NO_CACHE
                defaultFontSize = 14
                javaScriptEnabled = enableJs
                javaScriptCanOpenWindowsAutomatically = false
                databaseEnabled = true
                domStorageEnabled = false
                setSupportMultipleWindows(false)
            }
            loadUrl(url)
        }
    }

    // Either set up the page right away or wipe the stored cookies first and continue once that is done.
    if (keepCookies) {
        doWork(true)
    } else {
        CookieSyncManager.createInstance(context)
        // The callback receives whether any cookies were removed, and that becomes acceptCookies.
        // It runs later, so the WebView returned below may not have started loading yet.
        CookieManager.getInstance().removeAllCookies { doWork(it) }
    }

    return webView
}
