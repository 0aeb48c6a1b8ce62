/*
 * Configures a WebView when called: it turns on JavaScript and DOM storage, installs a filtering
 * client and a progress-reporting client, and only then loads url, so the first load already goes
 * through both clients.
 */
package ru.lordavel.lanrovex.ui.theme.component

import android.net.Uri
import android.webkit.WebView
import androidx.compose.runtime.MutableState

internal class WebViewSetup(
    private val webView: WebView,
    private val url: String,
    private val urlFilter: (Uri) -> Boolean,
    private val openExternally: Boolean,
    private val progress: MutableState<Int>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        with(webView.settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
        }
        webView.webViewClient = SecureWebViewClient(urlFilter, openExternally)
        webView.webChromeClient = ProgressWebChromeClient(progress)
        webView.loadUrl(url)
    }
}
