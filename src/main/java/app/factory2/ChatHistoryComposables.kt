/*
 * Provides a ready-made ColumnScope composable lambda that only draws ChatHistoryEmptyState.
 */
package app.factory2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

object ChatHistoryComposables {
  val centeredBoxLambda: @Composable ColumnScope.() -> Unit = {
        ChatHistoryEmptyState()
  }
}
