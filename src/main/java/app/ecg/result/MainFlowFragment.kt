/*
 * Keeps three tab hosts in the child fragment manager and switches between them by hiding and
 * showing, so each tab keeps its own backstack and views. The selected index is a Compose int
 * state shared with the tab bar. It is saved with the instance state and restored in onCreate,
 * before the view is built. The view model's socket-driven flows are collected only while the view
 * is started, and a fragment result from the consultation dialog decides where to go next.
 */
package app.ecg.result

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.chat2.BackstackService
import app.chat2.ChatScreenKey
import app.consultation.Consultation
import app.dialogs.actionSheet
import app.model3.EventType
import app.monitoring.questionnaire.MonitoringOverviewKey
import app.navigation.BottomSheetBackstack
import app.navigation.fragments.StackHostFragment
import app.navigation.fragments.getBottomSheetBackstack
import app.ui.createComposeView
import kotlinx.coroutines.launch
import navigation.getNavigatorBackstack
import protocol.ProtocolKey
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.R
import ui.consultation.ConsultationDialogFragment
import ui.theme.ThemedContainer

/**
 * The screen of [MainFlowKey]: the tabs APPOINTMENT, EVENTS and PROFILE, each a StackHostFragment
 * over the tab backstack that MainFlowKey registered under the tab's name, with the tab bar below.
 * While started it collects the socket's events through [MainFlowViewModel] and shows what they
 * open: the consultation dialog, the monitoring overview, the referral sheets and the ECG result.
 */
class MainFlowFragment : Fragment() {

    /**
     * Set in onCreate, so reading it before then throws.
     */
    lateinit var mainViewModel: MainFlowViewModel

    /**
     * Looked up on every read, so it needs an attached context.
     */
    val bottomSheetBackstack: BottomSheetBackstack get() = getBottomSheetBackstack(requireContext())

    val backstackService: BackstackService
        get() = getNavigatorBackstack(this).lookupService(BackstackService::class.java.name)

    /**
     * Same order as TAB_TAGS, so index i of both names the same tab.
     */
    private val items = listOf(NavigationItem.APPOINTMENT, NavigationItem.EVENTS, NavigationItem.PROFILE)

