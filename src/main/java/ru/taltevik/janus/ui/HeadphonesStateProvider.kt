/*
 * Tracks whether wired headphones and Bluetooth audio output are connected, exposing each as a
 * MutableStateFlow. Both flows start from the AudioManager's current output devices at
 * construction, and a broadcast receiver then updates them from plug and Bluetooth events. The
 * receiver is registered in onStart and unregistered in onStop, so events arriving between stop
 * and start are missed and the flows keep their last values.
 */
package ru.taltevik.janus.ui

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioDeviceInfo
import android.media.AudioManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.MutableStateFlow

class HeadphonesStateProvider(private val application: Application, private val audioManager: AudioManager) : DefaultLifecycleObserver {

    /**
     * True if either wired type is present at construction, so a plain headphone jack and a
     * headset with a microphone count the same.
     */
    val headsetConnected = MutableStateFlow(hasOutputDeviceOfType(AudioDeviceInfo.TYPE_WIRED_HEADPHONES, AudioDeviceInfo.TYPE_WIRED_HEADSET))
    /**
     * Both A2DP (media) and SCO (voice) outputs count as Bluetooth being connected.
     */
    val bluetoothConnected = MutableStateFlow(hasOutputDeviceOfType(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP, AudioDeviceInfo.TYPE_BLUETOOTH_SCO))


    /**
     * True when any output device's type equals any given type; called with no types it returns
     * false.
     */
    private fun hasOutputDeviceOfType(vararg outputDevices: Int): Boolean = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).any { audioDeviceInfo ->
        // проверяем, есть ли такое среди устройств воспроизведения
        outputDevices.any { audioDeviceInfo.type == it }
    }

    /**
     * Events change a flow only for the explicit states matched below; any other value leaves it
     * unchanged.
     */
    @Suppress("DEPRECATION")
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                // A missing "state" extra reads as -1, which matches neither branch.
                Intent.ACTION_HEADSET_PLUG -> when (intent.getIntExtra("state", -1)) {
                    0 -> {
                        // проводные наушники отключили
                        headsetConnected.value = false
                    }
                    1 -> {
                        // проводные наушники подключили
                        headsetConnected.value = true
                    }
                }
                BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED -> when (intent.extras?.getInt(BluetoothAdapter.EXTRA_CONNECTION_STATE)) {
                    BluetoothAdapter.STATE_CONNECTED -> bluetoothConnected.value = true
                    BluetoothAdapter.STATE_DISCONNECTED -> bluetoothConnected.value = false
                }
                // Turning the adapter off clears the flag, but turning it on does not set it; that
                // waits for a connection event.
                BluetoothAdapter.ACTION_STATE_CHANGED -> when (intent.extras?.getInt(BluetoothAdapter.EXTRA_STATE)) {
                    BluetoothAdapter.STATE_OFF -> bluetoothConnected.value = false
                }
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_HEADSET_PLUG)
            addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        }
        application.registerReceiver(receiver, filter)
    }

    /**
     * Must follow a matching onStart, since unregistering a receiver that is not registered
     * throws.
     */
    override fun onStop(owner: LifecycleOwner) {
        application.unregisterReceiver(receiver)
    }
}
