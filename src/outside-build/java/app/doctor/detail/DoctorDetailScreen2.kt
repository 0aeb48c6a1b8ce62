/*
 * Composes the doctor detail body: a layout from s_2.a under a modifier built by l2_2.q from
 * AppColors.background, a TitledSection header titled by doctor_detail_title with onCall and
 * onBook, and an area that r.o_2.a switches by state using DoctorDetailStateContent. That content
 * receives onRetryClick, onBack and onNavigate, plus changedFlags so it can derive its own flag
 * words.
 */
package app.doctor.detail

import androidx.compose.ui.platform.l2_2
import androidx.compose.ui.platform.q1_2
import app.model4.Doctor
import app.ui.ChatViewState
import app.theme.AppColors
import app.theme.ChatTheme
import h0.h_2
import kotlin.jvm.internal.Lambda
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.TitledSection
import w.s_2
import w.t1_2
import app.ble.g0_2

class DoctorDetailScreen2(
    val changedFlags: Int,
    val onCall: () -> Unit,
    val onBook: () -> Unit,
    val onRetryClick: () -> Unit,
    val onBack: () -> Unit,
    val onNavigate: () -> Unit,
    val state: ChatViewState,
    val doctor: Doctor?,
    val enabled: Boolean,
) : Lambda<Unit>(2), Function2<h_2, Int, Unit> {
    override fun invoke(
        composer: h_2,
        changed: Int,
    ): Unit {
        // Skips when changed masked with 0xB is exactly 2: changed 2 skips if composer.t() is
        // true, while 3 or 10 run the body because bit 0 or bit 3 is set.
        if ((changed and 0xB) == 2 && composer.t()) {
            composer.y()
        } else {
            val a = l2_2.q(
                t1_2
                    .f(t0.f_2.a_2.a),
                (composer.B(ChatTheme.LocalAppColors) as AppColors).background
            )
            composer.e(-483455358)
            val materialized = s_2.a(w.e_2.c, t0.a_2.a_3.l, composer)
            composer.e(-1323940314)
            val changedInstance = composer.B(q1_2.e_4)
            val changedInstance2 = composer.B(q1_2.k_3)
            val changedInstance3 = composer.B(q1_2.p_4)
            val factory = n1.g_2.a_2.b_4
            val localReadableComposition = l1.r_2.a(a)
            if (composer.w() !is h0.d_2) {
                ag.b_2.A()
            }
            composer.s()
            // n() picks f(factory) or A(); the three z0 calls then write materialized and the
            // first two composer.B values, and the third goes into ba.d_2.a.
            if (composer.n()) {
                composer.f(factory)
            } else {
                composer.A()
            }
            composer.v()
            yn.i_2.z0(composer, materialized, n1.g_2.a_2.e_4)
            yn.i_2.z0(composer, changedInstance, n1.g_2.a_2.d_4)
            yn.i_2.z0(composer, changedInstance2, n1.g_2.a_2.f)
            androidx.appcompat.widget.o_2.f(
                0,
                localReadableComposition,
                ba.d_2.a(composer, changedInstance3, n1.g_2.a_2.g, composer),
                composer,
                2058660585
            )
            val stringResource =
                g0_2.i(R.string.doctor_detail_title, composer)
            val i = changedFlags shl 3
            // Header always gets false and a null icon here, whatever this screen's inputs are.
            val enabled2 = false
            val topActionIcon = null
            // Flags come from changedFlags: 2 shifted left 6 keeps 0x80, bits 10–12 land on 0xE000
            // after the shift by 3, and 0xC00000 is always set, giving 0xC00080 for changedFlags =
            // 2.
            TitledSection.Header(
                topActionIcon,
                stringResource,
                enabled,
                enabled2,
                onCall,
                onBook,
                null,
                false,
                composer,
                (changedFlags shl 6 and 0x380) or 0xC00000 or (i and 0xE000) or (i and 0x70000),
                73
            )
            // Switches between the state screens as the state changes.
            r.o_2.a(
                state,
                null,
                null,
                null,
                o0.b_2.b(
                    composer, 1980785151, DoctorDetailStateContent(
                        doctor, onRetryClick, onBack,
                        changedFlags, onNavigate
                    )
                ),
                composer,
                (changedFlags shr 3 and 0xE) or 0x6000,
                14
            )
            bf.c_2.d(composer)
        }
        return Unit
    }
}
