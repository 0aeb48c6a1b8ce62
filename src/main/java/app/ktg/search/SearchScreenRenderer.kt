/*
 * Continue button whose click and enabled state come from the caller and whose label is the shared
 * content in SearchLambdas.
 */
package app.ktg.search

import androidx.compose.material.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
    fun SearchScreenRenderer(
        onContinue: () -> Unit,
        modifier: Modifier,
        enabled: Boolean
    ) {
        Button(onClick = onContinue, modifier = modifier, enabled = enabled, content = SearchLambdas.SearchScreenLambda)
    }
