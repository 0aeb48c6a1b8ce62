// Stand-in for Yandex AppMetrica Push's com.yandex.metrica.push.firebase.MetricaMessagingService (not served: the
// mobmetricalib in the build has no push part). Push tracking is a remote service that is not rebuilt: it takes
// the message and does nothing with it.
package com.yandex.metrica.push.firebase

import android.content.Context
import com.google.firebase.messaging.RemoteMessage

class MetricaMessagingService {
    fun processPush(context: Context, message: RemoteMessage) {
    }
}
