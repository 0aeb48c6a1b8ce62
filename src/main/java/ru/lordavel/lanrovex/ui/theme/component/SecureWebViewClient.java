/*
 * WebViewClient that lets a caller-supplied predicate decide which navigations the app handles
 * instead of the WebView. It also logs SSL errors before handing them to the default handling. The
 * ignoreSslErrors flag is stored alongside the filter.
 */
package ru.lordavel.lanrovex.ui.theme.component;

import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.log.Logger2;
import kotlin.jvm.functions.Function1;

public final class SecureWebViewClient extends WebViewClient {

    public final Function1<Uri, Boolean> urlFilter;
    public final boolean ignoreSslErrors;

    public SecureWebViewClient(Function1<? super Uri, Boolean> urlFilter, boolean ignoreSslErrors) {
        super();
        this.urlFilter = (Function1<Uri, Boolean>) urlFilter;
        this.ignoreSslErrors = ignoreSslErrors;
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Logger2.info("onReceivedSslError%s", String.valueOf(error));
        // By default WebViewClient cancels the load, so this method only logs the error and then
        // defers to that behaviour.
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // uri stays null when no request is given, so the filter must accept a null Uri.
        Uri uri = null;
        if (request != null) {
            uri = request.getUrl();
        }
        // The filter runs first, and returning true stops the WebView from loading the URL. The
        // default decision, which loads it, applies only when the filter returns false.
        return urlFilter.invoke(uri).booleanValue() || super.shouldOverrideUrlLoading(view, request);
    }


}
