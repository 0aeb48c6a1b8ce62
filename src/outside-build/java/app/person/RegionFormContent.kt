/*
 * Calls the ProfileFields form again with every value and callback captured when this object was
 * built, plus the composer it is given, so the same call can be repeated from one object. The
 * incoming changed argument is ignored; the three stored flag words are passed instead, each run
 * through the runtime's updateChangedFlags.
 */
package app.person

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import ru.lordavel.lanrovex.data.network.RegionResponse

internal class RegionFormContent(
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
    private val modifierFlags: Int,
    private val paddingFlags: Int,
    private val alignFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Argument order must match ProfileFields exactly, since neighbouring parameters share
        // types (several String? and (String) -> Unit in a row), so a swap would still compile.
        // The first flag word also gets its lowest bit set by or 1: modifierFlags 6 becomes 7
        // before updateChangedFlags.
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
            updateChangedFlags(modifierFlags or 1),
            updateChangedFlags(paddingFlags),
            updateChangedFlags(alignFlags),
        )
    }
}
