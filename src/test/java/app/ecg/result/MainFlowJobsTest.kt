/*
 * Checks that the main flow's view model sorts socket referrals by type. After onStart wires the
 * view model to a scope and a bottom-sheet backstack, two async collectors wait for the first id
 * on the medicine and laboratory id flows. Then three referrals are published, and each must land
 * only in the flow that matches its type.
 */
package app.ecg.result

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.consultation.ReferralType
import app.injection.AppGraph
import app.navigation.BottomSheetBackstack
import app.navigation.fragments.PlaceholderKey
import com.zhuinden.simplestack.History
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.lordavel.lanrovex.App
import ru.taltevik.core.data.network.WebSocketReferralData
import websocket.WebSocketReferralFlow

@RunWith(RobolectricTestRunner::class)
class MainFlowJobsTest {

    /**
     * J14: a referral the socket announces reaches the main flow's sheet of its kind (a medicine
     * referral the prescription sheet, a lab referral the analysis sheet); other kinds open nothing.
     */
    @Test
    fun socketReferralOpensTheSheetOfItsKind() = runBlocking {
        val viewModel = ViewModelProvider(ViewModelStore(), App.instance.appComponent.viewModelFactory())[MainFlowViewModel::class.java]
        val bottomSheet = BottomSheetBackstack().apply { setup(History.of(PlaceholderKey())) }
        // Unconfined runs each async body at once on runBlocking's thread, so both collectors are
        // already suspended in first() before anything is published. cancel() at the end stops
        // every coroutine started in this scope.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        viewModel.onStart(scope, bottomSheet)
        val medicine = async(Dispatchers.Unconfined) { viewModel.medicineReferralIds.flow.first() }
        val laboratory = async(Dispatchers.Unconfined) { viewModel.laboratoryReferralIds.flow.first() }

        val socket = AppGraph.get<WebSocketReferralFlow>().publisher
        // The planned referral goes out first on purpose: if it reached either flow, that flow's
        // first() would return "planned" and its assertion would fail.
        socket.publish(WebSocketReferralData("planned", ReferralType.PLANNED))
        socket.publish(WebSocketReferralData("lab-7", ReferralType.LABORATORY_SERVICE_REFERRAL))
        socket.publish(WebSocketReferralData("med-3", ReferralType.MEDICINE_REFERRAL))

        assertEquals("med-3", medicine.await())
        assertEquals("lab-7", laboratory.await())
        scope.cancel()
    }
}
