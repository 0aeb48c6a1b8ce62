/*
 * Renders the endpoints as a plain column of tappable rows, each of which passes its Endpoint to
 * onSelect.
 */
package app.picker

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import endpoint.Endpoint

/**
 * The endpoint picker of EndpointChangeFragment: one row per endpoint, its name over its API host.
 */
@Composable
fun EndpointList(endpoints: List<Endpoint>, onSelect: (Endpoint) -> Unit) {
    Column(Modifier.fillMaxWidth()) {
        // Every endpoint is composed at once; there is no lazy list and no scroll modifier here.
        endpoints.forEach { endpoint ->
            Column(
                Modifier
                    .fillMaxWidth()
                    .clickable { onSelect(endpoint) }
                    .padding(16.dp)
            ) {
                Text(endpoint.name)
                Text(endpoint.api)
            }
        }
    }
}
