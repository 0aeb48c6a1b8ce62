/*
 * Builds the view in code as a WebView and never inflates a layout.
 */
package consultation

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import app.base.BaseDutyFragment

/** Shows the payment provider's page; the consultation's status tells afterwards whether it was paid. */
class ConsultationPaymentFragment : BaseDutyFragment(0) {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to a browser app.
            webViewClient = WebViewClient()
            // JavaScript and DOM storage are on before loading; a null paymentUrl leaves the page
            // blank.
            getKey<ConsultationPaymentKey>().paymentUrl?.let(::loadUrl)
        }
}
