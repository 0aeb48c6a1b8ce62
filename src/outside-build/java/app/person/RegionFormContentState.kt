/*
 * Draws the region form content for one ChatViewState value, using the caller's composer and
 * change flags. When the state is Loaded it calls ProfileFields with the captured values and with
 * flag words repacked from flags, modifierFlags and paddingFlags. Any other state builds one
 * layout node by hand, in this order: a measure policy from a centred box, then density and layout
 * direction, then the modifier, then child content in the theme's accent colour. The two branches
 * open replaceable groups with different keys, so switching state does not reuse the other
 * branch's slots.
 */
package app.person

import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.materializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.l2_2
import androidx.fragment.app.p_2
import app.theme.LocalAppColors
import app.ui.ChatViewState
import boxutil.BoxGroups
import ui.menu.e2_2
import nodeutil.NodeUpdates
import ru.lordavel.lanrovex.data.network.RegionResponse
import w.t1_2

internal class RegionFormContentState(
    private val label: String?,
    private val onLabelChanged: (String) -> Unit,
    private val hint: String?,
    private val onHintChanged: (String) -> Unit,
    private val errorText: String?,
    private val onErrorChanged: (String) -> Unit,
    private val checked: Boolean?,
    private val onCheckedChanged: (Boolean) -> Unit,
    private val placeholder: String?,
    private val subtitle: String?,
    private val onSubtitleChanged: (String) -> Unit,
    private val onTitleChanged: (String) -> Unit,
    private val regions: List<RegionResponse>,
    private val selectedRegion: RegionResponse?,
    private val onRegionSelected: (RegionResponse) -> Unit,
    private val helperText: String?,
    private val onHelperChanged: (String) -> Unit,
    private val onSubmit: () -> Unit,
    private val enabled: Boolean,
    private val visible: Boolean,
    private val items: List<ChatColors>,
    private val onRetry: () -> Unit,
    private val flags: Int,
    private val modifierFlags: Int,
    private val paddingFlags: Int,
) : (ChatViewState, Composer, Int) -> Unit {
    override fun invoke(state: ChatViewState, composer: Composer, changed: Int) {
        // Bits 1–3 of changed hold what the caller already knows about state. When they are all
        // zero the composer is asked instead, giving 4 if state differs from the last call and 2
        // if it is equal; for example, changed 0 with an equal state yields dirty 2.
        val dirty = if ((changed and 0xe) == 0) changed or (if (composer.changed(state)) 4 else 2) else changed
        // 0x5b keeps bits 0, 1, 3, 4 and 6, and the group is skipped only when bits 1 and 4 are
        // the only ones of those set and the composer allows skipping. For example, dirty 18
        // skips, while dirty 2 or 20 recomposes.
        if ((dirty and 0x5b) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else if (state == ChatViewState.Loaded) {
            composer.startReplaceableGroup(325233224)
            // Re-pack the caller's change flags for the form's parameters
            val shiftedFlags = flags shr 3
            val shiftedLeft12 = modifierFlags shl 12
            val shiftedRight18 = modifierFlags shr 18
            val shiftedLeft18 = modifierFlags shl 18
            // The first word keeps bits 1–24 of flags shr 3 (flags bits 4–27) and adds
            // modifierFlags bits 13–18 at 25–30. The second takes flags bits 28–30 at 16–18,
            // modifierFlags bits 19–24 and 28–30 at 1–6 and 10–12, paddingFlags bits 1–3 at 13–15
            // and modifierFlags bits 1–12 at 19–30, and always sets bit 9. The third moves
            // paddingFlags bits 7–9 to 4–6 and always sets bit 3. Every mask covers whole 3-bit
            // groups.
            ProfileFields(
                label,
                onLabelChanged,
                hint,
                onHintChanged,
                errorText,
                onErrorChanged,
                checked,
                onCheckedChanged,
                placeholder,
                subtitle,
                onSubtitleChanged,
                onTitleChanged,
                regions,
                selectedRegion,
                onRegionSelected,
                helperText,
                onHelperChanged,
                onSubmit,
                enabled,
                visible,
                items,
                onRetry,
                composer,
                (shiftedFlags and 0x1c00000) or
                    ((shiftedFlags and 0xe) or (shiftedFlags and 0x70) or (shiftedFlags and 0x380) or
                        (shiftedFlags and 0x1c00) or (0xe000 and shiftedFlags) or (shiftedFlags and 0x70000) or
                        (shiftedFlags and 0x380000)) or
                    (shiftedLeft12 and 0xe000000) or (shiftedLeft12 and 0x70000000),
                ((flags shr 12) and 0x70000) or
                    ((shiftedRight18 and 0x1c00) or ((shiftedRight18 and 0xe) or 0x200 or (shiftedRight18 and 0x70)) or
                        ((paddingFlags shl 12) and 0xe000)) or
                    (shiftedLeft18 and 0x380000) or (shiftedLeft18 and 0x1c00000) or
                    (shiftedLeft18 and 0xe000000) or (shiftedLeft18 and 0x70000000),
                ((paddingFlags shr 3) and 0x70) or 8,
            )
            composer.endReplaceableGroup()
        } else {
            // Any other state shows a full-size box with a progress indicator
            composer.startReplaceableGroup(325234669)
            val filled = t1_2.f(Modifier)
            val colorsLocal = LocalAppColors
            val modifier = l2_2.q(filled, composer.consume(colorsLocal).background())
            val measurePolicy = BoxGroups.startBox(composer, 733328855, Alignment.Center, false, composer, -1323940314)
            val density = composer.consume(LocalDensity)
            val layoutDirection = composer.consume(LocalLayoutDirection)
            val viewConfiguration = composer.consume(LocalViewConfiguration)
            val factory = ComposeUiNode.Constructor
            val materializer = materializerOf(modifier)
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            // On first composition a node is built from ComposeUiNode.Constructor; on later passes
            // the node already in the slot table is used instead.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            // Updater.set writes a value only when inserting or when it differs from the stored
            // one, so an unchanged measure policy, density or direction causes no node update.
            Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(density, ComposeUiNode.SetDensity)
            Updater<ComposeUiNode>(composer).set(layoutDirection, ComposeUiNode.SetLayoutDirection)
            materializer.invoke(
                NodeUpdates.skippableUpdater(composer, viewConfiguration, ComposeUiNode.SetViewConfiguration, composer),
                composer,
                0,
            )
            composer.startReplaceableGroup(2058660585)
            // Drawn inside the box with the accent colour from LocalAppColors, the same
            // composition local that supplied the background above.
            e2_2.a(0.0f, 0, 0, 29, composer.consume(colorsLocal).accent(), 0L, composer, null)
            p_2.l(composer)
        }
    }
}
