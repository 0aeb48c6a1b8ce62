/*
 * Android service that keeps shared call state as LiveData fields and holds a wake lock for as
 * long as it exists. onCreate hands the instance to the application's component, then builds and
 * acquires the lock, and onDestroy releases it. onBind returns null, so clients cannot bind to
 * this service.
 */
package ru.taltevik.janus.services

import android.app.Service
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.IBinder
import android.os.PowerManager
import androidx.lifecycle.MutableLiveData
import app.call.CallTimerCoroutine
import org.json.JSONObject
import ru.lordavel.lanrovex.App

class CallService : Service() {
    var usersInCall = mutableListOf<JSONObject>()
    val remainingCall = MutableLiveData<JSONObject?>()
    val remainingPerson = MutableLiveData<JSONObject?>()
    val hasSpeaker = MutableLiveData<Boolean>()
    val hasStream = MutableLiveData<Boolean>()
    val hasLocalStream = MutableLiveData<Boolean>()
    val hasOutgoingCall = MutableLiveData<Boolean>()
    val hasVideo = MutableLiveData<Boolean>()
    val hasMicrophone = MutableLiveData<Boolean>()
    val hasIncomingCall = MutableLiveData<Boolean>()
    val clTimer = MutableLiveData<CallTimerCoroutine?>()
    private var wakeLock: PowerManager.WakeLock? = null

    override fun onCreate() {
        super.onCreate()
        val component = App.instance.appComponent
        component.onCallServiceInjected(this)
        val sensorManager = applicationContext.getSystemService(SENSOR_SERVICE) as SensorManager
        sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)
        // Preset wake lock level, kept if the reflection below cannot read PowerManager's
        // proximity screen-off constant.
        var field = 32
        try {
            field =
                PowerManager::class.java.getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK").getInt(null)
        } catch (e: Throwable) {
            // Keep the default wake lock level when the field can't be read
        }

        val pwm = applicationContext.getSystemService(POWER_SERVICE) as PowerManager
        wakeLock = pwm.newWakeLock(field, "CallService")
        // Acquired with no timeout, so the lock stays held until onDestroy releases it.
        wakeLock?.acquire()
    }

    override fun onDestroy() {
        // Releasing only while the lock is held avoids the exception PowerManager raises for an
        // unheld lock.
        wakeLock?.let { if (it.isHeld) it.release() }
        wakeLock = null
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
