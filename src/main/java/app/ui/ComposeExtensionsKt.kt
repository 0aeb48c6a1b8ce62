/*
 * Compose helpers for fragments: a ComposeView whose composition follows the view tree lifecycle,
 * click modifiers with and without ripple, and plural string lookups through the composition's
 * context.
 */
package app.ui

import android.content.Context
import androidx.annotation.PluralsRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.fragment.app.Fragment

fun Fragment.createComposeView(context: Context): ComposeView {
    val view = ComposeView(context)
    // The composition is disposed when the view tree lifecycle is destroyed. This ties it to the
    // fragment's view rather than to the fragment itself.
    view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    return view
}

/** The same view as [Fragment.createComposeView], in the form that passes the fragment. */
@JvmName("createComposeViewOf")
fun createComposeView(fragment: Fragment, context: Context): ComposeView = fragment.createComposeView(context)

/**
 * composed lets remember run for each modified element, so each use gets its own interaction
 * source. An indication of null means no ripple is drawn.
 */
fun Modifier.clickableWithoutRipple(onClick: () -> Unit): Modifier = composed {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        role = Role.Button,
        onClick = onClick,
    )
}

/**
 * Must run inside a composition because it reads LocalContext. Quantity only selects the plural
 * form and is not inserted into the text.
 */
@Composable
fun getQuantityText(@PluralsRes id: Int, quantity: Int): String =
    LocalContext.current.resources.getQuantityString(id, quantity)

/**
 * formatArgs fill the placeholders of the chosen plural string. Quantity has to be passed among
 * them for the number to appear in the text.
 */
@Composable
fun getQuantityTextFormatted(@PluralsRes id: Int, quantity: Int, vararg formatArgs: Any): String =
    LocalContext.current.resources.getQuantityString(id, quantity, *formatArgs)

/**
 * Same as clickableWithoutRipple, except that it draws a ripple on press.
 */
fun Modifier.clickableWithRipple(onClick: () -> Unit): Modifier = composed {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = ripple(),
        role = Role.Button,
        onClick = onClick,
    )
}

/**
 * Переводит значение в sp с учётом текущей плотности экрана
 */
@Composable
fun Dp.dpToPx(): TextUnit = with(LocalDensity.current) { this@dpToPx.toSp() }
