/*
 * Swaps Logger2's trees for one that collects messages into a list, sends the silent push
 * broadcast to the app's own package, and expects exactly the payload extra in the log. The
 * original trees are saved before the swap and put back in @After, so other tests log as before
 * even when this one fails.
 */
package ru.lordavel.lanrovex.yandexmetrica

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.log.Logger2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import ru.lordavel.lanrovex.App

@RunWith(RobolectricTestRunner::class)
class SilentPushReceiverTest {

    /**
     * Collects every message logged while the test tree is installed, and any line besides the
     * payload fails the exact list comparison.
     */
    private val lines = ArrayList<String>()
    private var saved: Array<Logger2.Tree>? = null

    @After
    fun restore() {
        // Restores the trees only when the test got as far as saving them.
        saved?.let { Logger2.treeArray = it }
    }

    /** J70: the silent push broadcast reaches the receiver the manifest registers, and its payload goes to the app log. */
    @Test
    fun silentPushPayloadGoesToTheLog() {
        val app = ApplicationProvider.getApplicationContext<App>()
        saved = Logger2.treeArray
        Logger2.treeArray = arrayOf(object : Logger2.Tree() {
            override fun writeLog(priority: Int, message: String) { lines += message }
        })
        // setPackage limits the broadcast to this app, so it can only reach receivers that this
        // app registers.
        app.sendBroadcast(
            Intent("ru.lordavel.lanrovex.action.ymp.SILENT_PUSH_RECEIVE")
                .setPackage(app.packageName)
                .putExtra(".extra.payload", "{\"sync\":true}"),
        )
        // Receivers run on the main looper, so it is idled before the log is read.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("{\"sync\":true}"), lines)
    }
}
