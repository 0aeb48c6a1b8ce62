package ru.lordavel.lanrovex.messaging

import ui.theme.a_2
import app.ble.i_2

internal object LazyUuidProvider : () -> Any? {
    /**
     * Runs once, on first read of sessionKey; the result is then cached.
     */
    override operator fun invoke(): Any? =
        i_2.C0(a_2.a().q())
}
