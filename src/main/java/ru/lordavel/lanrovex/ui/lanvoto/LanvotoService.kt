package ru.lordavel.lanrovex.ui.lanvoto

/**
 * The BLE tonometer service; the screens start and stop it as LanvotoService.
 */
typealias LanvotoService = ru.lanrovex.lanvoto.GtmSberLanvotoService
