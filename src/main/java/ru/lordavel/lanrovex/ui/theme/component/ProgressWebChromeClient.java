/*
 * WebChromeClient that copies page loading progress into a Compose state cell, so composables that
 * read the cell recompose as the value moves from 0 toward 100.
 */
package ru.lordavel.lanrovex.ui.theme.component;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.compose.runtime.MutableState;

public final class ProgressWebChromeClient extends WebChromeClient {
    public final MutableState<Integer> progress;

    public ProgressWebChromeClient(MutableState<Integer> cell) {
        super();
        this.progress = cell;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // The URL is read only when a WebView is supplied.
        if (view != null) {
            String url = view.getUrl();
            System.out.print((Object) url);
        }
        super.onProgressChanged(view, newProgress);
        // The state is updated after the superclass call, with the same value the WebView
        // reported.
        progress.setValue(newProgress);
    }
}
