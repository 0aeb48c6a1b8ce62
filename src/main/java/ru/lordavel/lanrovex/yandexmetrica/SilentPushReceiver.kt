package ru.lordavel.lanrovex.yandexmetrica

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.log.Logger2

class SilentPushReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // The payload goes to the app log; a null intent or missing payload extra logs nothing.
        Logger2.info(intent?.getStringExtra(".extra.payload"))
    }
}
