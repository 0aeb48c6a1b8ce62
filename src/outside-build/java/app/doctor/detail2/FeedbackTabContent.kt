package app.doctor.detail2

import androidx.compose.ui.platform.g4_2
import androidx.compose.ui.platform.q1_2
import appliers.ApplierErrors
import boxes.BoxPolicies
import ui.menu.e2_2
import h0.h_2
import app.model4.OrderType
import nodes.NodeSetters
import ru.lordavel.lanrovex.data.network.doctor.review.DoctorFeedbackResponse
import t0.f_2
import app.theme.AppColors
import theme.ThemeLocals
import app.ui.ChatViewState
import app.ble.LayoutUtils
import util.NodeUpdater

/**
 * Chooses the feedback tab body from ChatViewState: the list when Loaded, a progress box while
 * Loading, Refreshing or Idle, and nothing otherwise.
 */
class FeedbackTabContent(
    private val modifier: f_2,
    private val searchQuery: String,
    private val onSearchChange: (String) -> Unit,
    private val feedbackOrder: OrderType,
    private val onFeedbackOrderChange: (OrderType) -> Unit,
    private val feedbacks: List<DoctorFeedbackResponse>,
    private val updateChanged: Int,
) : (ChatViewState, h_2, Int) -> Unit {
    override fun invoke(state: ChatViewState, composer: h_2, changed: Int) {
        // Skips the content when the state did not change and the composer allows skipping
        val dirty = if ((changed and 0xe) == 0) changed or (if (composer.J(state)) 4 else 2) else changed
        if ((dirty and 0x5b) == 18 && composer.t()) {
            composer.y()
        } else {
            if (state == ChatViewState.Loaded) {
                composer.e(1790572605)
                // The shift moves updateChanged's flag slots down to the ones feedbackSection
                // expects. For example, bits under 0x380 of updateChanged land under 0x70 after
                // shr 3. 0x40000 is always set.
                val shiftedChanged = updateChanged shr 3
                // The list gets a 16 padding on top of the caller's modifier.
                feedbackSection(
                    LayoutUtils.padding(modifier, 0.0f, 16.0f, 0.0f, 0.0f, 13),
                    searchQuery,
                    onSearchChange,
                    feedbackOrder,
                    onFeedbackOrderChange,
                    feedbacks,
                    composer,
                    (shiftedChanged and 0x70) or 0x40000 or (shiftedChanged and 0x380) or
                        (shiftedChanged and 0x1c00) or (shiftedChanged and 0xe000),
                    0
                )
                composer.H()
            } else if (state == ChatViewState.Loading || state == ChatViewState.Refreshing || state == ChatViewState.Idle) {
                // Box with a progress indicator
                composer.e(1790573010)
                // The spinner box is padded by 32 on every side.
                val boxModifier = LayoutUtils.paddingAll(w.t1_2.f(modifier), 32.0f)
                val measurePolicy = BoxPolicies.startBox(composer, 733328855, t0.a_2.a_3.e, false, composer, -1323940314)
                val density = composer.B(q1_2.e_4) as h2.c_2
                val layoutDirection = composer.B(q1_2.k_3) as h2.l_2
                val viewConfiguration = composer.B(q1_2.p_4) as g4_2
                val constructor = n1.g_2.a_2.b_4
                val content = l1.r_2.a(boxModifier)
                // The node can only be built with an h0.d_2 applier. Otherwise invalidApplier runs
                // and the throw stops this composition.
                if (composer.w() !is h0.d_2) {
                    ApplierErrors.invalidApplier()
                    throw NullPointerException()
                }
                composer.s()
                if (composer.n()) {
                    composer.f(constructor)
                } else {
                    composer.A()
                }
                composer.v()
                // Measure policy, density, layout direction and view configuration are written to
                // the node before its content is emitted.
                NodeUpdater.set(composer, measurePolicy, n1.g_2.a_2.e_4)
                NodeUpdater.set(composer, density, n1.g_2.a_2.d_4)
                NodeUpdater.set(composer, layoutDirection, n1.g_2.a_2.f)
                androidx.appcompat.widget.o_2.f(
                    0,
                    content,
                    NodeSetters.updateViewConfiguration(composer, viewConfiguration, n1.g_2.a_2.g, composer),
                    composer,
                    2058660585
                )
                // The indicator uses the theme's accent colour.
                e2_2.a(
                    0.0f,
                    0,
                    0,
                    29,
                    (composer.B(ThemeLocals.LocalColors) as AppColors).accent(),
                    0L,
                    composer,
                    null
                )
                androidx.fragment.app.p_2.l(composer)
            } else {
                // Other states open and close an empty group and show nothing.
                composer.e(1790573287)
                composer.H()
            }
        }
    }
}
