/*
 * Matches ComposedScrollPositionModifier step for step, with its own INSTANCE: the kept q_2.a
 * value, built from b() and a() of the n_2 read from o_2.a_5, goes with fixed arguments to j_2.a,
 * and b0_2.A joins that result to the input modifier.
 */
package app.doctor.detail

import a9.j_2
import a9.n_2
import a9.o_2
import a9.q_2
import h0.h_2
import kotlin.jvm.internal.Lambda
import app.ble.b0_2

class ComposedScrollPositionModifierCopy : Lambda<t0.f_2>(3), Function3<t0.f_2, h_2, Int, t0.f_2> {
    override fun invoke(
        input: t0.f_2,
        composer: h_2,
        changed: Int,
    ): t0.f_2 {
        a2.d_2.g(changed, input, "\$this\$composed", composer, -849407493)
        val config = (composer.B(o_2.a_5) as n_2).b()
        val scroll = (composer.B(o_2.a_5) as n_2).a()
        // Remembered insets value, recreated when either source changes.
        composer.e(511388516)
        val invalid = composer.J(config) or composer.J(scroll)
        var state = composer.g()
        // Recomputes only if a J call returned true or the slot read by g() is h_2.a_2.a;
        // otherwise the earlier value is reused.
        if (invalid || state === h_2.a_2.a) {
            state = q_2.a(config, scroll)
            composer.C(state)
        }
        composer.H()

        val result = b0_2.A(
            input,
            j_2.a(
                state as n_2.b_2,
                true,
                false,
                true,
                true,
                0f,
                0f,
                composer,
                484,
            )
        )
        composer.H()
        return result
    }

    companion object {
        @JvmField
        val INSTANCE = ComposedScrollPositionModifierCopy()
    }
}
