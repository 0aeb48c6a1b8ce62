/*
 * Pairs a proximity wake lock with a proximity sensor listener. setActive takes or gives back the
 * wake lock, and while the lock is held the system turns the screen off on a near reading.
 * onSensorChanged separately keeps the last reading in near for callers to check. sensorManager
 * and sensor are plain Java fields, for the code that registers this listener.
 */
package app.sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.PowerManager

/**
 * Turns the screen off while the phone is held to the ear during a call: while active it holds the
 * proximity wake lock, and the system blanks the screen when the sensor reports "near". The call
 * screen registers it as the sensor's listener while resumed.
 */
class ProximityController(context: Context) : SensorEventListener {

    @JvmField
    val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    @JvmField
    val sensor: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)

    /**
     * setActive checks isHeld before acquiring or releasing, so repeated calls with the same flag
     * leave a single hold.
     */
    private val wakeLock: PowerManager.WakeLock =
        (context.getSystemService(Context.POWER_SERVICE) as PowerManager)
            .newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "ProximityController")

    /** True while the last reading was closer than the sensor's range. */
    var near = false
        private set

    fun setActive(active: Boolean) {
        // Acquired with no timeout, so the lock stays held until setActive(false).
        if (active && !wakeLock.isHeld) wakeLock.acquire()
        if (!active && wakeLock.isHeld) wakeLock.release()
    }

    override fun onSensorChanged(event: SensorEvent) {
        val range = sensor?.maximumRange ?: return
        // With a maximum range of 5.0, a reading of 0.0 sets near, while a reading of 5.0 clears
        // it, because a reading equal to the range counts as far.
        near = event.values[0] < range
    }

    /**
     * Accuracy changes play no part in the near decision.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
