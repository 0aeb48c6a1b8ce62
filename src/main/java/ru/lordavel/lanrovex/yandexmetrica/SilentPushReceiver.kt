package ru.lordavel.lanrovex.yandexmetrica

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kn.a_2

class SilentPushReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or missing payload extra forwards null unchanged.
        a_2.a(intent?.getStringExtra(".extra.payload"))
    }
}