    /**
     * Compose state, so the tab bar recomposes when navigateToTab changes the index.
     */
    private val selectedTab = mutableIntStateOf(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so it survives view recreation but not the fragment itself.
        mainViewModel = ViewModelProvider(this, App.instance.appComponent.viewModelFactory())[MainFlowViewModel::class.java]
        // Restores the tab after recreation, and uses 0, APPOINTMENT, on first creation.
        selectedTab.intValue = savedInstanceState?.getInt(STATE_TAB) ?: 0
        // The consultation dialog hands back the consultation the user chose to open.
        childFragmentManager.setFragmentResultListener(RESULT_KEY, this) { _, bundle ->
            if (bundle.getString(RESULT_CHILD_KEY) == "c") {
                // Only results tagged "c" carry a consultation, under the key "c". A parcelable of
                // another type casts to null, which openConsultation ignores.
                openConsultation(bundle.getParcelable<Parcelable>("c") as? Consultation)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // navigateToTab adds the tab hosts into this id, so the container must carry it.
        val tabContainer = FrameLayout(context).apply { id = R.id.fragmentContainer }
        val tabBar = createComposeView(context).apply {
            setContent {
                ThemedContainer {
                    // Idle is the value used until the flow first emits.
                    val dialog = mainViewModel.dialogState.collectAsState(EcgResult.Idle)
                    // The tab bar gets the selected-tab state itself, so its clicks and
                    // navigateToTab change the same value.
                    DialogContent(items, dialog.value, this@MainFlowFragment, selectedTab)()
                    ReferralSheets()
                }
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // A zero height with weight 1 lets the tabs take all the space left above the bar.
            addView(tabContainer, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(tabBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, and hosts still held by the child manager are shown again
        // rather than added twice.
        navigateToTab(selectedTab.intValue)
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs again on every return to STARTED and is cancelled on stop, so onStart and both
            // collectors restart each time.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // onStart gets the scope of this STARTED block, which ends when the view drops
                // below STARTED.
                mainViewModel.onStart(this, bottomSheetBackstack)
                launch { mainViewModel.consultationState.collect { showConsultation(it) } }
                launch {
                    // Each non-null task pushes its monitoring overview, and null is ignored.
                    mainViewModel.monitoringState.collect { task ->
                        if (task != null) bottomSheetBackstack.push(MonitoringOverviewKey(task.monitoringId, task.taskId))
                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_TAB, selectedTab.intValue)
    }

    /** Shows the tab at [index] (of APPOINTMENT, EVENTS, PROFILE); the other tabs' hosts stay, hidden. */
    fun navigateToTab(index: Int) {
        // An index outside 0..2 changes nothing.
        val tag = TAB_TAGS.getOrNull(index) ?: return
        selectedTab.intValue = index
        val transaction = childFragmentManager.beginTransaction()
        // Hides every other host that exists, and hosts never created are skipped.
        TAB_TAGS.filter { it != tag }.forEach { other ->
            childFragmentManager.findFragmentByTag(other)?.let { transaction.hide(it) }
        }
        val host = childFragmentManager.findFragmentByTag(tag)
        if (host == null) {
            // The tag doubles as the stack host id, so it matches the backstack MainFlowKey
            // registered under the tab's name.
            val fragment = StackHostFragment().apply { arguments = bundleOf("ARG_STACK_HOST_ID" to tag) }
            transaction.add(R.id.fragmentContainer, fragment, tag)
        } else {
            transaction.show(host)
        }
        // Applies at once, so the tab is shown before this returns. Like any commit after the
        // state is saved, it throws if called then.
        transaction.commitNow()
    }

    private fun showConsultation(consultation: Consultation?) {
        // Returns early after the state is saved, since showing a dialog then would throw.
        if (consultation == null || childFragmentManager.isStateSaved) return
        // Tagged with the dialog's class name.
        ConsultationDialogFragment().apply { arguments = bundleOf(ConsultationDialogFragment.ARG_ID to consultation) }
            .show(childFragmentManager, ConsultationDialogFragment::class.java.name)
    }

    /** The dialog's action: the events tab, the doctors of the appointment tab, the protocol or the chat. */
    private fun openConsultation(consultation: Consultation?) {
        // CREATED shows tab 1, EVENTS, and CANCELED shows tab 0, APPOINTMENT. IN_WORK opens the
        // chat only with a non-null id. A null consultation or any other event does nothing.
        when (consultation?.statusFromSocket) {
            EventType.CONSULTATION_CREATED -> navigateToTab(1)
            EventType.CONSULTATION_CANCELED -> navigateToTab(0)
            EventType.CONSULTATION_CLOSED -> bottomSheetBackstack.push(ProtocolKey(consultation.id, consultation.clinic))
            EventType.CONSULTATION_IN_WORK -> consultation.id?.let { bottomSheetBackstack.push(ChatScreenKey(it)) }
            else -> {}
        }
    }

    /** The sheets of a referral the socket announced; the positive button opens it on the bottom sheet. */
    @androidx.compose.runtime.Composable
    private fun ReferralSheets() {
        // An empty string means no sheet, and an id from the flow shows the matching sheet.
        val medicineId = remember { mutableStateOf("") }
        val laboratoryId = remember { mutableStateOf("") }
        // Keyed on Unit, so each collection starts once while this composable stays in
        // composition, not on every recomposition.
        LaunchedEffect(Unit) { mainViewModel.medicineReferralIds.flow.collect { medicineId.value = it } }
        LaunchedEffect(Unit) { mainViewModel.laboratoryReferralIds.flow.collect { laboratoryId.value = it } }
        if (medicineId.value.isNotEmpty()) {
            // Dismissing clears the id and hides the sheet. The dialog gets the same lambda, so it
            // can close itself the same way.
            val dismiss = { medicineId.value = "" }
            actionSheet(dismiss, true) { MedicineReferralDialog(medicineId, this@MainFlowFragment, dismiss) }
        }
        if (laboratoryId.value.isNotEmpty()) {
            val dismiss = { laboratoryId.value = "" }
            actionSheet(dismiss, true) { LabReferralDialog(laboratoryId, this@MainFlowFragment, dismiss) }
        }
    }

    companion object {
        /** The tab backstacks' service tags, in the order of the tab bar. */
        val TAB_TAGS = listOf("APPOINTMENT", "EVENTS", "PROFILE")

        private const val STATE_TAB = "STATE_TAB"
        /**
         * The result key and its child tag are what the listener in onCreate matches.
         */
        private const val RESULT_KEY = "mainFlowFragmentKey"
        private const val RESULT_CHILD_KEY = "mainFlowFragmentChildKey"
    }
}
