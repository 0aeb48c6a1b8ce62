/*
 * Cross-fades between ChatViewState values. Crossfade animates from the previous state to the
 * current one and calls its content with each state it shows, which can be two states during a
 * transition. That content is a RegionFormContentState holding every form value and callback plus
 * the three flag words. Each shown state therefore sees the same data, and the state alone picks
 * between the form and the centred box. The skip check runs before any of this, so a skipped pass
 * leaves the current crossfade untouched.
 */
package app.person

import androidx.compose.animation.Crossfade
import androidx.compose.runtime.Composer
import app.ui.ChatViewState
import o0.b_2
import ru.lordavel.lanrovex.data.network.RegionResponse

internal class RegionFormScreen(
    private val flags: Int,
    private val modifierFlags: Int,
    private val paddingFlags: Int,
    private val checked: Boolean?,
    private val label: String?,
    private val hint: String?,
    private val errorText: String?,
    private val placeholder: String?,
    private val subtitle: String?,
    private val helperText: String?,
    private val regions: List<RegionResponse>,
    private val items: List<ChatColors>,
    private val onSubmit: () -> Unit,
    private val onRetry: () -> Unit,
    private val onLabelChanged: (String) -> Unit,
    private val onHintChanged: (String) -> Unit,
    private val onErrorChanged: (String) -> Unit,
    private val onCheckedChanged: (Boolean) -> Unit,
    private val onSubtitleChanged: (String) -> Unit,
    private val onTitleChanged: (String) -> Unit,
    private val onRegionSelected: (RegionResponse) -> Unit,
    private val onHelperChanged: (String) -> Unit,
    private val state: ChatViewState,
    private val selectedRegion: RegionResponse?,
    private val enabled: Boolean,
    private val visible: Boolean,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // 0xb keeps bits 0, 1 and 3, and the body is skipped only when bit 1 alone of those is set
        // and the composer allows it. For example, changed 2 skips, while 3 or 10 runs Crossfade
        // again.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The state's change bits are flags bits 1–3, passed on unchanged with 0x6000 set
            // above them. Mask 14 (binary 1110) flags the second to fourth arguments, the three
            // passed as null.
            Crossfade(
                state,
                null,
                null,
                null,
                b_2.b(
                    composer,
                    950730948,
                    RegionFormContentState(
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
                        flags,
                        modifierFlags,
                        paddingFlags,
                    ),
                ),
                composer,
                (flags and 0xe) or 0x6000,
                14,
            )
        }
    }
}
