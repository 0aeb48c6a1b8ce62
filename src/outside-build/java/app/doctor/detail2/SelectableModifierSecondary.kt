/*
 * Same padding steps as SelectableModifierPrimary, but it uses a9.n_2's a() and its own group key.
 * Being a class, it needs an instance per use.
 */
package app.doctor.detail2

import composition.ComposedGroups
import h0.h_2
import t0.f_2
import app.ble.LayoutUtils

class SelectableModifierSecondary : (f_2, h_2, Int) -> f_2 {
    override fun invoke(modifier: f_2, composer: h_2, changed: Int): f_2 {
        ComposedGroups.start(changed, modifier, "\$this\$composed", composer, 102551908)
        val paddedModifier = LayoutUtils.applyPadding(
            modifier,
            a9.j_2.a((composer.B(a9.o_2.a_5) as a9.n_2).a(), true, false, true, true, 0.0f, 0.0f, composer, 484)
        )
        // Called after the padding is built and before returning, after the earlier start call.
        composer.H()
        return paddedModifier
    }
}
