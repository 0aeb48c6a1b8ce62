/*
 * Composes the body for one ChatViewState. Empty, Error and Loading each build a layout node with
 * the same sequence (w.k_2.c with aligned, three composer.B reads, node creation or reuse, three
 * z0 updates) and put StateComponents.EmptyContent, StateComponents.ErrorContent bound to
 * onRefresh, or e2_2.a in it. Content composes DoctorDetailScreen.DoctorDetail with onRetry and
 * onBack, or yn.h0_2.h when doctor is null. Each branch runs inside its own composer.e group with
 * a distinct key.
 */
package app.doctor.detail

import androidx.compose.ui.platform.g2_2
import androidx.compose.ui.platform.q1_2
import app.model4.Doctor
import app.ui.ChatViewState
import app.theme.AppColors
import app.theme.ChatTheme
import ui.menu.e2_2
import h0.h_2
import kotlin.jvm.internal.Lambda
import ru.lordavel.lanrovex.ui.theme.component.StateComponents
import w.t1_2

/**
 * changedFlags is the caller's flag word; the Error and Content branches shift it to build flags
 * for ErrorContent and DoctorDetail rather than using dirty.
 */
class DoctorDetailStateContent(
    val doctor: Doctor?,
    val onRetry: () -> Unit,
    val onBack: () -> Unit,
    val changedFlags: Int,
    val onRefresh: () -> Unit,
) : Lambda<Unit>(3), Function3<ChatViewState, h_2, Int, Unit> {
    override fun invoke(
        state: ChatViewState,
        composer: h_2,
        changed: Int,
    ): Unit {
        var dirty = changed
        // When the caller left the state bits 0xE at zero, J decides them: 4 if it returns true, 2
        // if not.
        if ((dirty and 0xE) == 0) {
            dirty = dirty or if (composer.J(state)) 4 else 2
        }
        // Skips the body when nothing relevant changed.
        if ((dirty and 0x5B) == 18 && composer.t()) {
            // Reached only if dirty masked with 0x5B is 18 (0x12): changed 0x10 with J false gives
            // 0x12 and may skip, with J true it gives 0x14 and the body runs.
            composer.y()
        } else {
            // aligned is shared by w.k_2.c and w.j_2 in the Empty and Error branches and by
            // w.k_2.c in Loading.
            val aligned = t0.a_2.a_3.e
            val modifier = t0.f_2.a_2.a
            when (state) {
                ChatViewState.Empty -> {
                    composer.e(368738095)
                    val modifier1 =
                        t1_2.g(modifier, 1f)
                    composer.e(733328855)
                    val materialized =
                        w.k_2.c(aligned, false, composer)
                    composer.e(-1323940314)
                    val changedInstance = composer.B(q1_2.e_4)
                    val changedInstance2 = composer.B(q1_2.k_3)
                    val changedInstance3 = composer.B(q1_2.p_4)
                    val factory = n1.g_2.a_2.b_4
                    val localReadableComposition = l1.r_2.a(modifier1)
                    // ag.b_2.A() runs before s() whenever composer.w() is not an h0.d_2.
                    if (composer.w() !is h0.d_2) {
                        ag.b_2.A()
                    }
                    composer.s()
                    // n() chooses f(factory) or A(); the z0 calls after v() then write
                    // materialized and the first two composer.B values, and the third goes into
                    // ba.d_2.a.
                    if (composer.n()) {
                        composer.f(factory)
                    } else {
                        composer.A()
                    }
                    composer.v()
                    yn.i_2.z0(composer, materialized, n1.g_2.a_2.e_4)
                    yn.i_2.z0(composer, changedInstance, n1.g_2.a_2.d_4)
                    yn.i_2.z0(composer, changedInstance2, n1.g_2.a_2.f)
                    localReadableComposition.T(
                        ba.d_2.a(
                            composer, changedInstance3, n1.g_2.a_2.g, composer
                        ), composer, 0
                    )
                    composer.e(2058660585)
                    g2_2.a_5
                    StateComponents.EmptyContent(
                        w.j_2(aligned, false),
                        composer,
                        0,
                        0
                    )
                    // The four e() calls of this branch (368738095, 733328855, -1323940314,
                    // 2058660585) are closed by these four H() calls in reverse order, with I()
                    // after the first; removing any leaves the groups unbalanced.
                    composer.H()
                    composer.I()
                    composer.H()
                    composer.H()
                    composer.H()
                }

                ChatViewState.Error -> {
                    composer.e(368738481)
                    val fillMaxSize2 =
                        t1_2.f(modifier)
                    composer.e(733328855)
                    val materialized2 =
                        w.k_2.c(aligned, false, composer)
                    composer.e(-1323940314)
                    val changedInstance4 = composer.B(q1_2.e_4)
                    val changedInstance5 = composer.B(q1_2.k_3)
                    val changedInstance6 = composer.B(q1_2.p_4)
                    val factory2 = n1.g_2.a_2.b_4
                    val localReadableComposition2 = l1.r_2.a(fillMaxSize2)
                    if (composer.w() !is h0.d_2) {
                        ag.b_2.A()
                    }
                    composer.s()
                    if (composer.n()) {
                        composer.f(factory2)
                    } else {
                        composer.A()
                    }
                    composer.v()
                    yn.i_2.z0(composer, materialized2, n1.g_2.a_2.e_4)
                    yn.i_2.z0(composer, changedInstance4, n1.g_2.a_2.d_4)
                    yn.i_2.z0(composer, changedInstance5, n1.g_2.a_2.f)
                    localReadableComposition2.T(
                        ba.d_2.a(
                            composer, changedInstance6, n1.g_2.a_2.g, composer
                        ), composer, 0
                    )
                    composer.e(2058660585)
                    g2_2.a_5
                    val modifier2 =
                        w.j_2(aligned, false)
                    // Bits 7–9 of changedFlags move to bits 4–6: changedFlags 0x100 gives 0x20.
                    StateComponents.ErrorContent(modifier2, onRefresh, composer, changedFlags shr 3 and 0x70, 0)
                    composer.H()
                    composer.I()
                    composer.H()
                    composer.H()
                    composer.H()
                }

                ChatViewState.Loading -> {
                    composer.e(368739001)
                    val fillMaxSize3 =
                        t1_2.f(modifier)
                    composer.e(733328855)
                    val materialized3 =
                        w.k_2.c(aligned, false, composer)
                    composer.e(-1323940314)
                    val changedInstance7 = composer.B(q1_2.e_4)
                    val changedInstance8 = composer.B(q1_2.k_3)
                    val changedInstance9 = composer.B(q1_2.p_4)
                    val factory3 = n1.g_2.a_2.b_4
                    val localReadableComposition3 = l1.r_2.a(fillMaxSize3)
                    if (composer.w() !is h0.d_2) {
                        ag.b_2.A()
                    }
                    composer.s()
                    if (composer.n()) {
                        composer.f(factory3)
                    } else {
                        composer.A()
                    }
                    composer.v()
                    yn.i_2.z0(composer, materialized3, n1.g_2.a_2.e_4)
                    yn.i_2.z0(composer, changedInstance7, n1.g_2.a_2.d_4)
                    yn.i_2.z0(composer, changedInstance8, n1.g_2.a_2.f)
                    // Loading passes key 2058660585 to o_2.f, where Empty and Error call T and
                    // then e(2058660585) themselves.
                    androidx.appcompat.widget.o_2.f(
                        0,
                        localReadableComposition3,
                        ba.d_2.a(composer, changedInstance9, n1.g_2.a_2.g, composer),
                        composer,
                        2058660585
                    )
                    // Only the colour argument depends on the theme, read as AppColors.primary;
                    // the rest are constants.
                    e2_2.a(
                        0.0f,
                        0,
                        0,
                        29,
                        (composer
                            .B(ChatTheme.LocalAppColors) as AppColors)
                            .primary,
                        0L,
                        composer,
                        null
                    )
                    androidx.fragment.app.p_2.l(composer)
                }

                ChatViewState.Content -> {
                    composer.e(368739393)
                    // doctor is read once so the null test and the DoctorDetail call use the same
                    // value.
                    val doctor = this.doctor
                    // A null doctor in Content gets yn.h0_2.h over t1_2.f(modifier) instead of the
                    // detail, each case in its own keyed group within 368739393.
                    if (doctor == null) {
                        composer.e(368739443)
                        yn.h0_2.h(
                            t1_2.f(modifier),
                            composer,
                            6
                        )
                        composer.H()
                    } else {
                        composer.e(368739554)
                        // Bits 19–21 of changedFlags land in 0x70 and bits 22–24 in 0x380, with 8
                        // always set: changedFlags 0x80000 gives 0x18.
                        val shifted = changedFlags shr 15
                        DoctorDetailScreen.DoctorDetail(
                            doctor,
                            onRetry,
                            onBack,
                            composer,
                            (shifted and 0x380) or ((shifted and 0x70) or 8)
                        )
                        composer.H()
                    }
                    composer.H()
                }

                else -> {
                    // Any other state opens and closes an empty group, so nothing is drawn for it.
                    composer.e(368739913)
                    composer.H()
                }
            }
        }
        return Unit
    }
}
