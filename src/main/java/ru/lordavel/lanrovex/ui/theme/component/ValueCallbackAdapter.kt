package ru.lordavel.lanrovex.ui.theme.component

import android.webkit.ValueCallback

internal class ValueCallbackAdapter(
    val callback: WebViewSetup
): ValueCallback<Boolean> {

    /**
     * Every value is passed unchanged to callback.
     */
    override fun onReceiveValue(value: Boolean) {
        callback(value)
    }

}
