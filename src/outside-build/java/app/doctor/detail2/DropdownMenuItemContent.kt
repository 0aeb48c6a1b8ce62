/*
 * Row content for one sort-order menu item. It resolves the order's titleRes string and reads the
 * body style from the typography local. It then passes both, with the given text color, to q5_2.b.
 */
package app.doctor.detail2

import ui.menu.q5_2
import h0.h_2
import app.model4.OrderType
import theme.AppTypography
import theme.ThemeLocals
import app.ble.MiscHelpers
import w.m1_2

class DropdownMenuItemContent(
    private val order: OrderType,
    private val textColor: Long
) : (m1_2, h_2, Int) -> Unit {
    override fun invoke(rowScope: m1_2, composer: h_2, changed: Int) {
        // 0x51 masks bits 0, 4 and 6; a result of 16 means bit 4 is set and the other two are
        // clear. Only then, and when composer.t() is true, is composer.y() called instead of
        // building the row.
        if ((changed and 0x51) == 16 && composer.t()) {
            composer.y()
        } else {
            val modifier = t0.f_2.a_2.a
            val stringResource = MiscHelpers.stringResource(order.titleRes, composer)
            // The cast assumes the LocalTypography value is an AppTypography; any other type
            // throws ClassCastException.
            val textStyle = (composer.B(ThemeLocals.LocalTypography) as AppTypography).body
            q5_2.b(
                stringResource,
                modifier,
                textColor,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                2,
                false,
                1,
                0,
                null,
                textStyle,
                composer,
                48,
                3120,
                55288
            )
        }
    }
}
