package ru.lordavel.lanrovex.ui.theme.component

import android.webkit.ValueCallback

class ValueCallbackAdapter(
    val callback: WebViewSetup
): ValueCallback<Any?> {

    /**
     * Every value, including null, is passed unchanged to callback.
     */
    override fun onReceiveValue(value: Any?) {
        callback(value)
    }

}
