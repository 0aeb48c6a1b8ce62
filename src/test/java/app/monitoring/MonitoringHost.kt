/*
 * Shared fixture for the monitoring tests. Each test class holds one in its companion, calls start
 * before its tests and stop after them, and calls openApp once per test. openApp signs a phone in
 * against the Backend, stores the token and loads profiles before building AppActivity, then
 * replaces its history with the main flow. idle and await pump the main looper while requests
 * finish on other threads, find searches nested fragment managers, and get reads the backend with
 * the token openApp saved, so it needs openApp first.
 */
package app.monitoring

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.ble.DeviceConnector
import app.ble.DeviceService
import app.ble.EltaDeviceService
import app.ecg.result.MainFlowKey
import app.injection.AppGraph
import app.profile.repository.ProfileRepository
import auth.AuthStorage
import backend.Backend
import backend.SignedInApp
import com.zhuinden.simplestack.History
import com.zhuinden.simplestack.StateChange
import com.zhuinden.simplestack.navigator.Navigator
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import ru.lordavel.lanrovex.ui.AppActivity

/**
 * The monitoring jobs' host: the backend stand-in (seeded with the patient's monitorings), the
 * patient signed in by SMS code, and AppActivity on the main flow, whose sheet the screens open in.
 */
class MonitoringHost {
    /**
     * One Backend serves every test in the class that owns this host.
     */
    val backend = Backend()
    lateinit var api: String
    /**
     * Set by openApp. get reads it, so get throws before the first openApp.
     */
    lateinit var token: String

    fun start() {
        api = backend.start(tls = false)
        System.setProperty("lanrovex.api", api)
        // The platform URL is the API URL with /monitor appended, so both point at the same
        // Backend.
        System.setProperty("lanrovex.platform", "$api/monitor")
    }

    fun stop() {
        // Undoes the pause that openApp sets, so classes that run later in the same JVM get normal
        // frames.
        ShadowChoreographer.setPaused(false)
        System.clearProperty("lanrovex.api")
        System.clearProperty("lanrovex.platform")
        backend.shutdown()
    }

    /** Signs in, loads the profiles and opens the main flow, as the start does with a stored token. */
    fun openApp(phone: String = "+79990001122"): ActivityController<AppActivity> {
        // Frames wait for the clock, so a spinning progress indicator doesn't keep the looper busy.
        ShadowChoreographer.setPaused(true)
        token = login(phone)
        // The token is stored before fetchProfiles, so the profile request goes out signed in.
        // Profiles are loaded before the activity is built.
        AppGraph.get(AuthStorage::class.java).setAccessToken(token)
        runBlocking { AppGraph.get(ProfileRepository::class.java).fetchProfiles() }
        val controller = Robolectric.buildActivity(AppActivity::class.java).setup()
        // REPLACE swaps the whole history for the main flow instead of stacking it on whatever the
        // start opened.
        Navigator.getBackstack(controller.get()).setHistory(History.of(MainFlowKey()), StateChange.REPLACE)
        idle()
        return controller
    }

    /** Runs the main looper through a few frames. */
    /** Bluetooth LE on and allowed, and location on, as the device screens ask; the adapter. */
    fun bluetoothOn(): BluetoothAdapter {
        // Grants the runtime permissions, declares BLE support and turns on the adapter and the
        // GPS provider through Robolectric shadows. Screens that check any of these find them on.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setEnabled(true)
        shadowOf(app.getSystemService(LocationManager::class.java)!!).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        return adapter
    }

    /**
     * Advances the paused main looper by 100 ms of virtual time and runs everything due within it.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Runs the main looper until [done] holds (the app's requests run on other threads). */
    fun await(what: String, done: () -> Boolean) {
        // Allows ten seconds of wall-clock time. check throws IllegalStateException naming the
        // awaited thing once that passes. Each round sleeps 20 ms so other threads can move on,
        // then idles the looper so their posted results land.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out: $what" }
            Thread.sleep(20)
            idle()
        }
    }

    /**
     * Reified so the type test works at run time. The cast to T? holds because only a T can match.
     */
    inline fun <reified T : Fragment> find(activity: AppActivity): T? = find(activity.supportFragmentManager) { it is T } as T?

    fun find(manager: FragmentManager, match: (Fragment) -> Boolean): Fragment? =
        manager.fragments.firstOrNull(match)
            ?: manager.fragments.firstNotNullOfOrNull { find(it.childFragmentManager, match) }

    /**
     * The device SDK keeps its set-up in statics (done once per JVM): [block] runs with the SDK set up
     * afresh for this test's app, whose PMP bridge it then reports to; the next user sets it up again.
     */
    fun withFreshDeviceSdk(block: () -> Unit) {
        fun forget() {
            // Cleared flags make the SDK set itself up again on first use instead of keeping the
            // state of an earlier test's app.
            DeviceService.initialized = false
            DeviceConnector.needsResponse = false
            DeviceConnector.connecting = false
            EltaDeviceService.initialized = false
            EltaDeviceService.connecting = false
        }
        // Reset before the block and again in finally, so neither an earlier test nor a failing
        // block leaves the flags set.
        forget()
        try {
            block()
        } finally {
            forget()
        }
    }

    /** GET on the stand-in as the signed-in patient. */
    fun get(path: String): String =
        OkHttpClient().newCall(Request.Builder().url(api + path).header("Authorization", "Bearer $token").build())
            .execute().use { it.body!!.string() }

    /**
     * Returns the access token for the phone.
     */
    private fun login(phone: String) = SignedInApp.login(backend, api, phone)
}
