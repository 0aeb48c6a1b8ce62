/*
 * Both clinic bodies share one scrollable, pull-to-refresh layout of name, address and contacts,
 * and differ only in the rows below: tabs or documents, where each tap passes the row's index in
 * its source list.
 */
package app.call.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model4.Clinic
import app.ui.ChatViewState
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState

/**
 * The clinic card of the commercial build, with its arguments in the order CallFragment passes
 * them: ClinicDetailScreen's header above the content that follows [viewState].
 */
@Composable
fun CommercialClinicDetailContent(
    enabled: Boolean,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
    viewState: ChatViewState,
    onRefresh: () -> Unit,
    onTabSelected: (Int, Clinic.Tab) -> Unit,
    onGoBackClick: () -> Unit,
    clinic: Clinic?
) {
    // ClinicDetailScreen returns a composable that is invoked at once; its arguments take a
    // different order, with clinic before onTabSelected and onRefresh after it.
    ClinicDetailScreen(enabled, onBackClick, onCloseClick, viewState, clinic, onTabSelected, onRefresh, onGoBackClick)()
}

/** The loaded clinic (ClinicDetailContent's Content state): its sections and its tabs. */
@Composable
fun ClinicDetailBody(clinic: Clinic, onTabSelected: (Int, Clinic.Tab) -> Unit, onRefresh: () -> Unit) {
    ClinicSections(clinic, onRefresh) {
        // The index is the tab's position in clinic.tabs.
        clinic.tabs.forEachIndexed { index, tab ->
            ContactRow(text = tab.title) { onTabSelected(index, tab) }
        }
    }
}

/** The loaded clinic (CallStateContent's Content state): its sections and its documents. */
@Composable
fun ClinicDetailContentSection(clinic: Clinic, onClinicSelect: (Int, Clinic.Document) -> Unit, onRefresh: () -> Unit) {
    ClinicSections(clinic, onRefresh) {
        // Documents without a title get no row but keep their index: with titles A, null, C the
        // rows pass 0 and 2.
        clinic.documents.forEachIndexed { index, document ->
            document.title?.let { ContactRow(text = it) { onClinicSelect(index, document) } }
        }
    }
}

// Name, address and contacts as ClinicDetailLayout lays them out, then [entries]; pulling down
// loads the clinic again.
@Composable
private fun ClinicSections(clinic: Clinic, onRefresh: () -> Unit, entries: @Composable () -> Unit) {
    // The refreshing flag stays false, so a pull only calls onRefresh and shows no lasting
    // indicator.
    SwipeRefresh(state = rememberSwipeRefreshState(isRefreshing = false), onRefresh = onRefresh) {
        // The vertical scroll lets long content scroll and gives SwipeRefresh the nested scroll it
        // reads to detect a pull at the top.
        Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            ClinicLogoAndName(modifier = Modifier.padding(top = 16.dp), clinic = clinic)
            ClinicHeader(modifier = Modifier.padding(top = 16.dp), clinic = clinic)
            ContactSection(modifier = Modifier.padding(top = 24.dp), clinic = clinic)
            Column(modifier = Modifier.padding(vertical = 16.dp)) { entries() }
        }
    }
}
