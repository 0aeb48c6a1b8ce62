/*
 * Dropdown popup whose entry and exit animation share one transition state. DropdownMenu keeps the
 * Popup composed while the menu is expanded or still animating out. The position provider reports
 * anchor and menu bounds to a callback, which stores a scale pivot in transformOriginState.
 * DropdownMenuContent reads that pivot and the transition state.
 */
package ui.menu

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import kotlin.math.max
import kotlin.math.min

@Suppress("MagicNumber")
object DropdownMenus {

    @Composable
    fun DropdownMenu(
        expanded: Boolean,
        onDismissRequest: () -> Unit,
        modifier: Modifier = Modifier,
        offset: DpOffset = DpOffset(0.dp, 0.dp),
        properties: PopupProperties = PopupProperties(focusable = true),
        content: @Composable ColumnScope.() -> Unit
    ) {
        // Starts at false, so the first expansion animates from the closed state.
        val expandedState = remember { MutableTransitionState(false) }
        // Reassigned on each recomposition so the transition follows the caller's flag.
        expandedState.targetState = expanded

        // currentState stays true until the collapse animation finishes, so the popup remains
        // composed for the exit animation.
        if (expandedState.currentState || expandedState.targetState) {
            val transformOriginState = remember { mutableStateOf(TransformOrigin.Center) }
            val density = LocalDensity.current
            // Keyed on a remembered state object, so the same callback instance is kept across
            // recompositions.
            val onPositionCalculated = remember(transformOriginState) {
                { parentBounds: IntRect, menuBounds: IntRect ->
                    // Pivot at the center of the overlap between the anchor and the menu
                    val pivotX = if (menuBounds.left < parentBounds.right) {
                        // Menu wholly left of the anchor pivots at its right edge (1). Wholly
                        // right of it falls to the outer else and pivots at 0.
                        if (menuBounds.right <= parentBounds.left) {
                            1f
                        } else {
                            // Example: anchor 100..200, menu 150..350, width 200. Overlap centre
                            // is (200+150)/2 = 175, so pivot = (175-150)/200 = 0.125.
                            val width = menuBounds.right - menuBounds.left
                            // Zero width would divide by zero, so the pivot falls back to 0.
                            if (width != 0) {
                                val center = (min(parentBounds.right, menuBounds.right) +
                                    max(parentBounds.left, menuBounds.left)) / 2
                                (center - menuBounds.left).toFloat() / width
                            } else {
                                0f
                            }
                        }
                    } else {
                        0f
                    }
                    // Same rule on the vertical axis: a menu wholly above the anchor pivots at its
                    // bottom edge.
                    val pivotY = if (menuBounds.top < parentBounds.bottom) {
                        if (menuBounds.bottom <= parentBounds.top) {
                            1f
                        } else {
                            val height = menuBounds.bottom - menuBounds.top
                            if (height != 0) {
                                val center = (min(parentBounds.bottom, menuBounds.bottom) +
                                    max(parentBounds.top, menuBounds.top)) / 2
                                (center - menuBounds.top).toFloat() / height
                            } else {
                                0f
                            }
                        }
                    } else {
                        0f
                    }
                    // Writing the state recomposes the content with the new pivot.
                    transformOriginState.value = TransformOrigin(pivotX, pivotY)
                }
            }
            // The provider is rebuilt on each recomposition with the current offset and density.
            val popupPositioner = DropdownMenuPositionProvider(offset, density, onPositionCalculated)
            Popup(
                popupPositionProvider = popupPositioner,
                onDismissRequest = onDismissRequest,
                properties = properties
            ) {
                DropdownMenuContent(
                    expandedState = expandedState,
                    transformOriginState = transformOriginState,
                    modifier = modifier,
                    content = content
                )
            }
        }
    }

    /**
     * Delegates to DropdownMenuItemContent. The default interaction source is remembered for each
     * call site.
     */
    @Composable
    fun DropdownMenuItem(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        contentPadding: PaddingValues = MenuDefaults.DropdownMenuItemContentPadding,
        interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
        content: @Composable RowScope.() -> Unit
    ) {
        DropdownMenuItemContent(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            contentPadding = contentPadding,
            interactionSource = interactionSource,
            content = content
        )
    }

}
